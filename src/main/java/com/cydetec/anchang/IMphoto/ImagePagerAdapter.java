/*
 * A PagerAdapter that builds one zoomable PhotoView per image path, loading strings that start
 * with "/" from local disk and all others as URLs, and caching each live page view in mViews by
 * position. Tap listeners and a scale action supplied by the caller are attached to each new page.
 * setScaleAction therefore affects only pages created after it is called. A long press on a page
 * opens a save/forward popup. That popup encodes the shown bitmap to a JPEG file on a background
 * task, then adds it to the gallery or opens ChooseActivity with its path.
 */
package com.cydetec.anchang.IMphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.message.ChooseActivity;
import com.cydetec.anchang.util.FileUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.chatui.net.ChatImageLoader;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.im.db.table.Msg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 图片浏览界面，可以直接用于ViewPager
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Read only in instantiateItem, so pages already created keep their previous action.
     */
    public void setScaleAction(Runnable mAction) {
        this.mScaleAction = mAction;
    }

    private Runnable mScaleAction;
    private Context mContext;
    /**
     * Local absolute paths or URLs. A string beginning with "/" is treated as a local file.
     */
    private List<String> mImagePaths;
    private PhotoViewAttacher.OnPhotoTapListener mOnClickListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    /**
     * Views keyed by page position. Entries are dropped in destroyItem; the activity can look
     * up the current page's PhotoView.
     */
    protected SparseArray<View> mViews;

    /**
     * 构造方法
     * 
     * @param context
     * @param imagePaths
     * @param onClickListener
     */
    public ImagePagerAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnPhotoTapListener onClickListener) {
        // Builds the adapter with no view-tap listener.
        this(context, imagePaths, onClickListener, null);
    }

    /**
     * 构造方法
     * 
     * @param context
     * @param imagePaths
     * @param onClickListener
     * @param onViewTapListener
     */
    public ImagePagerAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnPhotoTapListener onClickListener, PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        mContext = context;
        mImagePaths = imagePaths;
        mOnClickListener = onClickListener;
        mOnViewTapListener = onViewTapListener;
        mViews = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mImagePaths != null ? mImagePaths.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each call builds a fresh PhotoView; page views are never reused.
        final PhotoView photoView = new PhotoView(container.getContext());
        if (mOnViewTapListener != null) photoView.setOnViewTapListener(mOnViewTapListener);
        if (mScaleAction != null)photoView.setAction(mScaleAction);
        if (mOnClickListener != null) photoView.setOnPhotoTapListener(mOnClickListener);

        // 添加保存图片的逻辑
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Ignored while no drawable or a non-bitmap drawable is showing.
                if (!(photoView.getDrawable() instanceof BitmapDrawable)) return false;
                Bitmap b = ((BitmapDrawable)photoView.getDrawable()).getBitmap();
                if (b == null) return false;
                showPopupWindow(v, b);
                // Returns false even after the popup is shown, so the long press is not reported
                // as consumed.
                return false;
            }
        });
        // The new photoView is cached for this position, added to the container and returned.
        mViews.put(position, photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A pager asks only for positions below getCount(), so the modulo returns the position
        // itself and never runs with an empty list.
        String path = mImagePaths.get(position % mImagePaths.size());
        // A local path whose target is missing or is not a regular file shows the placeholder
        // without a loader call. Other strings go to the network loader, which uses the same
        // placeholder while loading and on error.
        if (path.startsWith("/")) { // 判断是否是本地文件
            File imgFile = new File(path);
            if (imgFile.isFile()) { // 判断文件是否存在
                CydetecImageLoader.loadCenterInside(mContext, imgFile, R.drawable.picture_bg, R.drawable.picture_bg, photoView);
            } else {
                photoView.setImageResource(R.drawable.picture_bg);
            }
        } else {
            ChatImageLoader.loadCenterInside(mContext, path, R.drawable.picture_bg, R.drawable.picture_bg, photoView);
        }

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Removes the page view and drops it from the cache.
        container.removeView((View) object);
        // The identity check leaves a different view cached at this position in place.
        if (mViews.get(position) == object) mViews.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view.
        return view == object;
    }


    /**
     * Works like the browse activity's save/forward task, but uses mContext for the content
     * resolver, the broadcast, the toasts and the launch of ChooseActivity. A failed copy turns
     * into a null File, which leads to a failure toast.
     */
    public void saveImageFromBitmap(final Bitmap bitmap,final boolean isSend) {
        new AsyncTask<Bitmap, Void, File>() {
            @Override
            protected File doInBackground(Bitmap... params) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                params[0].compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] file = baos.toByteArray();
                ByteArrayInputStream in = new ByteArrayInputStream(file);
                File appDir = new File(Environment.getExternalStorageDirectory(), "anchang");
                if (!appDir.exists()) {
                    // mkdir creates only this last folder, and its result is not checked.
                    appDir.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File file2 = new File(appDir, fileName);
                boolean result = FileUtils.copyToFile(in, file2);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } // 关闭流
                if (result == false){
                    file2 = null;
                }
                return file2;
            }

            @Override
            protected void onPostExecute(File file) {
                if(isSend == false){
                    if (file != null && file.exists()) {
                        try {
                            // Adds a copy to the system image gallery; the broadcast below asks
                            // the media scanner to index the saved file itself.
                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getPath(), file.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + file.getAbsolutePath())));
                        ToastUtils.ToastView("图片保存成功", mContext);
                    } else {
                        ToastUtils.ToastView("图片保存失败", mContext);
                    }
                }else{
                    if (file != null && file.exists()) {

                        // Forwarding opens ChooseActivity with two extras: "msg", a new Msg of
                        // type -2 serialized to JSON by Gson, and "file_url", the saved file's
                        // absolute path.
                        Intent intent = new Intent(mContext, ChooseActivity.class);
                        Msg msg = new Msg();
                        msg.setMsgType(-2);
                        intent.putExtra("msg", new Gson().toJson(msg));
                        intent.putExtra("file_url", file.getAbsolutePath());
                        mContext.startActivity(intent);
                    }else {
                        ToastUtils.ToastView("失败", mContext);
                    }
                }
            }
        }.execute(bitmap);


    }
    /**
     * Inflated from mContext. Entry 0 saves, entry 1 forwards, and cancel or a tap outside the
     * list only dismisses the popup. The layout's head row is hidden.
     */
    private void showPopupWindow(View view, final Bitmap b) {
        // 加载popupWindow的布局文件
        final View vPopWindow = LayoutInflater.from(mContext).inflate(R.layout.list_takelook_change_status, null);
        MyListView listView = (MyListView) vPopWindow.findViewById(R.id.list_status);
        View rl_head = vPopWindow.findViewById(R.id.rl_head);
        rl_head.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.dialog_item, R.id.tv_dialog_item_name,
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
        // The long-pressed view only anchors the window to its screen; placement comes from the
        // gravity with zero offsets.
        popWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

}
