/*
 * Shows a user's saved common-language phrases in a RecyclerView and lets each one be tapped,
 * edited or deleted. The adapter keeps its own list, filled by setDatas. In edit state each row
 * shows a delete icon, and an edit icon too if ChatUiSp allows it. A tap on the text goes straight
 * to the CommonLanguageInteractions callback. Edit and delete first confirm in a MyAlertDialog,
 * then send a request on the IM scheduler. When the answer arrives on the main thread with errno
 * 0, the local list is updated.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.view.WithNumEditTextView;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageAdapter extends RecyclerView.Adapter<CommonLanguageAdapter.ViewHolder> {

    private static final String TAG = "CommonLanguageAdapter";
    /**
     * Read on every bind to decide icon visibility. It starts false, so icons start hidden.
     */
    private boolean mIsEditState;
    /**
     * The adapter's own list: setDatas copies elements into it, so adding or removing in the
     * caller's list later does not reach it. Server callbacks also change it.
     */
    private List<CommonLanguageItem> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * May be null, and every use below checks for that first.
     */
    private CommonLanguageInteractions mCommonLanguageInteractions;

    public CommonLanguageAdapter(Context context, CommonLanguageInteractions commonLanguageInteractions) {
        mContext = context;
        mCommonLanguageInteractions = commonLanguageInteractions;
    }

    /**
     * Replaces the whole list and redraws every row. datas must not be null, since addAll is
     * called on it directly.
     */
    public void setDatas(List<CommonLanguageItem> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so the icons appear or hide at once.
     */
    public void setEditState(boolean isEdit) {
        mIsEditState = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditState() {
        return mIsEditState;
    }

    @Override
    public CommonLanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.chatui_item_common_language, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mContentTv;
        public final ImageView mEditIcon;
        public final ImageView mDeleteIcon;

        public ViewHolder(View view) {
            super(view);
            mContentTv = (TextView) ViewHelper.findView(view, R.id.tv_content);
            mEditIcon = (ImageView) ViewHelper.findView(view, R.id.icon_edit);
            mDeleteIcon = (ImageView) ViewHelper.findView(view, R.id.icon_delete);
        }
    }

    @Override
    public void onBindViewHolder(final CommonLanguageAdapter.ViewHolder holder, final int position) {
        // The click handlers below keep using this item; a server's answer finds its row again by
        // the item's id.
        final CommonLanguageItem item = mDatas.get(position);
        // Only the displayed text is trimmed. item.phrase stays as it was, and the edit dialog
        // starts from it and compares against it.
        holder.mContentTv.setText(StringUtil.trim(item.phrase));
        holder.mContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonLanguageInteractions != null) {
                    mCommonLanguageInteractions.onCommonLanguageItemClick(item);
                }
            }
        });
        holder.mEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh editor is built on each tap, prefilled with the current untrimmed
                // phrase.
                final WithNumEditTextView editTv = new WithNumEditTextView(mContext);
                editTv.setInitPhrase(item.phrase);
                editTv.setEditMarginAndHeight(24, 0, 24, 0, 83);
                MyAlertDialog alertDialog = new MyAlertDialog(mContext);
                alertDialog.setCanceledOnTouchOutside(false);
                // With auto dismiss off, the positive handler closes the dialog itself on its two
                // accepting paths. On empty input it returns without closing, so the user can type
                // again.
                alertDialog.setAutoDismiss(false);
                alertDialog.setSubTitle(R.string.chatui_modify_useful_expressions).setView(editTv)
                        .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String phrase = editTv.getFinalPhrase();
                                if (TextUtils.isEmpty(phrase)) {
                                    ToastUtil.toast(mContext, R.string.chatui_useful_expression_inout_limit_less);
                                    return;
                                }
                                // If the text is unchanged, no request is sent and the dialog just
                                // closes.
                                if (TextUtils.equals(item.phrase, phrase)) {
                                    if (mCommonLanguageInteractions != null) {
                                        mCommonLanguageInteractions.onShowCommmonLanguage();
                                    }
                                    dialog.dismiss();
                                    return;
                                }
                                // The request is asynchronous. The dialog closes and
                                // onShowCommmonLanguage runs before the server answers, so the row
                                // keeps its old text until success comes back.
                                updateCommonLanguage(item.id, phrase);
                                dialog.dismiss();
                                if (mCommonLanguageInteractions != null) {
                                    mCommonLanguageInteractions.onShowCommmonLanguage();
                                }
                            }
                        }).setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports through onShowCommmonLanguage, like the other exits from
                        // the edit dialog.
                        if (mCommonLanguageInteractions != null) {
                            mCommonLanguageInteractions.onShowCommmonLanguage();
                        }
                    }
                }).show();

            }
        });
        holder.mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed locally on confirm. The row goes only after the server
                // reports success.
                new MyAlertDialog(mContext)
                        .setSubTitle(R.string.chatui_delete_common_language_dialog_title)
                        .setMessage(R.string.chatui_delete_common_language_dialog_content)
                        .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCommonLanguage(item.id);
                            }
                        }).setNegativeButton(R.string.chatui_cancel, null).show();

            }
        });
        // Holders are recycled, so both branches set both icons, and a reused row never keeps an
        // earlier row's icons. The delete icon shows in edit state whatever the ChatUiSp flag
        // says.
        if (mIsEditState) {
            if (ChatUiSp.getInstance().isAllowEditCommonLanguage()) {
                holder.mEditIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mEditIcon.setVisibility(View.GONE);
            }
            holder.mDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mEditIcon.setVisibility(View.GONE);
            holder.mDeleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Sends the new phrase with its id. subscribeOn runs the call on the IM scheduler, and
     * observeOn brings the answer to the main thread so mDatas and notify calls are touched there.
     * A null answer is dropped silently, a nonzero errno shows the server's error text, and a
     * thrown error is only logged.
     */
    private void updateCommonLanguage(final String id, final String newPhrase) {
        IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .setUsefulExpression(newPhrase, id)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo info) {
                        if (info == null) {
                            return;
                        }
                        if (info.errno == 0) {
                            ToastUtil.toast(mContext, R.string.chatui_modify_useful_expressions_succeed);
                            // The row is looked up by id, not by the position bound earlier, since
                            // rows may have been removed while the request ran.
                            int index = indexOf(id);
                            // If the phrase is gone from the list, nothing changes, but the
                            // success toast has already shown.
                            if (index >= 0) {
                                mDatas.get(index).phrase = newPhrase;
                                notifyItemChanged(index);
                            }
                        } else {
                            ToastUtil.toast(mContext, info.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logg.e(TAG, "editUsefulExpression error ", e);
                    }
                });
    }

    /**
     * Uses the same threading and error handling as updateCommonLanguage: null answers are
     * dropped, a nonzero errno shows the error text, and a thrown error is logged.
     */
    private void deleteCommonLanguage(final String id) {
        IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .delUsefulExpression(id)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo info) {
                        if (info == null) {
                            return;
                        }
                        if (info.errno == 0) {
                            // Every row after the removed one is rebound. For example, deleting
                            // index 2 of 6 leaves 5 items and rebinds 3 rows starting at index 2.
                            int index = indexOf(id);
                            if (index >= 0) {
                                // The item is removed before notifyItemRemoved, so the adapter's
                                // count already matches when the RecyclerView asks for it.
                                mDatas.remove(index);
                                notifyItemRemoved(index);
                                notifyItemRangeChanged(index, mDatas.size() - index);
                            }
                            // This toast shows on any zero errno, even if the id was no longer in
                            // the list.
                            ToastUtil.toast(mContext, R.string.chatui_delete_useful_expressions_succeed);
                        } else {
                            ToastUtil.toast(mContext, info.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logg.e(TAG, "delete common language fail", e);
                    }
                });
    }

    /** The row of the phrase with this id now, or -1 when the list no longer holds it. */
    private int indexOf(String id) {
        // A linear scan in list order, so with duplicate ids the first match wins.
        for (int i = 0; i < mDatas.size(); i++) {
            if (TextUtils.equals(mDatas.get(i).id, id)) {
                return i;
            }
        }
        return -1;
    }
}
