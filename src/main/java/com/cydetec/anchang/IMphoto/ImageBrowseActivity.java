/*
 * Shows a full-screen, swipeable gallery of chat images passed in through an Intent, with a page
 * counter and a button that opens a save/forward menu for the current page. startActivity packs
 * the bean list and start index into extras, onCreate reads them in handleIntent, and initData
 * turns the beans into a list of file paths or URLs that an ImagePagerAdapter shows inside the
 * ImageBrowser. mPageIndex is shared by the page-change callback, the counter and the button
 * handler, which looks up the current PhotoView in the adapter's view cache. Saving and forwarding
 * encode the shown bitmap as a JPEG file on a background task, then add it to the media store or
 * open ChooseActivity with its path.
 */
package com.cydetec.anchang.IMphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.message.ChooseActivity;
import com.cydetec.anchang.util.FileUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.common.ui.view.ImageBrowser;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener, ViewPager.OnPageChangeListener {
    /**
     * Created only in initData, so it stays null when the Intent carries no "data" extra.
     */
    ImagePagerAdapter pagerAdapter;
    /**
     * An empty list, as judged by CollectionUtils.isEmpty, launches nothing. The list is copied
     * only when it is not already an ArrayList, because putParcelableArrayListExtra takes an
     * ArrayList. index counts positions in imgList, not in the filtered image list.
     */
    public static void startActivity(Context context, List<ChatImageBrowseBean> imgList, int index) {
        if (CollectionUtils.isEmpty(imgList)) {
            return;
        }
        ArrayList<ChatImageBrowseBean> dataList;
        if (imgList instanceof ArrayList) {
            dataList = (ArrayList<ChatImageBrowseBean>) imgList;
        } else {
            dataList = new ArrayList<>(imgList);
        }
        Intent intent = new Intent(context, com.cydetec.anchang.IMphoto.ImageBrowseActivity.class);
        intent.putParcelableArrayListExtra("data", dataList);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    private ImageBrowser mImageBrowser;
    private TextView mIndexTextView;
    private TextView mNumberTextView;
    /**
     * Beans read from the Intent; null when the "data" extra is absent.
     */
    private List<ChatImageBrowseBean> mData;
    private ImageView iv_mofabang;
    /**
     * Holds the Intent's index into mData at first, and after initData the index into the filtered
     * image list, updated on every page selection.
     */
    private int mPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_image_browse);
        initView();
        handleIntent();
        // Without data no pager is set up, and the counter keeps its layout text.
        if (mData != null) {
            initData();
        }
        iv_mofabang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the page shows no drawable or a non-bitmap drawable. A null
                // pagerAdapter throws here.
                PhotoView photoView = (PhotoView) pagerAdapter.mViews.get(mPageIndex);
                if (!(photoView.getDrawable() instanceof BitmapDrawable)) return;
                Bitmap b = ((BitmapDrawable)photoView.getDrawable()).getBitmap();
                if (b == null) return;
                showPopupWindow(iv_mofabang, b);
            }
        });
    }

    private void initView() {
        mImageBrowser = (ImageBrowser) findView(R.id.ib_pics);
        mIndexTextView = (TextView) findView(R.id.tv_index);
        mNumberTextView = (TextView) findView(R.id.tv_number);
        iv_mofabang = (ImageView) findView(R.id.iv_mofabang);
    }

    private void initData() {
        // The image list can be shorter than mData, because beans with neither a usable file nor a
        // URL are dropped. mPageIndex is moved from mData onto the image list.
        List<String> images = getImages(mData);
        // Example: mData holds 4 beans, bean 1 has neither file nor URL, and the index is 3. The
        // first 3 beans yield 2 images, so mPageIndex becomes 2, which points at bean 3's image in
        // the 3-entry list. The clamp keeps subList in range for negative or too-large indexes.
        mPageIndex = getImages(mData.subList(0, Math.max(0, Math.min(mPageIndex, mData.size())))).size();
        mImageBrowser.setPointsVisible(false);
        mImageBrowser.addOnPageChangeListener(this);
        pagerAdapter = new ImagePagerAdapter(this, images, null, this);
        mImageBrowser.setPagerAdapter(pagerAdapter, images.size(), false);
        mImageBrowser.setPagerIndex(mPageIndex);
        // Together with mIndexTextView this reads as "current/total", for example "3" and "/5".
        mNumberTextView.setText("/" + images.size());
        setCurrentPageNumber();
    }

    private void setCurrentPageNumber() {
        // Shown 1-based, so page 0 displays as 1.
        mIndexTextView.setText(String.valueOf(mPageIndex + 1));
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mData = intent.getParcelableArrayListExtra("data");
        mPageIndex = intent.getIntExtra("index", 0);
    }

    /**
     * Each bean adds at most one entry. A local file path that exists wins over the original image
     * URL, and beans with neither are skipped, so order is kept but the result can be shorter than
     * the input.
     */
    private List<String> getImages(List<ChatImageBrowseBean> data) {
        List<String> images = new ArrayList<>();
        for (ChatImageBrowseBean bean : data) {
            if (!TextUtils.isEmpty(bean.localFilePath) && new File(bean.localFilePath).exists()) {
                images.add(bean.localFilePath);
                continue;
            }
            if (!TextUtils.isEmpty(bean.origImgUrl)) {
                images.add(bean.origImgUrl);
            }
        }
        return images;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A single tap on an image closes the browser.
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPageIndex in step with the pager, so the counter and the options button follow
        // the visible page.
        mPageIndex = position;
        setCurrentPageNumber();
    }

    /**
     * The bitmap is re-encoded in memory as a quality-100 JPEG and copied through
     * FileUtils.copyToFile into an "anchang" folder on external storage, with the file named by
     * the current millisecond time. On the main thread, isSend false saves the file to the gallery
     * and isSend true forwards it.
     */
    public void saveImageFromBitmap(final Bitmap bitmap,final boolean isSend) {
        new AsyncTask<Bitmap, Void, File>() {
            @Override
            protected File doInBackground(Bitmap... params) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                params[0].compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] file1 = baos.toByteArray();
                ByteArrayInputStream in = new ByteArrayInputStream(file1);
                File appDir = new File(Environment.getExternalStorageDirectory(), "anchang");
                if (!appDir.exists()) {
                    // mkdir creates only this last folder, and its result is not checked.
                    appDir.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                boolean result = FileUtils.copyToFile(in, file);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } // 关闭流
                // A null File tells onPostExecute that the copy failed.
                if (result == false){
                    file = null;
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                if(isSend == false){
                    if (file != null && file.exists()) {
                        try {
                            // Adds a copy to the system image gallery; the broadcast below asks
                            // the media scanner to index the saved file itself.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getPath(), file.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        ImageBrowseActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + file.getAbsolutePath())));
                        // Toasts tell the user the image was saved, or that saving failed.
                        ToastUtils.ToastView("图片保存成功", getApplication());
                    } else {
                        ToastUtils.ToastView("图片保存失败", getApplication());
                    }
                }else{
                    if (file != null && file.exists()) {
                        // Forwarding opens ChooseActivity with two extras: "msg", a new Msg of
                        // type -2 serialized to JSON by Gson, and "file_url", the saved file's
                        // absolute path.
                        Intent intent = new Intent(ImageBrowseActivity.this, ChooseActivity.class);
                        Msg msg = new Msg();
                        msg.setMsgType(-2);
                        intent.putExtra("msg", new Gson().toJson(msg));
                        intent.putExtra("file_url", file.getAbsolutePath());
                        startActivity(intent);
                    }else {
                        ToastUtils.ToastView("失败", getApplication());
                    }
                }
            }
        }.execute(bitmap);


    }
    /**
     * Shows a popup list with three entries: save image, forward to another chat, and cancel.
     * Position 0 saves, position 1 forwards, and cancel or a tap on the popup outside the list
     * only dismisses it. The layout's head row is hidden.
     */
    private void showPopupWindow(View view, final Bitmap b) {
        // 加载popupWindow的布局文件
        final View vPopWindow = LayoutInflater.from(this).inflate(R.layout.list_takelook_change_status, null);
        MyListView listView = (MyListView) vPopWindow.findViewById(R.id.list_status);
        View rl_head = vPopWindow.findViewById(R.id.rl_head);
        rl_head.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dialog_item, R.id.tv_dialog_item_name,
                new String[]{"保存图片", "转发到其它聊天", "取消"});
        listView.setAdapter(adapter);
        // The window fills the screen, so taps beside the list land on vPopWindow, whose click
        // listener dismisses it.
        final PopupWindow popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        vPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    saveImageFromBitmap(b,false);
                }else if(position == 1){
                    saveImageFromBitmap(b,true);
                }
                popWindow.dismiss();
            }
        });
        // view only anchors the window to this screen; placement comes from the gravity with zero
        // offsets.
        popWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

}
