/*
 * An abstract full-screen image gallery. startPhotoActivity packs a list of image paths and a
 * start index into the intent. onCreate reads them back, adds any overlay views a subclass
 * supplies, and hands a PhotoCommonAdapter to the ImageBrowser from the layout. Pages load through
 * Picasso under one shared tag, paused while the user drags and resumed when the pager settles or
 * goes idle. Subclasses customise it by overriding the empty hooks, which the page listener and
 * image callback forward to.
 */
package com.cydetec.common.ui.gallery.acvivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.adapter.PhotoCommonAdapter;
import com.cydetec.common.ui.base.BaseActivity;
import com.cydetec.common.ui.view.ImageBrowser;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PhotoCommonActivity extends BaseActivity {
    /**
     * Static and fixed to this class name, so every gallery instance and subclass tags its Picasso
     * requests the same way, and pausing the tag in one affects the requests of all.
     */
    private static final String TAG = PhotoCommonActivity.class.getSimpleName();

    /**
     * Intent extra keys written by startPhotoActivity and read back in initData.
     */
    private static final String IMAGES = "images";
    private static final String INDEX = "index";

    private PhotoCommonAdapter mGalleryAdapter;
    private ImageBrowser mImageBrowser;

    private List<String> mImagePaths;
    private int mPageIndex;

    public static void startPhotoActivity(Context context, Class<? extends PhotoCommonActivity> activityClazz, ArrayList<String> images, int index) {
        Intent intent = new Intent(context, activityClazz);
        intent.putStringArrayListExtra(IMAGES, images);
        intent.putExtra(INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_ui_gallery_layout);
        // initData must run first, since initView reads the paths and start index it sets.
        initData();
        initView();
    }

    private void initView() {
        RelativeLayout rootContainer = (RelativeLayout) findViewById(R.id.root_gallery_common);
        mImageBrowser = (ImageBrowser) findViewById(R.id.ib_gallery_common);
        LinkedHashMap<View, RelativeLayout.LayoutParams> viewsMap = inflateViews();
        if (viewsMap != null) {
            int viewIndex = 0;
            for (Map.Entry<View, RelativeLayout.LayoutParams> entry : viewsMap.entrySet()) {
                View view = entry.getKey();
                RelativeLayout.LayoutParams params = entry.getValue();
                if (view != null && params != null) {
                    // Each accepted view is inserted at the next index from 0, ahead of the
                    // layout's own children and in map order. Entries with a null view or null
                    // params are skipped without using an index, e.g. A, null, B puts A at 0 and B
                    // at 1.
                    rootContainer.addView(view, viewIndex, params);
                    viewIndex++;
                }
            }
        }
        // Without an images extra the method stops here, leaving the browser with no adapter or
        // page listener.
        if (mImagePaths == null) {
            return;
        }
        mGalleryAdapter = new PhotoCommonAdapter(this, mImagePaths);
        mGalleryAdapter.setImageCallback(mImageCallback);

        mImageBrowser.setPagerAdapter(mGalleryAdapter, mImagePaths.size(), showIndicator());
        mImageBrowser.setPagerIndex(mPageIndex);

        mImageBrowser.setOnPageChangeListener(mPageChangeListener);
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to page 0 when no index extra was passed.
        mPageIndex = intent.getIntExtra(INDEX, 0);
        mImagePaths = intent.getStringArrayListExtra(IMAGES);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageBrowser.setOnPageChangeListener(null);
        // The adapter is only created when image paths were passed in
        if (mGalleryAdapter != null) {
            mGalleryAdapter.setImageCallback(null);
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            PhotoCommonActivity.this.onPageScrolled(position, positionOffset, positionOffsetPixels);

        }

        @Override
        public void onPageSelected(int position) {
            PhotoCommonActivity.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_SETTLING:
                case ViewPager.SCROLL_STATE_IDLE:
                    // 停止滑动时，恢复加载
                    Picasso.with(PhotoCommonActivity.this).resumeTag(TAG);
                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:
                    // 正在滑动，暂停加载
                    Picasso.with(PhotoCommonActivity.this).pauseTag(TAG);
                    break;
            }
            // The subclass hook runs for every state, after Picasso's pause or resume.
            PhotoCommonActivity.this.onPageScrollStateChanged(state);
        }
    };


    /**
     * Default is no indicator; the value is passed to ImageBrowser.setPagerAdapter.
     */
    public boolean showIndicator() {
        return false;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {

    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onItemCreated(String src, PhotoView photoView) {

    }

    public void onItemDestroy(String src, PhotoView photoView) {

    }

    /**
     * Return overlay views keyed to their RelativeLayout params; null adds none.
     */
    public LinkedHashMap<View, RelativeLayout.LayoutParams> inflateViews() {
        return null;
    }

    private PhotoCommonAdapter.ImageCallback mImageCallback = new PhotoCommonAdapter.ImageCallback() {

        @Override
        public void onItemInstantiate(String src, PhotoView photoView) {
            Picasso picasso = Picasso.with(PhotoCommonActivity.this);
            File file = new File(src);
            final RequestCreator requestCreator;
            // A string naming an existing regular file is loaded from disk; anything else, such as
            // a content or network URI, goes through Uri.parse.
            if (file.isFile() && file.exists()) {
                requestCreator = picasso.load(file);
            } else {
                requestCreator = picasso.load(Uri.parse(src));
            }
            // fit() defers the load until the PhotoView has a measured size, and the shared tag
            // lets the scroll listener pause and resume this request.
            requestCreator.placeholder(R.drawable.icon_gridview_picture_placeholder)
                    .error(R.drawable.title_back_black)
                    .centerInside().fit().tag(TAG)
                    .into(photoView);
            onItemCreated(src, photoView);
        }

        @Override
        public void onItemDestroy(String src, PhotoView photoView) {
            // The subclass hook runs before the pending load for this view is cancelled.
            PhotoCommonActivity.this.onItemDestroy(src, photoView);
            Picasso.with(PhotoCommonActivity.this).cancelRequest(photoView);
        }
    };
}
