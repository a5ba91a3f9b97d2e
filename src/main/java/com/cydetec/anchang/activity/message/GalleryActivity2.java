/*
 * Lets the user pick images from device folders in a three-column grid, up to a maximum count, and
 * hands the picks back as the activity result. GalleryUseCase emits the folder list. The first
 * folder fills the grid, and the other folders are reached through a category dialog opened from
 * the bottom bar. Every pick or unpick updates mSelectedImages, writes that list into the result
 * under "data" and calls finish(), so a single tap ends the screen. Activity results with codes 2
 * or 3 carry a list that replaces the selection.
 */
package com.cydetec.anchang.activity.message;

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

import com.cydetec.anchang.R;
import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.GalleryCategoryDialog;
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

public class GalleryActivity2 extends BaseActivity {

    /**
     * Used when the caller passes no count, or a count of zero or less.
     */
    private static final int DEFAULT_MAX_SELECTABLE_PICTURE_COUNT = 9;

    private static final String EXTRA_MAX_PICTURE_COUNT = "max_pic_count";
    private int mMaxCount = DEFAULT_MAX_SELECTABLE_PICTURE_COUNT;

    private RecyclerView mGallery;
    private GalleryAdapter mGalleryAdapter;
    private RelativeLayout mBottomNav;
    private TextView mGalleryCategory;
    private GalleryCategoryDialog mCategoryDialog;
    private GalleryCategoryAdapter mCategoryAdapter;

    /**
     * Selected images in pick order. Membership is tested with equals, and this same list is what
     * sendImage returns.
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();

    /**
     * Folder whose images the grid shows now. Its checked flag mirrors the highlight in the
     * category list.
     */
    private FolderEntity mCurrentFolderEntity;
    private List<FolderEntity> mFolders;
    private GalleryUseCase mUseCase;

    /**
     * The result only reaches a caller that started this screen for a result, and getData reads it
     * back. parseIntent replaces a count below 1 with the default.
     */
    public static Intent buildStartIntent(Context context, @IntRange(from = 1) int maxSelectablePicCount) {
        Intent intent = new Intent(context, GalleryActivity2.class);
        intent.putExtra(EXTRA_MAX_PICTURE_COUNT, maxSelectablePicCount);
        return intent;
    }

    /**
     * Reads the list that sendImage stored under the same "data" key. It returns null when the
     * intent has no such extra.
     */
    public static List<ImageItem> getData(Intent intent) {
        return intent.getParcelableArrayListExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_gallery2);
        parseIntent();
        initView();
        // initData comes last because its callbacks write into mGalleryAdapter and
        // mGalleryCategory, which initView creates.
        initData();
    }

    private void parseIntent() {
        int maxPicCount = getIntent().getIntExtra(
                EXTRA_MAX_PICTURE_COUNT, DEFAULT_MAX_SELECTABLE_PICTURE_COUNT);
        // A count of 0 or below keeps the default. For example, 0 leaves mMaxCount at 9, while 3
        // sets it to 3.
        if (maxPicCount > 0) {
            mMaxCount = maxPicCount;
        }
    }

    private void initView() {
        initTitleBar();
        mGallery = (RecyclerView) findView(R.id.rv_gallery);
        mBottomNav = (RelativeLayout) findView(R.id.rl_bottom_nav);
        mGalleryCategory = (TextView) findView(R.id.tv_gallery_category);

        mGalleryAdapter = new GalleryAdapter(this);
        mGalleryAdapter.setOnItemClickListener(new OnItemClickListener<ImageItem>() {
            @Override
            public void onItemClick(int position, ImageItem item, View v) {
                // A tap on a picked image unpicks it. Otherwise the image is added unless the
                // limit is reached: with a limit of 9 and 9 picked, the tenth tap only shows the
                // toast and returns without changing state or finishing.
                if (mSelectedImages.contains(item)) {
                    item.setSelected(false);
                    mSelectedImages.remove(item);
                } else {
                    if (mSelectedImages.size() >= mMaxCount) {
                        ToastUtil.toast(GalleryActivity2.this,
                                getString(R.string.chatui_send_pic_number_limit, mMaxCount));
                        return;
                    }
                    item.setSelected(true);
                    mSelectedImages.add(item);

                }
                // Redraws the one cell so its mark follows the item's selected flag, then returns
                // the current list and closes the screen.
                mGalleryAdapter.updateItem(item);
                sendImage();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mGallery.setLayoutManager(gridLayoutManager);
        mGallery.setHasFixedSize(true);
        mGallery.addItemDecoration(new MarginDecoration(this));
        mGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Picasso picasso = Picasso.with(GalleryActivity2.this);
                // Image loads tagged with this activity pause only while the user drags, and
                // resume once the grid is idle or settling toward a stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    picasso.resumeTag(GalleryActivity2.this);
                } else {
                    picasso.pauseTag(GalleryActivity2.this);
                }
            }
        });
        mGallery.setAdapter(mGalleryAdapter);

        mGalleryCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the bottom bar down by its own height and opens the folder dialog when
                // that slide ends. If no dialog exists yet, one is built from whatever mFolders
                // holds.
                ViewCompat.animate(mBottomNav).translationY(mBottomNav.getHeight()).setDuration(
                        getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(
                        new ViewPropertyAnimatorListenerAdapter() {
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
    }

    private void initTitleBar() {
        TextView title = (TextView) findView(R.id.base_title_center_title);
        title.setText(R.string.chatui_gallery);

        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity2.this.finish();
            }
        });
    }

    private void initData() {
        mUseCase = GalleryUseCase.createdUseCase(this);

        mUseCase.subscribe(new Subscriber<List<FolderEntity>>() {
            @Override
            public void onCompleted() {
                // Once the folder stream completes, the bottom bar returns to its resting position
                // after the system's long animation delay.
                ViewCompat.animate(mBottomNav).translationY(0).setStartDelay(
                        getResources().getInteger(android.R.integer.config_longAnimTime)).withLayer();
            }

            @Override
            public void onError(Throwable e) {
                Logg.e(TAG, e.toString());
            }

            @Override
            public void onNext(List<FolderEntity> galleryFolderEntities) {
                // Each emission rebuilds the category dialog and resets the grid to the first
                // folder in the emitted list.
                mFolders = galleryFolderEntities;
                initGalleryCategoryDialog(mFolders);
                mCurrentFolderEntity = galleryFolderEntities.get(0);
                mGalleryCategory.setText(mCurrentFolderEntity.getFolderName());
                // The adapter takes the image list as an Rx subscriber, so wrapping the list in
                // Observable.just loads it into the grid.
                Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
            }
        });
    }

    /**
     * Each call builds a new adapter and dialog and replaces any earlier ones. Picking the folder
     * already shown only dismisses the dialog.
     */
    private void initGalleryCategoryDialog(List<FolderEntity> folderEntities) {
        mCategoryAdapter = new GalleryCategoryAdapter(this);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener<FolderEntity>() {
            @Override
            public void onItemClick(int position, FolderEntity item, View v) {
                mCategoryDialog.dismiss();
                if (!mCurrentFolderEntity.equals(item)) {
                    refreshData(item);
                }
            }
        });
        Observable.just(folderEntities).subscribe(mCategoryAdapter);

        mCategoryDialog = new GalleryCategoryDialog(this, mCategoryAdapter);
        // Every dismissal slides the bottom bar back up after a short delay. Clearing the listener
        // keeps the dialog-opening callback set in initView from running when this slide ends.
        mCategoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewCompat.animate(mBottomNav).translationY(0).setStartDelay(
                        getResources().getInteger(android.R.integer.config_shortAnimTime)).setDuration(
                        getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
            }
        });
    }

    /**
     * Replaces entries in the new folder's list with the equal instances already in
     * mSelectedImages, so images picked elsewhere show as picked here. For example, if image A was
     * picked from one folder and an equal A sits at index 4 of the target list, index 4 now holds
     * the picked instance with its selected flag set.
     */
    private void refreshData(FolderEntity folderEntity) {
        List<ImageItem> imageEntities = folderEntity.getImageEntities();
        for(ImageItem entity:mSelectedImages) {
            int index = imageEntities.indexOf(entity);
            if(index > -1) {
                imageEntities.set(index, entity);
            }
        }
        folderEntity.setImageEntities(imageEntities);
        // Moves the checked mark from the old folder to the new one and redraws both rows. This
        // happens before mCurrentFolderEntity is reassigned, because the old folder is still
        // needed here.
        mCurrentFolderEntity.setChecked(false);
        folderEntity.setChecked(true);
        mCategoryAdapter.updateItem(mCurrentFolderEntity, folderEntity);
        mCurrentFolderEntity = folderEntity;
        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
        mGalleryCategory.setText(mCurrentFolderEntity.getFolderName().toLowerCase());
    }

    /**
     * Returns the whole current selection as RESULT_OK, possibly empty after an unpick, and closes
     * the screen.
     */
    private void sendImage() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", mSelectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Replaces the selection with the returned list, then drops every entry whose selected flag is
     * off and redraws its cell. A bundle without "data" returns early with no redraws.
     */
    private void updateSelectImg(@NonNull Bundle data) {
        mSelectedImages = data.getParcelableArrayList("data");
        if(mSelectedImages == null) {
            return;
        }
        for (int i = 0; i < mSelectedImages.size(); i++) {
            ImageItem item = mSelectedImages.get(i);
            if(!item.isSelected()) {
                mSelectedImages.remove(item);
                mGalleryAdapter.updateItem(item);
                // the next item has shifted into this index
                i--;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results leave the selection untouched. Code 2 only syncs the selection, while
        // code 3 syncs it and then returns it to the caller at once.
        if(resultCode == RESULT_CANCELED)
            return;

        Bundle data = intent.getExtras();
        switch (resultCode){
            case 2:
                if(data != null) {
                    updateSelectImg(data);
                }
                break;
            case 3:
                if(data != null) {
                    updateSelectImg(data);
                    sendImage();
                }
                break;
            default:
                break;

        }
    }
}
