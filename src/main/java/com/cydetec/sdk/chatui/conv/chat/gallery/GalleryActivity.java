/*
 * Lets the user pick images, or a single video, from device folders and returns the choice to the
 * calling screen as a result Intent. onCreate reads the limits from the start Intent and wires the
 * views, then subscribes to GalleryUseCase. Its folder list fills the grid and the folder dialog.
 * Grid taps edit mSelectedImages, which the grid, preview, result-handling and send paths all
 * share. Sending extracts video thumbnails off the main thread, then returns the list under "data"
 * and the original-image flag under "is_send_original_image". When started with from equal to
 * FROM_EMOTION_MANAGE_ACTIVITY, a tap opens emoticon creation instead of selecting.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.camera.util.MediaMatedataParser;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.GalleryCategoryDialog;
import com.cydetec.sdk.chatui.conv.chat.GalleryPreviewActivity;
import com.cydetec.sdk.chatui.conv.chat.adapter.GalleryCategoryAdapter;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonCreateActivity;
import com.cydetec.sdk.chatui.conv.chat.gallery.domain.GalleryUseCase;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MarginDecoration;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.util.IMExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 相册选择页面，选择图片或视频后返回发送
 */
public class GalleryActivity extends ChatUiBaseActivity {
    /**
     * 默认可以发送图片的最大数量
     */
    private static final int DEFAULT_MAX_SELECTABLE_PICTURE_COUNT = 9;
    /**
     * 可选择的最大图片数
     */
    private static final String EXTRA_MAX_PICTURE_COUNT = "max_pic_count";
    /**
     * Extra key read into mFrom by parseIntent; when the extra is absent mFrom becomes 0, the
     * normal selection mode.
     */
    private static final String EXTRA_FROM = "from";

    /**
     * Compared against VideoMatedata.duration, in whatever unit MediaMatedataParser reports; a
     * duration equal to 30 is accepted and anything greater is refused.
     */
    private static final int MAX_VIDEO_TIME = 30;

    private GalleryUseCase mUseCase;
    private ModalLoadingView mLoadingView;
    private RecyclerView mGallery;
    /**
     * Filled by the first onNext from the use case and handed to initGalleryCategoryDialog when
     * the folder dialog is built.
     */
    private List<FolderEntity> mFolders;
    private GalleryAdapter mGalleryAdapter;
    private RelativeLayout mBottomNav;
    private TextView mGalleryCategory;
    private TextView mSelectedNum;
    private TextView mSendBtn;
    private TextView mPreviewBtn;
    private CheckBox mOriginalImageCb;
    private GalleryCategoryAdapter mCategoryAdapter;
    /**
     * Folder whose items the grid shows; starts as the first folder emitted, and refreshData
     * compares it with equals to skip reloading the same folder.
     */
    private FolderEntity mCurrentFolderEntity;
    private GalleryCategoryDialog mCategoryDialog;
    /**
     * Replaced only by a positive extra, so an extra of 0 or below keeps the default of 9.
     */
    private int mMaxCount = DEFAULT_MAX_SELECTABLE_PICTURE_COUNT;
    /**
     * Items in the order they were tapped; the grid, preview, result handling and sendImage all
     * read it, and updateSelectImg replaces it wholesale.
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    /**
     * Static, so every parseIntent call overwrites it and the value belongs to the most recently
     * created instance; the grid adapter also receives it.
     */
    public static int mFrom;
    public static final int FROM_EMOTION_MANAGE_ACTIVITY = 1;

    /**
     * Without the from extra, mFrom becomes 0 and the screen runs in normal selection mode.
     */
    public static Intent buildStartIntent(Context context, int maxPicCount) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_MAX_PICTURE_COUNT, maxPicCount);
        return intent;
    }

    public static Intent buildStartIntent(Context context, int maxPicCount, int from) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_MAX_PICTURE_COUNT, maxPicCount);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * Reads the same "data" key that sendImage puts into the result Intent.
     */
    public static List<ImageItem> getData(Intent result) {
        return result.getParcelableArrayListExtra("data");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_gallery);
        // Order matters: initView reads mFrom to build the adapter and hide buttons, and
        // initData's callbacks use mGalleryAdapter and mGalleryCategory created by initView.
        parseIntent();
        initView();
        initData();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // For example, an extra of 3 sets mMaxCount to 3, while an extra of 0 fails the check
        // below and leaves it at 9.
        int max = intent.getIntExtra(EXTRA_MAX_PICTURE_COUNT, DEFAULT_MAX_SELECTABLE_PICTURE_COUNT);
        if (max > 0) {
            mMaxCount = max;
        }
        mFrom = intent.getIntExtra(EXTRA_FROM, 0);
    }

    private void initView() {
        // Must run before the emoticon-mode branch at the end of initView, because that branch
        // hides mSendBtn, which is assigned here.
        initTitleBar();

        // init data view
        mGallery = (RecyclerView) findView(R.id.rv_gallery);
        mBottomNav = (RelativeLayout) findView(R.id.rl_bottom_nav);
        mGalleryCategory = (TextView) findView(R.id.tv_gallery_category);
        mSelectedNum = (TextView) findView(R.id.tv_selected_num);
        mPreviewBtn = (TextView) findView(R.id.tv_preview);
        mOriginalImageCb = (CheckBox) findView(R.id.cb_original_image);

        mGalleryAdapter = new GalleryAdapter(this, mFrom);
        mGalleryAdapter.setOnItemClickListener(new OnItemClickListener<ImageItem>() {
            @Override
            public void onItemClick(int position, ImageItem data, View view) {
                // In emoticon mode the tap never touches the selection; the launched screen's
                // result comes back through onActivityResult, which switches on resultCode only.
                if (mFrom == FROM_EMOTION_MANAGE_ACTIVITY) {
                    //如果是从表情管理页面进入该页面，逻辑和原来的有些许不同
                    Intent intent = EmoticonCreateActivity.getStartIntent(GalleryActivity.this, data);
                    startActivityForResult(intent, 2);
                    return;
                }
                //如果选择的照片已经存在SelectImageList里面，点击的时候需要对这张图片的选择取消掉
                if (mSelectedImages.contains(data)) {
                    data.setSelected(false);
                    mSelectedImages.remove(data);
                } else {
                    //如果SelectImageList的数量已经等于最大数量了就提示
                    if (mSelectedImages.size() >= mMaxCount) {
                        ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_send_pic_number_limit, mMaxCount));
                        return;
                    } else {
                        //视频只能单独选择一个，图片和视频不能混合选择
                        if (data.getType() == 1) {
                            MediaMatedataParser.VideoMatedata meta = MediaMatedataParser.getVideoMatedata(data.getImagePath());
                            if (meta == null) {
                                ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_chat_gallery_invalid_video));
                                return;
                            }
                            if (meta.duration > MAX_VIDEO_TIME) {
                                ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_chat_gallery_over_time_video));
                                return;
                            }
                            if (mSelectedImages.size() > 0) {
                                if (hasAddFileType(0)) {
                                    ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_chat_gallery_no_photo_video));
                                } else {
                                    ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_chat_gallery_only_video));
                                }
                                return;
                            }
                        } else {
                            // A non-video item is refused while any type 1 item is selected, so
                            // mixing is blocked in both directions and a selected video is always
                            // the only entry.
                            if (hasAddFileType(1)) {
                                ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_chat_gallery_no_photo_video));
                                return;
                            }
                        }
                        data.setSelected(true);
                        mSelectedImages.add(data);
                    }
                }
                // Redraws just the tapped cell so its check state matches the item's selected
                // flag.
                mGalleryAdapter.updateItem(data, true);

                //设定了可以选择的图片就能开启发送按钮
                int selectedCount = mSelectedImages.size();
                // The count text is only written while something is selected; at zero,
                // setSendEnabled hides it.
                if (selectedCount > 0) {
                    setSendEnabled(true);
                    mSelectedNum.setText("" + selectedCount);
                } else {
                    setSendEnabled(false);
                }
            }
        });

        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        mGallery.setLayoutManager(layoutManager);
        mGallery.setHasFixedSize(true);
        mGallery.addItemDecoration(new MarginDecoration(this));
        // The listener only forwards to the superclass, so scrolling has no extra effect.
        mGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mGallery.setAdapter(mGalleryAdapter);

        /**
         * 点击的时候移动下面的状态栏，然后显示相册列表
         */
        mGalleryCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the bottom bar down by its own height and opens the folder dialog only
                // once that animation ends; the dialog is built here if the folder list has not
                // built it yet.
                ViewCompat.animate(mBottomNav)
                        .translationY(mBottomNav.getHeight())
                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                super.onAnimationEnd(view);
                                if (mCategoryDialog == null) {
                                    initGalleryCategoryDialog(mFolders);
                                }
                                // Skips showing the dialog once the activity has begun finishing,
                                // since its window would be going away.
                                if (mCategoryDialog != null && !isFinishing()) {
                                    mCategoryDialog.show();
                                }
                            }
                        });
            }
        });

        // preview goto GalleryPreviewActivity
        mPreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens at index 0 with the current selection and checkbox state; its
                // answer arrives in onActivityResult.
                Intent intent = GalleryPreviewActivity.buildChatImagePreviewIntent(GalleryActivity.this, mSelectedImages, 0, mOriginalImageCb.isChecked());
                startActivityForResult(intent, 2);
            }
        });
        // Emoticon mode never sends a selection, so send, preview and count are hidden.
        if (mFrom == FROM_EMOTION_MANAGE_ACTIVITY) {
            mSendBtn.setVisibility(View.GONE);
            mPreviewBtn.setVisibility(View.GONE);
            mSelectedNum.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_gallery);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The send button lives in the title bar, so it is looked up here rather than in initView.
        mSendBtn = (TextView) findView(R.id.tv_send);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImage();
            }
        });
    }

    private void initData() {
        mUseCase = GalleryUseCase.createdUseCase(this);
        // onNext handles each folder list; onCompleted slides the bottom bar back into view after
        // the long animation delay.
        mUseCase.subscribe(new Subscriber<List<FolderEntity>>() {
            @Override
            public void onCompleted() {
                ViewCompat.animate(mBottomNav)
                        .translationY(0)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime))
                        .withLayer();
            }

            @Override
            public void onError(Throwable e) {
                Logg.e(TAG, e.toString());
            }

            @Override
            public void onNext(final List<FolderEntity> folderEntities) {
                mFolders = folderEntities;
                initGalleryCategoryDialog(mFolders);
                // The emitted list must hold at least one folder; get(0) throws on an empty list.
                mCurrentFolderEntity = folderEntities.get(0);
                //最后把文件的标题放到页面最底部的地方
                mGalleryCategory.setText(mCurrentFolderEntity.getFolderName());
                // The grid adapter subscribes as a Subscriber and receives the folder's item list
                // as its data.
                Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
            }
        });
    }

    /**
     * Linear scan that stops at the first match; an empty selection gives false.
     */
    private boolean hasAddFileType(int fileType) {
        for (ImageItem imgItem : mSelectedImages) {
            if (imgItem.getType() == fileType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call builds a new adapter and dialog. It runs from onNext and, lazily, from the folder
     * label click if no dialog exists yet.
     */
    private void initGalleryCategoryDialog(List<FolderEntity> folders) {

        mCategoryAdapter = new GalleryCategoryAdapter(this);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener<FolderEntity>() {
            @Override
            public void onItemClick(int position, FolderEntity data, View view) {
                // Dismissing first fires the dismiss listener, so the bottom bar slides back even
                // when the tapped folder is already shown.
                mCategoryDialog.dismiss();
                //如果当前选中的类型和点击的类型是一样的就不执行什么
                if (mCurrentFolderEntity.equals(data)) {
                    return;
                }
                //这里就是最重要的刷新文件夹的逻辑了
                refreshData(data);
            }
        });
        Observable.just(folders).subscribe(mCategoryAdapter);
        mCategoryDialog = new GalleryCategoryDialog(GalleryActivity.this, mCategoryAdapter);
        mCategoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Returns the bottom bar to its resting position after a short delay, undoing the
                // slide from the folder label click.
                ViewCompat.animate(mBottomNav)
                        .translationY(0)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(null);
            }
        });
    }

    /**
     * Before showing a folder, each item equal to a selected one is swapped for the selected
     * instance, so grid state and later edits stay on the objects held in mSelectedImages. Other
     * items have their flag cleared. For example, if a folder slot equals mSelectedImages.get(2),
     * that slot now holds that exact object.
     */
    private void refreshData(FolderEntity newFolder) {
        List<ImageItem> imageItems = newFolder.getImageEntities();
        //先去查看这个文件夹里面的图片是否在mSelectedImages中，如果在必须使其同步
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem imageItem = imageItems.get(i);
            int index = mSelectedImages.indexOf(imageItem);
            if (index > -1) {
                imageItems.set(i, mSelectedImages.get(index));
            } else {
                imageItem.setSelected(false);
            }
        }
        newFolder.setImageEntities(imageItems);
        // Moves the folder dialog's check mark from the old folder to the new one before the
        // current folder is replaced.
        mCurrentFolderEntity.setChecked(false);
        newFolder.setChecked(true);
        mCategoryAdapter.updateItem(mCurrentFolderEntity, newFolder);
        mCurrentFolderEntity = newFolder;
        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
        // The label is lowercased here, while the first folder's name from onNext is shown as is.
        mGalleryCategory.setText(mCurrentFolderEntity.getFolderName().toLowerCase());
    }

    /**
     * 设置发送按钮的状态
     *
     * @param sendEnabled 是否可以发送的开关
     */
    private void setSendEnabled(boolean sendEnabled) {
        // Hiding the count while disabled means a stale number never stays on screen.
        mSelectedNum.setVisibility(sendEnabled ? View.VISIBLE : View.GONE);
        mPreviewBtn.setEnabled(sendEnabled);
        mSendBtn.setEnabled(sendEnabled);
    }

    /**
     * Only type 1 items get a thumbnail; the map mutates the items inside mSelectedImages, so the
     * list returned in onCompleted carries the thumbPath. On error only the loading view goes away
     * and the screen stays open.
     */
    private void sendImage() {

        showLoadingView();
        Observable.from(mSelectedImages)
                .map(new Func1<ImageItem, ImageItem>() {
                    @Override
                    public ImageItem call(ImageItem imageItem) {
                        //缩略图提取逻辑
                        if (imageItem.getType() == 1) {
                            imageItem.setThumbPath(getVideoThumb(GalleryActivity.this, imageItem.getImagePath()));
                        }
                        return imageItem;
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImageItem>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingView();
                        Intent intent = new Intent();
                        intent.putExtra("is_send_original_image", mOriginalImageCb.isChecked());
                        // Same key that getData reads on the caller's side.
                        intent.putParcelableArrayListExtra("data", mSelectedImages);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingView();
                    }

                    @Override
                    public void onNext(ImageItem imageItem) {

                    }
                });

    }

    /**
     * Takes a frame using getFrameAtTime's default choice, saves it via BitmapUtil into the
     * directory and name of a file from FileUtils.buildVideoThumbFile, and returns that file's
     * absolute path.
     */
    private String getVideoThumb(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //use one of overloaded setDataSource() functions to set your data source
        retriever.setDataSource(path);
        Bitmap bitmap = retriever.getFrameAtTime();
        File file = FileUtils.buildVideoThumbFile(context);
        BitmapUtil.saveBitmapToFile(file.getParent(), file.getName(), bitmap, 200 * 1024);
        return file.getAbsolutePath();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before data is touched; every other path reads extras from it.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Bundle extras = data.getExtras();
        // Dispatch uses resultCode, not requestCode, because the preview and emoticon screens are
        // both started with request code 2. Code 3 syncs and sends, 2 only syncs, and 4 closes
        // this screen without setting a result.
        switch (resultCode) {
            case 3:
                //如果同意 发送selectedImages
                if (extras != null) {
                    updateSelectImg(extras);
                    sendImage();
                }
                break;
            case 2:
                //如果返回 返回changedImages
                if (extras != null) {
                    updateSelectImg(extras);
                }
                break;
            case 4:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Adopts the list handed back by the returned screen. The checkbox is set before the null
     * check, so it changes even when no list came back.
     */
    private void updateSelectImg(Bundle extras) {
        mSelectedImages = extras.getParcelableArrayList("data");
        mOriginalImageCb.setChecked(extras.getBoolean("is_send_original_image"));
        if (mSelectedImages == null) {
            return;
        }
        // Items are collected first and removed afterwards, because removing during the for-each
        // would throw ConcurrentModificationException. For example, returned [A selected, B
        // unselected, C selected] redraws B's cell and leaves [A, C] with a count of 2.
        List<ImageItem> unselectedImages = new ArrayList<>(mSelectedImages.size());
        for (ImageItem imageItem : mSelectedImages) {
            if (!imageItem.isSelected()) {
                unselectedImages.add(imageItem);
                mGalleryAdapter.updateItem(imageItem, false);
            }
        }
        for (ImageItem item : unselectedImages) {
            mSelectedImages.remove(item);
        }
        mGalleryAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * 更新选择了几张图片
     */
    private void updateSelectedCount() {
        // Same enable rule as a grid tap: the send and preview buttons are enabled only while at
        // least one item is selected.
        if (mSelectedImages.isEmpty()) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
            mSelectedNum.setText(mSelectedImages.size() + "");
        }
    }

    /**
     * 生成一个一直在转动的小菊花
     */
    private void showLoadingView() {
        // Created once and reused for later sends.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    private void dismissLoadingView() {
        // Skips dismissing once the activity is finishing or when nothing is showing.
        if (!isFinishing() && mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

}
