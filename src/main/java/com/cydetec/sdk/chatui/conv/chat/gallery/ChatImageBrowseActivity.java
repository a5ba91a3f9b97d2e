/*
 * Shows chat images full screen in a swipeable pager, with a "current/total" counter and an
 * optional per-image title. The static buildIntentExtras helpers pack titles, image paths or URLs
 * and a start index into a Bundle under "info", "data" and "index". setupView reads those keys
 * back in onCreate. Each page change stores the shown position in mPageIndex, and the menu button
 * and long-press use it to pick which image to save. Saving copies the image when its string names
 * an existing file, and otherwise downloads it as a URL into the same target file.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.chat.adapter.ChatImageBrowseAdapter;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.chatui.view.ImageBrowser;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * desc：聊天浏览大图页面
 */

public class ChatImageBrowseActivity extends ChatUiBaseActivity implements
        PhotoViewAttacher.OnViewTapListener, ViewPager.OnPageChangeListener,
        View.OnLongClickListener {

    private TextView mTitleTextView;
    private ImageBrowser mImageBrowser;
    private TextView mIndexTextView;
    private TextView mNumberTextView;
    private ImageView mMenuImageView;
    private int mPageIndex;
    private List<String> mData;
    private List<String> mTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the layout is inflated, so the page opens full screen from
        // the start.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView();

        // With no extras or an empty image list, setupView returns before binding any view or
        // listener, so the layout stays blank.
        setupView(getIntent().getExtras());
    }

    public void setContentView() {
        setContentView(R.layout.chatui_activity_image_browse);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }


    public void setupView(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // Titles may be null or shorter than the image list; setImageTitle checks both cases
        // before reading.
        mTitles = bundle.getStringArrayList("info");
        mData = bundle.getStringArrayList("data");

        mPageIndex = bundle.getInt("index", 0);
        if (CollectionUtil.isEmpty(mData)) {
            return;
        }

        mTitleTextView = (TextView) findView(R.id.tv_title);
        mImageBrowser = (ImageBrowser) findView(R.id.imageBrowser);
        mIndexTextView = (TextView) findView(R.id.tv_index);
        mNumberTextView = (TextView) findView(R.id.tv_number);
        mMenuImageView = (ImageView) findView(R.id.btn_menu);

        mImageBrowser.setPointsVisible(false);
        mImageBrowser.addOnPageChangeListener(this);
        // The activity itself is handed to the adapter, which lets pages report taps to onViewTap
        // and long presses to onLongClick.
        mImageBrowser.setPagerAdapter(new ChatImageBrowseAdapter(this, mData, this, this), mData.size(), false);
        mImageBrowser.setPagerIndex(mPageIndex);
        // Because one operand is a String, the char is concatenated rather than added, so five
        // images give "/5". Next to tv_index this reads as, for example, "3/5".
        mNumberTextView.setText('/' + String.valueOf(mData.size()));

        setupCurrentPageIndex(mPageIndex);
        mMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPageIndex is read when the button is clicked, so the menu always acts on the
                // page shown at that moment.
                showMemuDialog(mData.get(mPageIndex));
            }
        });
    }

    public void setupCurrentPageIndex(int index) {
        setImageTitle(index);
        // Shown 1-based, so index 2 displays "3".
        mIndexTextView.setText(String.valueOf(index + 1));
    }

    public void setImageTitle(int index) {
        // When no title exists for this index, the previous title text is left unchanged.
        if (mTitles != null && mTitles.size() > index) {
            mTitleTextView.setText(StringUtil.trim(mTitles.get(index)));

        }
    }

    /**
     * Converts a position in the bean list into a position in the filtered list from getImages,
     * because beans with neither a usable path nor a URL are dropped. For beans [A ok, B empty, C
     * ok] with index 2, before is 2 and one image is kept among the first two. The result is 2 - 2
     * + 1 = 1, which points at C in [A, C].
     */
    public static Bundle buildIntentExtras(List<ChatImageBrowseBean> data, int index) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        // Clamps to 0..size so subList cannot throw. An index past the end keeps its overshoot;
        // for example, 5 with three usable beans gives 5 - 3 + 3 = 5.
        int before = Math.max(0, Math.min(index, data.size()));
        return buildIntentExtras(getImages(data), index - before + getImages(data.subList(0, before)).size());
    }

    public static Bundle buildIntentExtras(ArrayList<String> images, int index) {
        if (CollectionUtils.isEmpty(images)) {
            return null;
        }
        // No titles are passed, so setupView stores null and skips every title update.
        return buildIntentExtras(null, images, index);
    }

    public static Bundle buildIntentExtras(ArrayList<String> title, ArrayList<String> images, int index) {
        if (CollectionUtils.isEmpty(images)) {
            return null;
        }

        Bundle extras = new Bundle();
        extras.putStringArrayList("info", title);
        extras.putStringArrayList("data", images);
        extras.putInt("index", index);
        return extras;
    }

    /**
     * A local file path is preferred when that file exists, with the original image URL as the
     * fallback. A bean with neither adds nothing.
     */
    public static ArrayList<String> getImages(List<ChatImageBrowseBean> data) {
        ArrayList<String> images = new ArrayList<>();
        for (ChatImageBrowseBean dataBean : data) {
            if (!TextUtils.isEmpty(dataBean.localFilePath) && new File(dataBean.localFilePath).exists()) {
                images.add(dataBean.localFilePath);
                continue;
            }

            if (!TextUtils.isEmpty(dataBean.origImgUrl)) {
                images.add(dataBean.origImgUrl);
            }
        }
        return images;
    }

    // -------------------------dialog-------------------------------------
    public void showMemuDialog(final String image) {
        // Menu entries come from a string array resource, but only the first entry triggers an
        // action.
        final java.util.List<String> datas = java.util.Arrays
                .asList(getResources().getStringArray(R.array.chatui_activity_image_browser_menu));

        final BottomDialog.BaseDialogListAdapter<String> dialogAdapter = new BottomDialog.BaseDialogListAdapter<String>(
                this) {
            @Override
            public String getItemData(String data) {
                return data;
            }
        };
        BottomDialog<String> dialog = new BottomDialog<String>(this, datas, -1) {
            @Override
            public BottomDialog.BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }
        };

        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String info, View v) {
                if (position == 0) {
                    saveImage(image);
                }
            }
        });
        dialog.setHeightWrapContent(true);
        dialog.show();
    }

    public void saveImage(String imageUrl) {
        // The destination file is created first and is shared by both the copy branch and the
        // download branch.
        File saveFile = FileUtils.buildPhotoFile();
        //see if image is cache already
        File imageFile = new File(imageUrl);
        if (imageFile.exists()) {
            try {
                FileUtil.copy(new java.io.FileInputStream(imageFile), saveFile);
                // Scanning registers the saved file so that it shows up in the device's photo
                // gallery.
                FileUtils.scanPhotos(saveFile.getAbsolutePath(), this);
                ToastUtil.toast(ChatImageBrowseActivity.this, R.string.chatui_group_name_card_save_qr_code_success);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final ModalLoadingView modalLoadingView = new ModalLoadingView(this);
        modalLoadingView.show();
        // The callback may run after the user has left the page, so each handler checks the
        // activity state before touching UI.
        FileDownloadManager.getInstance().download(imageUrl, saveFile, new FileDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(String path) {
                if (!isFinishing() && !isDestroyed()) {
                    modalLoadingView.dismiss();
                    FileUtils.scanPhotos(path, ChatImageBrowseActivity.this);
                    ToastUtil.toast(ChatImageBrowseActivity.this, R.string.chatui_group_name_card_save_qr_code_success);
                }
            }

            @Override
            public void onDownloadFailed(IMException e) {
                if (!isFinishing() && !isDestroyed()) {
                    // On failure the loading view is closed and no message is shown.
                    modalLoadingView.dismiss();
                }
            }
        });
    }


    //-----------------------PhotoViewAttacher.OnViewTapListener---------------------------
    @Override
    public void onViewTap(View view, float x, float y) {
        // A single tap on an image closes the viewer.
        finish();
    }


    //-----------------------ViewPager.OnPageChangeListener---------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored so that later save actions use the image currently shown.
        this.mPageIndex = position;
        setupCurrentPageIndex(this.mPageIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed and opens no dialog on an activity that
        // is closing.
        if (isDestroyed() || isFinishing()) {
            return false;
        }
        showMemuDialog(mData.get(mPageIndex));
        return true;
    }
}
