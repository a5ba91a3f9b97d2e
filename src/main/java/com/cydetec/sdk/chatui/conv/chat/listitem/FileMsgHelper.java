/*
 * Binds a file message card: bindView reads the file bean from the message and shows its name, a
 * readable size and an icon chosen by file type, using a FileMsgViewHolder whose views were found
 * once from the card view. When no bean can be read, it blanks both texts, shows the default icon
 * and removes any click listener from the card.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

class FileMsgHelper {
    private static final int KILOBYTE = 1024;
    private static final int MEGABYTE = 1024 * 1024;

    static void bindView(Context context, FileMsgViewHolder holder, Msg msg) {
        int defaultDrawableRes = R.drawable.chatui_card_file_default_image;
        FileMsgBean fileMsgBean = MsgContentUtils.getFileBean(msg);
        if (fileMsgBean != null) {
            holder.mFileTitleTv.setText(fileMsgBean.name);
            String fileSize;
            // Strictly greater, so exactly 1048576 bytes falls through and shows "1024.0K", while
            // 2621440 bytes shows "2.50M".
            if (fileMsgBean.size > MEGABYTE) {
                double size = fileMsgBean.size * 1.0 / MEGABYTE;
                fileSize = String.format("%.2fM", size);
            } else {
                // Below a megabyte the size is shown in kilobytes with one decimal: 1536 bytes
                // gives "1.5K" and 0 gives "0.0K".
                double size = fileMsgBean.size * 1.0 / KILOBYTE;
                fileSize = String.format("%.1fK", size);
            }
            holder.mFileSizeTv.setText(fileSize);
            int fileIconRes = getFileIconRes(fileMsgBean);
            holder.mFileIconIv.setImageResource(fileIconRes);
        } else {
            holder.mFileTitleTv.setText("");
            holder.mFileSizeTv.setText("");
            holder.mFileIconIv.setImageResource(defaultDrawableRes);
            // Only this branch touches the click listener; the bound branch leaves whatever
            // listener is already on the card.
            holder.detailView.setOnClickListener(null);
        }
    }

    /**
     * Compares the bean's type string exactly, case included, against fixed extension groups; any
     * other value, or null, keeps the default file image. For example "docx" gives the Word icon,
     * while "DOCX" gives the default.
     */
    private static int getFileIconRes(FileMsgBean fileMsgBean) {
        int fileIconRes = R.drawable.chatui_card_file_default_image;
        if (TextUtils.equals("ppt", fileMsgBean.type) || TextUtils.equals("pptx", fileMsgBean.type)) { // PPT
            fileIconRes = R.drawable.chatui_card_file_ppt_image;
        } else if (TextUtils.equals("doc", fileMsgBean.type) || TextUtils.equals("docx", fileMsgBean.type)) { // Word
            fileIconRes = R.drawable.chatui_card_file_word_image;
        } else if (TextUtils.equals("xls", fileMsgBean.type) || TextUtils.equals("xlsx", fileMsgBean.type)) {
            fileIconRes = R.drawable.chatui_card_file_excel_image;
        } else if (TextUtils.equals("pdf", fileMsgBean.type)) {
            fileIconRes = R.drawable.chatui_card_file_pdf_image;
        } else if (TextUtils.equals("rtf", fileMsgBean.type)) {
            fileIconRes = R.drawable.chatui_card_file_rtf_image;
        } else if (TextUtils.equals("txt", fileMsgBean.type)) {
            fileIconRes = R.drawable.chatui_card_file_txt_image;
        } else if (TextUtils.equals("zip", fileMsgBean.type) || TextUtils.equals("rar", fileMsgBean.type) || TextUtils.equals("7z", fileMsgBean.type) ||
                TextUtils.equals("cab", fileMsgBean.type) || TextUtils.equals("iso", fileMsgBean.type)) {
            fileIconRes = R.drawable.chatui_card_file_zip_image;
        }
        return fileIconRes;
    }

    static class FileMsgViewHolder {
        View detailView;
        TextView mFileTitleTv;
        TextView mFileSizeTv;
        ImageView mFileIconIv;

        /**
         * All three views are looked up under the given card view, which is also kept as
         * detailView.
         */
        FileMsgViewHolder(View view) {
            detailView = view;
            mFileTitleTv = detailView.findViewById(R.id.tv_file_msg_title);
            mFileSizeTv = detailView.findViewById(R.id.tv_file_msg_size);
            mFileIconIv = detailView.findViewById(R.id.iv_file_msg_image);
        }
    }
}
