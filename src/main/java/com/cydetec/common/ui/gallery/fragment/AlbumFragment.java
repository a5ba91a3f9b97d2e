/*
 * Shows the device's image folders as a three-column grid and lets the user pick up to a maximum
 * number of images, then hands their file paths back through OnSelectListener. onCreate reads the
 * limit and the immersive flag from the arguments. onCreateView then binds the views, configures
 * the grid and starts an Rx load; the first folder of the result fills the grid and the whole list
 * fills a folder-picker dialog. mSelectedImages is the shared selection, updated by grid taps,
 * folder switches and preview results, and each update refreshes the counter and the listener. The
 * preview opens as a child fragment that hides the title view, and onBackPress pops it before the
 * host handles back. Most methods first offer the call to PatchProxy and return its result instead
 * when a redirect claims it.
 */
package com.cydetec.common.ui.gallery.fragment;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.common.ui.gallery.adapter.AlbumAdapter;
import com.cydetec.common.ui.gallery.adapter.AlbumFolderAdapter;
import com.cydetec.common.ui.gallery.core.GalleryMapUseCase;
import com.cydetec.common.ui.gallery.entity.FolderEntity;
import com.cydetec.common.ui.gallery.entity.ImageEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 相册Fragment
 */
public class AlbumFragment extends BaseFragment implements View.OnClickListener,
        AlbumPreviewPhotoFragment.OnPreviewChangeListener, OnBackPressListener {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when a call comes back with
     * isSupported set, the guarded method returns result.result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AlbumFragment.class.getSimpleName();
    /**
     * Number of grid columns given to the GridLayoutManager in init.
     */
    private static final int ALBUM_PHOTO_COLUMN = 3;
    /**
     * Argument key for the selection limit, read in onCreate.
     */
    private final static String EXTRA_MAX_PICTURE_COUNT = "max_pic_count";
    /**
     * Argument key for the immersive flag, read in onCreate and forwarded to the preview fragment.
     */
    private final static String EXTRA_TITLE_BAR_IMMERSIVE = "title_bar_immersive";
    private RecyclerView mGallery;
    private TextView mGalleryCategory;
    private TextView mPreviewBtn;
    private TextView mSelectedNum;
    private RelativeLayout mBottomNav;
    private AlbumFolderAdapter mCategoryAdapter;

    /**
     * Folder whose images are in the grid; refreshData compares it with equals to skip reloading
     * the same folder and moves its checked flag to the new one.
     */
    private FolderEntity mCurrentFolderEntity;

    /**
     * Selection kept across folder switches, in tap order; it is what the preview receives and
     * what backWithResult turns into paths.
     */
    private ArrayList<ImageEntity> mSelectedImages = new ArrayList<>();

    /**
     * Result of the gallery load, kept so the folder dialog can be built later from the category
     * click if it does not exist yet.
     */
    private List<FolderEntity> mFolders;

    private AlbumAdapter mGalleryAdapter;
    private AlbumFolderDialog mAlbumFolderDialog;
    /**
     * Stays 10 when the fragment has no arguments or the key is absent, because onCreate passes
     * the current value as the default.
     */
    private int mMaxCount = 10; // 图片最大张数
    // 选择监听器
    private OnSelectListener mSelectListener;
    /**
     * View owned by the host; hidden while a child fragment is on screen and shown again from
     * onBackPress.
     */
    private View mTitleView;
    private boolean mImmersive; // titlebar是否为沉浸式状态
    /**
     * Handle on the gallery load, cancelled in onDestroyView.
     */
    private Subscription mGallerySubscription;

    /**
     * Puts only the limit in the arguments, so mImmersive keeps its default of false; the title
     * view is set on the instance directly because a View cannot go into a Bundle.
     */
    public static AlbumFragment newInstance(int maxPicCount, View titleView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxPicCount), titleView}, null, changeQuickRedirect, true, 6818, new Class[]{int.class, View.class}, AlbumFragment.class);
        if (result.isSupported) {
            return (AlbumFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putInt(EXTRA_MAX_PICTURE_COUNT, maxPicCount);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setTitleView(titleView);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, but also stores the immersive flag, which onClick later
     * passes to the preview fragment.
     */
    public static AlbumFragment newInstance(int maxPicCount, boolean titleBarImmersive,
                                            View titleView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxPicCount), new Byte(titleBarImmersive ? (byte) 1 : (byte) 0), titleView}, null, changeQuickRedirect, true, 6819, new Class[]{int.class, boolean.class, View.class}, AlbumFragment.class);
        if (result.isSupported) {
            return (AlbumFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putInt(EXTRA_MAX_PICTURE_COUNT, maxPicCount);
        args.putBoolean(EXTRA_TITLE_BAR_IMMERSIVE, titleBarImmersive);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setTitleView(titleView);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into fields before any view is created, so init and onClick see the
     * final limit and flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6820, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each getter falls back to the field's current value, so a missing key leaves the
            // default untouched.
            mMaxCount = args.getInt(EXTRA_MAX_PICTURE_COUNT, mMaxCount);
            mImmersive = args.getBoolean(EXTRA_TITLE_BAR_IMMERSIVE, mImmersive);
        }
    }

    /**
     * Builds the layout and wires it up; init depends on the fields that initView assigns, so the
     * two calls must run in this order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6821, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.common_ui_fragment_album, container, false);
        initView(v);
        init();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels a load still in progress so its onNext cannot touch views of a destroyed layout;
        // the null keeps a second call from unsubscribing again.
        if (mGallerySubscription != null) {
            mGallerySubscription.unsubscribe();
            mGallerySubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Only looks up views by id; it must run before init, which uses every field set here.
     */
    private void initView(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6822, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mGallery = (RecyclerView) v.findViewById(R.id.rv_gallery);
        mPreviewBtn = (TextView) v.findViewById(R.id.tv_preview);
        mBottomNav = (RelativeLayout) v.findViewById(R.id.rl_bottom_nav);
        mGalleryCategory = (TextView) v.findViewById(R.id.tv_gallery_category);
        mSelectedNum = (TextView) v.findViewById(R.id.tv_selected_num);
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Three columns per row, taken from ALBUM_PHOTO_COLUMN.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), ALBUM_PHOTO_COLUMN);
        manager.setSmoothScrollbarEnabled(true);
        mGallery.setLayoutManager(manager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on each update.
        mGallery.setHasFixedSize(true);
        mGallery.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6836, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The same margin goes on all four sides of every cell, so two neighbours are
                // separated by twice the margin; if margin_4 were 8px, cells would be 16px apart
                // and 8px from the edges.
                int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_4);
                outRect.set(margin, margin, margin, margin);
            }
        });
        mGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 6838, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Picasso picasso = Picasso.with(getContext());
                // Picasso pauses only the requests tagged with this fragment while the user drags,
                // and resumes them once the list is idle or settling after a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    picasso.resumeTag(AlbumFragment.this);
                else picasso.pauseTag(AlbumFragment.this);
            }
        });
        // The adapter is fed image lists by subscribing it to Observable.just, both here in
        // initData and in refreshData.
        mGalleryAdapter = new AlbumAdapter(getActivity());
        mGalleryAdapter.setOnItemClickListener(new OnItemClickListener<ImageEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, ImageEntity item, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), item, view}, this, changeQuickRedirect, false, 6839, new Class[]{Integer.TYPE, ImageEntity.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The holder of the tapped view is fetched so its select icon can be swapped in
                // place without rebinding the row.
                AlbumAdapter.ViewHolder holder = (AlbumAdapter.ViewHolder) mGallery.getChildViewHolder(view);
                // Membership uses ImageEntity.equals, so a tap on an equal entity from another
                // folder's list also counts as a deselect.
                if (mSelectedImages.contains(item)) {
                    item.setChecked(false);
                    holder.mSelectBox.setImageResource(R.drawable.common_ui_icon_album_unselected);
                    mSelectedImages.remove(item);
                } else {
                    // Deselecting is checked first, so it works even at the limit; with mMaxCount
                    // 10 and ten images chosen, tapping an eleventh shows the toast and returns
                    // before the counter or listener is touched.
                    if (mSelectedImages.size() >= mMaxCount) {
                        Toast.makeText(getActivity(), getString(R.string.common_ui_send_pic_number_limit, mMaxCount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.setChecked(true);
                    holder.mSelectBox.setImageResource(R.drawable.common_ui_icon_album_selected);
                    mSelectedImages.add(item);
                }
                // Same counter and preview-button logic as updateSelectedCount, applied after each
                // tap that changed the selection.
                int selectedNum = mSelectedImages.size();
                if (selectedNum > 0) {
                    // set send button true
                    setSendEnabled(true);
                    mSelectedNum.setText(String.valueOf(selectedNum));
                } else {
                    setSendEnabled(false);
                }
                // The listener is told the new count only for taps that changed the selection; the
                // over-limit branch has already returned.
                if (mSelectListener != null)
                    mSelectListener.onSelectChange(mSelectedImages.size());
            }
        });
        mGallery.setAdapter(mGalleryAdapter);
        mGalleryCategory.setOnClickListener(this);
        mPreviewBtn.setOnClickListener(this);
        initData();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // retrieveAllGallery emits a map of folders, which is flattened to a list and then
        // delivered on the main thread so the callbacks can touch views.
        mGallerySubscription = GalleryMapUseCase.createdUseCase(getActivity()).retrieveAllGallery()
                .map(new Func1<Map<String, FolderEntity>, List<FolderEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public List<FolderEntity> call(Map<String, FolderEntity> stringImageListMap) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{stringImageListMap}, this, changeQuickRedirect, false, 6843, new Class[]{Map.class}, List.class);
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        List<FolderEntity> folders = new ArrayList<>();
                        // The list follows the iteration order of the map's values, and that order
                        // decides which folder is shown first.
                        for (FolderEntity value : stringImageListMap.values()) {
                            folders.add(value);
                        }
                        return folders;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FolderEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6840, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // After the load completes, the bottom bar slides to translationY 0 after
                        // a long animation delay; withLayer renders it on a hardware layer while
                        // it moves.
                        ViewCompat.animate(mBottomNav).translationY(0)
                                .setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime))
                                .withLayer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6841, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Errors are only logged; by the Rx contract onCompleted does not follow,
                        // so the bottom bar does not slide in and the grid stays as it was.
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(List<FolderEntity> folderEntity) {
                        if (PatchProxy.proxy(new Object[]{folderEntity}, this, changeQuickRedirect, false, 6842, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The folder list is stored and the dialog is built before the grid is
                        // filled, so the category click can open a ready dialog.
                        mFolders = folderEntity;
                        initGalleryCategoryDialog(mFolders);
                        mCurrentFolderEntity = folderEntity.get(0);
                        mGalleryCategory.setText(mCurrentFolderEntity.getFolderName());
                        // Observable.just hands the first folder's image list to the grid adapter
                        // in a single emission.
                        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
                    }
                });

    }

    /**
     * Creates a new folder adapter and dialog on each call; onNext calls it, and onClick calls it
     * when the dialog does not exist yet.
     */
    private void initGalleryCategoryDialog(List<FolderEntity> folders) {
        if (PatchProxy.proxy(new Object[]{folders}, this, changeQuickRedirect, false, 6825, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mCategoryAdapter = new AlbumFolderAdapter(getActivity());
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener<FolderEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, FolderEntity folderEntity, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), folderEntity, view}, this, changeQuickRedirect, false, 6844, new Class[]{Integer.TYPE, FolderEntity.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismissing first fires the dismiss listener below, which brings the bottom bar
                // back, even when the same folder is picked.
                mAlbumFolderDialog.dismiss();
                if (mCurrentFolderEntity.equals(folderEntity))// 和已选择的一致，不再重新加载数据
                    return;
                refreshData(folderEntity);
            }
        });
        // Pushes the whole folder list into the dialog's adapter by subscribing it to a single
        // emission.
        Observable.just(folders).subscribe(mCategoryAdapter);
        mAlbumFolderDialog = new AlbumFolderDialog(getActivity(), mCategoryAdapter);
        mAlbumFolderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 6845, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Brings the bottom bar back after a short delay over a short duration;
                // setListener(null) removes the end listener set by the category click, so this
                // return animation does not open the dialog again.
                ViewCompat.animate(mBottomNav).translationY(0)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(null);
            }
        });
    }

    /**
     * 刷新目录
     */
    private void refreshData(FolderEntity folderEntity) {
        if (PatchProxy.proxy(new Object[]{folderEntity}, this, changeQuickRedirect, false, 6826, new Class[]{FolderEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each selected image that is equal to an entry of the new folder replaces that entry, so
        // the grid shows the selected instances with their checked flag already set.
        List<ImageEntity> imageEntities = folderEntity.getImageEntities();
        for (ImageEntity selectedImage : mSelectedImages) {
            int i = imageEntities.indexOf(selectedImage);
            if (i > -1)
                imageEntities.set(i, selectedImage);
        }
        folderEntity.setImageEntities(imageEntities);
        // The checked flag moves from the old folder to the new one, and updateItemData refreshes
        // both rows in the dialog.
        mCurrentFolderEntity.setChecked(false);
        folderEntity.setChecked(true);
        mCategoryAdapter.updateItemData(mCurrentFolderEntity, folderEntity);
        mCurrentFolderEntity = folderEntity;
        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
        // Unlike the first load in onNext, the folder name is shown in lower case after a switch.
        mGalleryCategory.setText(mCurrentFolderEntity.getFolderName().toLowerCase());
    }

    /**
     * With false the counter is removed from layout (GONE) and preview is disabled; callers set
     * the counter text only when enabling.
     */
    private void setSendEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6827, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mSelectedNum.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mPreviewBtn.setEnabled(enabled);
    }

    /**
     * Replaces the selection with the list coming back from the preview; for example, with A, B
     * and C selected and A and C returned, B is unchecked and redrawn in the grid, the selection
     * becomes A and C, and the counter shows 2.
     */
    private void updateSelectItem(List<ImageEntity> entities) {
        if (PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 6828, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        for (ImageEntity selectedImage : mSelectedImages) {
            // Only images dropped in the preview need redrawing; those kept are already checked in
            // the grid.
            if (!entities.contains(selectedImage)) {
                selectedImage.setChecked(false);
                mGalleryAdapter.updateItem(selectedImage);
            }
        }
        mSelectedImages.clear();
        mSelectedImages.addAll(entities);
        updateSelectedCount();
    }

    /**
     * 更新已选择的图片张数
     */
    private void updateSelectedCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty selection hides the counter and disables preview; otherwise the counter shows
        // the size, and the listener is told the new count in both cases.
        if (mSelectedImages.isEmpty()) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
            mSelectedNum.setText(String.valueOf(mSelectedImages.size()));
        }
        if (mSelectListener != null)
            mSelectListener.onSelectChange(mSelectedImages.size());
    }

    @Override
    public void onClick(View v) {
        // The analytics bridge sees the click first, and a return value of 1 ends the handling
        // here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6830, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dispatches by the clicked view's id; any other id is ignored.
        if (v.getId() == R.id.tv_send) {
            backWithResult();
        } else if (v.getId() == R.id.tv_preview) {
            // The preview opens on the current selection at index 0 and reports back through
            // onPreviewChange, since this fragment is its listener.
            AlbumPreviewPhotoFragment fragment = AlbumPreviewPhotoFragment.newInstance(mSelectedImages, 0, mImmersive);
            fragment.setPreviewChangeListener(this);
            addChildFragment(fragment);
        } else if (v.getId() == R.id.tv_gallery_category) {
            // The bottom bar first slides down by its own height; the dialog is shown only when
            // that animation ends, and it is built from mFolders if it does not exist yet.
            ViewCompat.animate(mBottomNav).translationY(mBottomNav.getHeight())
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6846, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (mAlbumFolderDialog == null) {
                                initGalleryCategoryDialog(mFolders);
                            }
                            mAlbumFolderDialog.show();
                        }
                    });
        }
    }

    /**
     * BACK from the preview replaces the selection and SEND finishes with the result; any other
     * action value is ignored.
     */
    @Override
    public void onPreviewChange(List<ImageEntity> selectedImages, int action) {
        if (PatchProxy.proxy(new Object[]{selectedImages, new Integer(action)}, this, changeQuickRedirect, false, 6831, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //  更改选择，同步数据
        if (action == AlbumPreviewPhotoFragment.OnPreviewChangeListener.BACK) {
            updateSelectItem(selectedImages);
        } else if (action == AlbumPreviewPhotoFragment.OnPreviewChangeListener.SEND) {
            backWithResult();
        }
    }

    /**
     * Leaves through the activity's normal back handling without calling the select listener.
     */
    public void backWithoutResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * setSelectListener must be called first; otherwise this throws IllegalArgumentException
     * before any work starts.
     */
    public void backWithResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mSelectListener == null) {
            throw new IllegalArgumentException("select listener is null!");
        }
        // concatMap keeps tap order, so a selection of A then B yields [pathA, pathB]; an empty
        // selection yields an empty list, which still reaches onSuccess.
        Observable.from(mSelectedImages)
                .concatMap(new Func1<ImageEntity, Observable<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<String> call(ImageEntity entity) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 6837, new Class[]{ImageEntity.class}, Observable.class);
                        if (result.isSupported) {
                            return (Observable<String>) result.result;
                        }
                        return Observable.just(entity.getImagePath());
                    }
                })
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(new SingleSubscriber<List<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(List<String> value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 6847, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mSelectListener.onSelect(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6848, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On failure the fragment leaves through the activity's back handling, and
                        // the listener gets no result.
                        getActivity().onBackPressed();
                    }
                });
    }

    /**
     * Adds the child over flyt_container on the child back stack, named by its class, and hides
     * the title view; commitAllowingStateLoss does not throw when the state has already been
     * saved.
     */
    private void addChildFragment(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6834, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            fm.beginTransaction()
                    .add(R.id.flyt_container, fragment)
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when a child fragment was on the back stack, so the host should not act;
     * returns false when there is none, leaving back to the host.
     */
    @Override
    public boolean onBackPress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6835, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 0) {
                if (mTitleView != null) {
                    mTitleView.setVisibility(View.VISIBLE);
                }
                // The fragment picked from getFragments at index count minus one is treated as the
                // top child for this back press.
                Fragment fragment = fm.getFragments().get(fm.getBackStackEntryCount() - 1);
                // The stack is popped unless the child is an OnBackPressListener and reports that
                // it consumed the back press itself.
                if (((fragment instanceof OnBackPressListener)
                        && !((OnBackPressListener) fragment).onBackPress())
                        || !(fragment instanceof OnBackPressListener)) {
                    fm.popBackStack();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 设置标题view，控制可见性
     */
    public void setTitleView(View view) {
        mTitleView = view;
    }

    /**
     * Required before backWithResult; it also receives the count after each change in the
     * selection.
     */
    public void setSelectListener(OnSelectListener onSelectListener) {
        mSelectListener = onSelectListener;
    }

    /**
     * onSelect receives the image file paths when the user finishes, and onSelectChange receives
     * the selected count after each change.
     */
    public interface OnSelectListener {
        void onSelect(List<String> images);

        void onSelectChange(int selectCount);
    }
}
