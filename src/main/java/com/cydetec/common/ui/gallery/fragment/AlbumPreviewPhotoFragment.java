package com.cydetec.common.ui.gallery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.common.ui.gallery.entity.ImageEntity;
import com.cydetec.common.ui.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewPhotoFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        OnBackPressListener {

    /**
     * Argument keys written by newInstance and read back in onCreate, so both sides must use these
     * same constants.
     */
    private static final String INDEX = "index";
    private static final String DATA = "data";
    private static final String IMMERSIVE = "immersive";

    private CommonTitleBar mTitleBarView;
    private ImageView mSelectorBtn;
    private TextView mSendBtn, mSendNum, mImageIndex, mImageNum;
    private List<ImageEntity> mImageList;//用于展示列表
    private List<String> mImagePaths;//用于图片浏览fragment
    /**
     * Starts as a copy of every passed image, not only the checked ones, then grows and shrinks as
     * the selector toggles; the listener receives this list and the send counter shows its size.
     */
    private List<ImageEntity> mSelectedImageList;//用于返回结果
    /**
     * Zero-based position of the page on screen; the selector click reads the entity at this
     * index, so it has to track onPageSelected.
     */
    private int mPageIndex = 0;
    private boolean mImmersive = false;

    private OnPreviewChangeListener mPreviewChangeListener;

    /**
     * Packs the images, the zero-based start position and the immersive title bar flag into
     * arguments so they are read back in onCreate.
     */
    public static AlbumPreviewPhotoFragment newInstance(ArrayList<ImageEntity> list, int index, boolean immersive) {
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        bundle.putParcelableArrayList(DATA, list);
        bundle.putBoolean(IMMERSIVE, immersive);
        AlbumPreviewPhotoFragment fragment = new AlbumPreviewPhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // When a key is missing, the field's initial value is used instead: index 0 and
        // non-immersive.
        mPageIndex = bundle.getInt(INDEX, mPageIndex);
        mImageList = bundle.getParcelableArrayList(DATA);
        mImmersive = bundle.getBoolean(IMMERSIVE, mImmersive);
        mImagePaths = new ArrayList<>();
        mSelectedImageList = new ArrayList<>();
        if (mImageList != null && !mImageList.isEmpty()) {
            mSelectedImageList.addAll(mImageList);
            for (ImageEntity image : mImageList) {
                mImagePaths.add("file:///" + image.getImagePath());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_ui_fragment_preview_album, container, false);
        initView(rootView);
        init();
        return rootView;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager reports zero-based positions while the counter is one-based, so position 2
        // shows "3" next to the "/N" total.
        mPageIndex = position;
        mImageIndex.setText(String.valueOf(position + 1));
        // The icon follows the checked flag of the entity for the page now shown.
        if (mImageList.get(position).isChecked()) {
            mSelectorBtn.setImageResource(R.drawable.common_ui_icon_album_selected);
        } else {
            mSelectorBtn.setImageResource(R.drawable.common_ui_icon_album_unselected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Must run after initView because it uses the bound views. initCommonTitleBar must come first,
     * since it creates mSelectorBtn, which the listener below is attached to.
     */
    private void init() {
        initCommonTitleBar();
        initPhotoPreviewFragment();
        // mImagePaths is created in onCreate, so this sets the starting counter and a send count
        // equal to the full starting selection; five images opened at index 0 give "/5", "1" and a
        // send count of 5.
        if (mImagePaths != null) {
            mImageNum.setText("/" + mImagePaths.size());
            mImageIndex.setText(String.valueOf(mPageIndex + 1));
            mSendNum.setVisibility(View.VISIBLE);
            mSendNum.setText(String.valueOf(mSelectedImageList.size()));
            mSendBtn.setEnabled(true);
        }
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the selection with SEND before asking the activity to go back.
                back(OnPreviewChangeListener.SEND);
                getActivity().onBackPressed();
            }
        });
        mSelectorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles both the entity's checked flag and its membership in the selection list,
                // so the two stay paired for the page shown.
                ImageEntity image = mImageList.get(mPageIndex);
                if (image.isChecked()) {
                    image.setChecked(false);
                    mSelectedImageList.remove(image);
                    mSelectorBtn.setImageResource(R.drawable.common_ui_icon_album_unselected);
                } else {
                    image.setChecked(true);
                    mSelectedImageList.add(image);
                    mSelectorBtn.setImageResource(R.drawable.common_ui_icon_album_selected);
                }
                // Deselecting the last image hides the count and disables send; selecting any
                // image shows the count and enables it again.
                if (mSelectedImageList.isEmpty()) {
                    mSendNum.setVisibility(View.GONE);
                    mSendBtn.setEnabled(false);
                } else {
                    mSendNum.setVisibility(View.VISIBLE);
                    mSendNum.setText(String.valueOf(mSelectedImageList.size()));
                    mSendBtn.setEnabled(true);
                }
            }
        });
    }

    private void initPhotoPreviewFragment() {
        // PhotoPreviewFragment takes a 1-based page index
        PhotoPreviewFragment photoPreviewFragment = PhotoPreviewFragment.newInstance(mImagePaths, mPageIndex + 1,
                ImageView.ScaleType.FIT_CENTER);
        // Registers this fragment so swipes in the nested pager reach onPageSelected; the start
        // page itself is not reported, which is why init sets the index text directly.
        photoPreviewFragment.setPageChangeListener(this);
        // replace puts the pager fragment into the imageBrowser container, and
        // commitAllowingStateLoss lets the commit go ahead even if the host state has already been
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.imageBrowser, photoPreviewFragment).commitAllowingStateLoss();
    }

    private void initCommonTitleBar() {
        mTitleBarView.setLeftTextColor(getResources().getColor(R.color.white));
        mTitleBarView.setLeftText(R.string.common_ui_action_back);
        mTitleBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The select action starts with the selected icon because every image begins in the
        // selection list; the view it creates becomes mSelectorBtn.
        CommonTitleBar.ImageAction selectAction =
                new CommonTitleBar.ImageAction(R.drawable.common_ui_icon_album_selected);
        mTitleBarView.addAction(selectAction);
        mSelectorBtn = (ImageView) mTitleBarView.getViewByAction(selectAction);
        mTitleBarView.setImmersive(mImmersive);
    }

    private void initView(View rootView) {
        mImageIndex = (TextView) rootView.findViewById(R.id.tv_index);
        mImageNum = (TextView) rootView.findViewById(R.id.tv_number);
        mSendNum = (TextView) rootView.findViewById(R.id.tv_selected_num);
        mSendBtn = (TextView) rootView.findViewById(R.id.tv_send);
        mTitleBarView = (CommonTitleBar) rootView.findViewById(R.id.ctb_title_bar);
    }

    /**
     * Does nothing when no listener is set; otherwise hands over the live selection list together
     * with the code.
     */
    private void back(int code) {
        if (mPreviewChangeListener != null) {
            mPreviewChangeListener.onPreviewChange(mSelectedImageList, code);
        }
    }

    @Override
    public boolean onBackPress() {
        // Reports the current selection with BACK and returns false.
        back(OnPreviewChangeListener.BACK);
        return false;
    }

    public void setPreviewChangeListener(OnPreviewChangeListener previewChangeListener) {
        mPreviewChangeListener = previewChangeListener;
    }

    /**
     * The code passed to onPreviewChange tells whether the user left through the back path or the
     * send button.
     */
    interface OnPreviewChangeListener {
        int BACK = 100;
        int SEND = 101;

        void onPreviewChange(List<ImageEntity> imageEntityList, int code);
    }
}
