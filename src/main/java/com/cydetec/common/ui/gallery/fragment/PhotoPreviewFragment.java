/*
 * Shows a list of image URLs in a swipeable pager that opens at a given page. newInstance packs
 * the URLs, a one-based start page and the scale type's ordinal into arguments, and onCreate
 * unpacks them. onCreateView then builds an ImagePagerAdapter from these values plus any options
 * set through the public setters, and turns the pager to the start page. The adapter is configured
 * only once, in init, so the watermark, placeholder, tap, picture size and page change setters
 * take effect only when called before the view is created. The getters read the pager's current
 * item and the adapter's current view, so they need the view to exist.
 */
package com.cydetec.common.ui.gallery.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.base.BaseFragment;
import com.cydetec.common.ui.gallery.adapter.ImagePagerAdapter;
import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;

import java.util.Arrays;
import java.util.List;

public class PhotoPreviewFragment extends BaseFragment {

    private List<String> mImageUrlList;
    private ImagePagerAdapter mAdapter;
    private int mCurrentPageIndex;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private PhotoViewAttacher.OnViewTapListener mClickListener;
    private ImageView.ScaleType mScaleType;
    private MyViewPager mViewPager;
    private Drawable mPlaceHolderDrawable;
    private int mWaterMarkRes = -1;
    private OnPictureSizeListener mPictureSizeListener;

    public PhotoPreviewFragment() {
    }

    public static PhotoPreviewFragment newInstance(List<String> imageUrls, int currentPage,
                                                   ImageView.ScaleType scaleType) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle bundle = new Bundle();
        // The list is copied into a String array because the bundle stores string arrays.
        String[] urls = new String[imageUrls.size()];
        imageUrls.toArray(urls);
        bundle.putStringArray(InputParamKey.IMAGE_URL_LIST, urls);
        bundle.putInt(InputParamKey.PAGE_INDEX, currentPage);
        // The scale type is stored as its enum ordinal and mapped back through values() in
        // onCreate.
        bundle.putInt(InputParamKey.SCALE_TYPE, scaleType.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String urls[] = args.getStringArray(InputParamKey.IMAGE_URL_LIST);
        if (urls != null) {
            // Arrays.asList gives a fixed-size list backed by the array; if the key is missing,
            // the list stays null, which getCurrentImageUrl checks for.
            mImageUrlList = Arrays.asList(urls);
        }
        // With no stored value, ordinal 0 selects the first ScaleType constant.
        mScaleType = ImageView.ScaleType.values()[args.getInt(InputParamKey.SCALE_TYPE, 0)];
        // The page index is one-based and defaults to 1, the first image.
        mCurrentPageIndex = args.getInt(InputParamKey.PAGE_INDEX, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_preview, container, false);
        initView(rootView);
        init();
        return rootView;
    }

    @Nullable
    public Drawable getCurrentDrawable() {
        // Looks up the pv_photo view inside the adapter's current page and returns its drawable
        // only if that view is an ImageView; otherwise it returns null.
        View view = mAdapter.getCurrentView().findViewById(R.id.pv_photo);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            return imageView.getDrawable();
        } else {
            return null;
        }
    }

    @Nullable
    public View getCurrentView() {
        return mAdapter.getCurrentView();
    }

    private void init() {
        // The adapter is built from the fields as they stand at this moment, so later setter calls
        // do not reach it; the null argument is passed as is.
        mAdapter = new ImagePagerAdapter(getActivity(), mImageUrlList, null, mClickListener);
        mAdapter.setImageScaleType(mScaleType);
        mAdapter.setWaterMarkRes(mWaterMarkRes);
        mAdapter.setPlaceHolderDrawable(mPlaceHolderDrawable);
        mAdapter.setPictureSizeListener(mPictureSizeListener);
        mViewPager.setAdapter(mAdapter);
        // Converts the one-based page to the pager's zero-based item, so a start page of 3 opens
        // item 2.
        mViewPager.setCurrentItem(mCurrentPageIndex - 1);
        // The listener is added after setCurrentItem, so it hears only later page changes and not
        // the start page; it is skipped if none was set before this point.
        if (mPageChangeListener != null) {
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }
    }

    private void initView(View rootView) {
        mViewPager = (MyViewPager) rootView.findViewById(R.id.vp_photo_preview);
    }

    private void setImageUrlList(List<String> imageUrlList) {
        mImageUrlList = imageUrlList;
    }

    private void setCurrentPageIndex(int currentPage) {
        mCurrentPageIndex = currentPage;
    }

    private void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /**
     * Passed to the adapter in init; the default is -1.
     */
    public void setWaterMarkRes(int waterMarkRes) {
        mWaterMarkRes = waterMarkRes;
    }

    public void setPlaceHolderDrawable(Drawable placeHolderDrawable) {
        mPlaceHolderDrawable = placeHolderDrawable;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    public void setOnClickListener(PhotoViewAttacher.OnViewTapListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     *
     * 用于修改图片显示模式，需要加载图片完成后才可修改
     * @param pictureSizeListener
     */
    public void setPictureSizeListener(OnPictureSizeListener pictureSizeListener) {
        mPictureSizeListener = pictureSizeListener;
    }

    @Nullable
    public String getCurrentImageUrl() {
        if (mImageUrlList != null) {
            // Uses the pager's zero-based current item as the list index, which requires the view
            // to have been created.
            return mImageUrlList.get(mViewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    /**
     * 用于修改图片显示模式，需要加载图片完成后才可修改。
     * 例如：
     *       pictureSizeListener = new OnPictureSizeListener() {
     *             @Override
     *             public ImageView.ScaleType onLoadPicture(Bitmap resource) {
     *                 int height = resource.getHeight();
     *                 int weight = resource.getWidth();
     *                 if (height / weight >= 3) {
     *                     return ImageView.ScaleType.FIT_XY;
     *                 }
     *               return null;
     *             }
     *         };
     */
    public interface OnPictureSizeListener {
        /**
         * 当图片加载成功后，可以设置图片的显示模式
         *
         * @param resource The loaded resource.
         * @return the ScaleType at which to display the Image Resource in the given image view.
         */
        ImageView.ScaleType onLoadPicture(Bitmap resource);
    }

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private interface InputParamKey {
        String IMAGE_URL_LIST = "image_url_list";
        String PAGE_INDEX = "page_index";
        String SCALE_TYPE = "scale_type";
    }
}
