/*
 * Image picker screen. It loads device images grouped by folder through GalleryUseCase, shows the
 * current folder in a three-column grid, and lets the user select up to mMaxCount images.
 * mSelectedImages holds the selection in tap order, and each ImageItem also carries its own
 * selected flag for the grid. Folders are switched through a dialog that opens after the bottom
 * bar slides out of view. The preview screen gets the selection and reports back through its
 * result code: 2 syncs the selection, and 3 syncs it and sends it at once. The chosen images go
 * back to the caller under "data", which getData reads.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.adapter.GalleryAdapter;
import com.cydetec.sdk.chatui.conv.chat.adapter.GalleryCategoryAdapter;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.conv.chat.gallery.domain.GalleryUseCase;
import com.cydetec.sdk.chatui.view.MarginDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 选择图片页面
 */
public class GalleryActivity extends ChatUiBaseActivity {

    /**
     * Used when the intent has no count, or a count below 1.
     */
    private static final int DEFAULT_MAX_SELECTABLE_PICTURE_COUNT = 9; // 最大允许选择图片数量
    private static final String EXTRA_MAX_PICTURE_COUNT = "max_pic_count";

    private RecyclerView mGallery;
    private GalleryAdapter mGalleryAdapter;
    private GalleryCategoryAdapter mCategoryAdapter;
    private TextView mGalleryCategory;
    private GalleryCategoryDialog mCategoryDialog;
    private List<FolderEntity> mFolders;
    private FolderEntity mCurrentFolderEntity;
    private RelativeLayout mBottomNav;
    private TextView mSelectedNum;
    private TextView mSendBtn;
    private TextView mPreviewBtn;
    private GalleryUseCase mUseCase;
    private int mMaxCount = DEFAULT_MAX_SELECTABLE_PICTURE_COUNT;
    /**
     * The selection in tap order; it is replaced by the list returned from the preview screen in
     * updateSelectImg.
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();

    /**
     * 构建启动本页面的Intent
     *
     * @param maxSelectablePictureCount 最大允许选择的图片数量
     */
    public static Intent buildStartIntent(Context context, @IntRange(from = 1) int maxSelectablePictureCount) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_MAX_PICTURE_COUNT, maxSelectablePictureCount);
        return intent;
    }

    /**
     * Reads the list that sendImage stores under "data" in the result intent.
     */
    public static List<ImageItem> getData(Intent intent) {
        return intent.getParcelableArrayListExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_gallery);
        // parseIntent runs first so mMaxCount is set before any tap can happen. initView runs
        // before initData because the data subscriber writes into views and adapters created
        // there.
        parseIntent();
        initView();
        initData();
    }

    /**
     * 解析intent
     */
    private void parseIntent() {
        int intExtra = getIntent().getIntExtra(EXTRA_MAX_PICTURE_COUNT, DEFAULT_MAX_SELECTABLE_PICTURE_COUNT);
        // A count of 0 or less keeps the default; for example, an extra of 0 leaves the limit at
        // 9.
        if (intExtra > 0) {
            mMaxCount = intExtra;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 初始化标题
        initTitleBar();
        // 画廊
        mGallery = findView(R.id.rv_gallery);
        // 底部
        mBottomNav = findView(R.id.rl_bottom_nav);
        // 实际上是文件夹切换
        mGalleryCategory = findView(R.id.tv_gallery_category);
        // 已选择照片的数量
        mSelectedNum = findView(R.id.tv_selected_num);
        // 预览
        mPreviewBtn = findView(R.id.tv_preview);

        mGalleryAdapter = new GalleryAdapter(this);
        mGalleryAdapter.setOnItemClickListener(new OnItemClickListener<ImageItem>() {
            @Override
            public void onItemClick(int position, ImageItem item, View v) {
                // contains and remove depend on ImageItem equality. A tap on a selected image
                // deselects it. A new tap when the limit is already reached only shows a toast;
                // for example, with a limit of 9 and 9 selected, the tenth tap changes nothing.
                if (mSelectedImages.contains(item)) {
                    item.setSelected(false);
                    mSelectedImages.remove(item);
                } else {
                    if (mSelectedImages.size() >= mMaxCount) { // 限制发送照片数量
                        ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_send_pic_number_limit, mMaxCount));
                        return;
                    }
                    item.setSelected(true);
                    mSelectedImages.add(item);
                }
                mGalleryAdapter.updateItem(item);
                int size = mSelectedImages.size();
                // The count text is updated only while something is selected; at zero,
                // setSendEnabled hides it instead.
                if (size > 0) {
                    setSendEnabled(true);
                    mSelectedNum.setText(size + "");
                } else {
                    setSendEnabled(false);
                }
            }
        });

        // A three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mGallery.setLayoutManager(gridLayoutManager);
        mGallery.setHasFixedSize(true);
        mGallery.addItemDecoration(new MarginDecoration(this));
        mGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                final Picasso picasso = Picasso.with(GalleryActivity.this);
                // Picasso requests tagged with this activity are paused while the user drags the
                // list and resumed when it is idle or settling after a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    picasso.resumeTag(GalleryActivity.this);
                } else {
                    picasso.pauseTag(GalleryActivity.this);
                }
            }
        });
        mGallery.setAdapter(mGalleryAdapter);
        mGalleryCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar slides down by its own height, and the folder dialog is shown
                // only when that animation ends; the dialog is built here if it does not exist
                // yet.
                ViewCompat.animate(mBottomNav)
                        .translationY(mBottomNav.getHeight())
                        .setDuration(getResources()
                                .getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                if (mCategoryDialog == null) {
                                    initGalleryCategoryDialog(mFolders);
                                }
                                mCategoryDialog.show();
                            }
                        });
            }
        });

        mPreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview at the first selected image. The answer is handled in
                // onActivityResult by its result code, not by this request code.
                Intent intoPreviewList = GalleryPreviewActivity.buildChatImagePreviewIntent(GalleryActivity.this, mSelectedImages, 0);
                startActivityForResult(intoPreviewList, 2);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        TextView titleTextView = findView(R.id.base_title_center_title);
        titleTextView.setText(R.string.chatui_gallery);
        //返回
        View goBackView = findView(R.id.base_title_action_back);
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSendBtn = findView(R.id.tv_send);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImage();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 创建用例
        mUseCase = GalleryUseCase.createdUseCase(this);
        // 订阅用例
        mUseCase.subscribe(new Subscriber<List<FolderEntity>>() {
            @Override
            public void onCompleted() {
                // Once loading completes, the bottom bar slides back into view after the long
                // animation delay.
                ViewCompat.animate(mBottomNav).translationY(0f)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime))
                        .withLayer();
            }

            @Override
            public void onError(Throwable e) {
                Logg.e(TAG, e.toString());
            }

            @Override
            public void onNext(List<FolderEntity> galleryFolderEntities) {
                // 获取目录列表
                mFolders = galleryFolderEntities;
                // 设置adapter
                initGalleryCategoryDialog(mFolders);
                // 设置默认目录
                mCurrentFolderEntity = galleryFolderEntities.get(0);
                mGalleryCategory.setText(mCurrentFolderEntity.getFolderName());
                // The adapter subscribes as an Rx observer and receives the folder's image list as
                // a single item.
                Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
            }
        });
    }

    /**
     * 初始化文件夹选择对话框
     */
    private void initGalleryCategoryDialog(List<FolderEntity> folders) {
        mCategoryAdapter = new GalleryCategoryAdapter(this);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener<FolderEntity>() {
            @Override
            public void onItemClick(int position, FolderEntity item, View v) {
                // The dialog is dismissed first, and its dismiss listener brings the bottom bar
                // back. Choosing the current folder again does not reload the grid.
                mCategoryDialog.dismiss();
                if (!mCurrentFolderEntity.equals(item)) {
                    refreshData(item);
                }
            }
        });
        Observable.just(folders).subscribe(mCategoryAdapter);
        mCategoryDialog = new GalleryCategoryDialog(GalleryActivity.this, mCategoryAdapter);
        mCategoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The animator that ViewCompat keeps for mBottomNav still holds the listener set
                // by the folder click, which shows the dialog when it ends. Clearing it here stops
                // this slide-back from reopening the dialog.
                ViewCompat.animate(mBottomNav).translationY(0f)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(null);
            }
        });
    }

    /**
     * 切换文件夹
     */
    private void refreshData(FolderEntity folderEntity) {
        // Each entry in the new folder that equals a selected image is replaced by the selected
        // instance itself. For example, an image picked in one folder and also listed in another
        // shows as selected after switching, and later taps work on the same object.
        List<ImageItem> imageEntities = folderEntity.getImageEntities();
        for (ImageItem entity : mSelectedImages) {
            int indexOf = imageEntities.indexOf(entity);
            if (indexOf > -1) {
                imageEntities.set(indexOf, entity);
            }
        }

        folderEntity.setImageEntities(imageEntities);
        // Moves the check mark from the old folder to the new one, and updateItem redraws both
        // rows.
        mCurrentFolderEntity.setChecked(false);
        folderEntity.setChecked(true);
        mCategoryAdapter.updateItem(mCurrentFolderEntity, folderEntity);
        mCurrentFolderEntity = folderEntity;
        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
        // Here the folder name is shown in lower case, while the initial load in onNext shows it
        // unchanged.
        mGalleryCategory.setText(mCurrentFolderEntity.getFolderName().toLowerCase());
    }

    /**
     * 根据是否有已选图片,改变底栏和发送按钮状态
     */
    private void setSendEnabled(boolean isEnabled) {
        // The count is hidden while nothing is selected, and preview and send are disabled with
        // it.
        mSelectedNum.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        mPreviewBtn.setEnabled(isEnabled);
        mSendBtn.setEnabled(isEnabled);
    }

    private void sendImage() {
        final Intent data = new Intent();
        // The result uses the same "data" key that getData reads.
        data.putParcelableArrayListExtra("data", mSelectedImages);
        setResult(RESULT_OK, data);
        finish();
    }


    private void updateSelectImg(@NonNull Bundle bundle) {
        // The preview's list replaces the current selection, and items it marks as unselected are
        // removed. The i-- keeps the index on the element that shifts into the removed slot. For
        // example, with [a, b unselected, c], removing b at i=1 moves c to index 1, and the loop
        // checks index 1 again.
        mSelectedImages = bundle.getParcelableArrayList("data");
        if (mSelectedImages != null) {
            for (int i = 0; i < mSelectedImages.size(); i++) {
                final ImageItem image = mSelectedImages.get(i);
                if (!image.isSelected()) {
                    mSelectedImages.remove(image);
                    mGalleryAdapter.updateItem(image);
                    i--;
                }
            }
            updateSelectedCount();
        }
    }

    private void updateSelectedCount() {
        if (mSelectedImages.isEmpty()) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
            mSelectedNum.setText(mSelectedImages.size() + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled preview leaves the selection as it was.
        if (resultCode != RESULT_CANCELED) {
            final Bundle b = data.getExtras();
            // Branches on the result code that the preview screen set: 2 only syncs the selection,
            // and 3 syncs it and then returns it to the caller right away.
            switch (resultCode) {
                case 2:
                    if (b != null) {
                        updateSelectImg(b);
                    }
                    break;
                case 3:
                    if (b != null) {
                        updateSelectImg(b);
                        sendImage();
                    }
                default:
                    break;
            }
        }
    }
}
