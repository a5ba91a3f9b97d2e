/*
 * Pages through the images passed in the intent, lets the user select or unselect each one, and
 * returns the list to the caller. buildChatImagePreviewIntent writes the "index", "data" and
 * optional "is_send_original_image" extras, which initIntentData reads back before the pager is
 * built. mPageIndex is shared between the pager callback and the select button, so the button
 * always acts on the page currently shown. Leaving goes through back(), which sets result PHOTO
 * for the back button or a photo tap and SEND for the send button.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.view.MyViewPager;
import com.cydetec.common.ui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewActivity extends ChatUiBaseActivity implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Result codes passed to setResult: PHOTO when the preview is simply closed, SEND when the
     * user confirms sending.
     */
    public static final int PHOTO = 2;
    public static final int SEND = 3;

    private LinearLayout mBackBtn;
    private ImageView mSelectorBtn;
    private TextView mSendBtn;
    private MyViewPager mImageBrowser;
    private TextView mImageNum, mImageIndex, mSendNum;

    private ArrayList<ImageItem> mSelectedImageList;
    private ArrayList<ImageItem> mImageList;
    /**
     * File URI strings derived from mImageList, one per item and in the same order, so pager
     * positions index both lists.
     */
    private List<String> mImagePaths;
    /**
     * Index of the page on screen. It is first taken from the intent and then updated only by
     * onPageSelected.
     */
    private int mPageIndex;

    public static Intent buildChatImagePreviewIntent(Context context, ArrayList<ImageItem> images,
                                                     int currentImagePosition) {
        Intent intent = new Intent(context, GalleryPreviewActivity.class);
        intent.putExtra("index", currentImagePosition);
        intent.putParcelableArrayListExtra("data", images);
        return intent;
    }

    /**
     * The gallery's preview: the "send original" choice travels along and comes back with the result.
     */
    public static Intent buildChatImagePreviewIntent(Context context, ArrayList<ImageItem> images,
                                                     int currentImagePosition, boolean isSendOriginalImage) {
        Intent intent = buildChatImagePreviewIntent(context, images, currentImagePosition);
        intent.putExtra("is_send_original_image", isSendOriginalImage);
        return intent;
    }

    /**
     * Expects a non-null bundle; getInt would throw if the activity was started without extras.
     */
    protected void initIntentData(Bundle bundle) {
        mPageIndex = bundle.getInt("index", 0);
        mImageList = bundle.getParcelableArrayList("data");
        mImagePaths = new ArrayList<>();
        mSelectedImageList = new ArrayList<>();

        if (mImageList != null && !mImageList.isEmpty()) {
            // Every passed image counts as selected at start, whatever its own isSelected flag is.
            // For example, with 3 images the counter shows 3 and send is enabled.
            mSelectedImageList.addAll(mImageList);
            for (ImageItem imageItem : mImageList) {
                mImagePaths.add("file:///" + imageItem.getImagePath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the pager setup below, which reads mImagePaths, mPageIndex and
        // mSelectedImageList.
        initIntentData(getIntent().getExtras());

        setContentView(R.layout.chatui_activity_gallery_preview);
        findViews();

        // initIntentData always assigns a new list, so this branch runs even when no images were
        // passed.
        if (mImagePaths != null) {
            mImageBrowser.setAdapter(new ImagePagerAdapter(this, mImagePaths,
                    GalleryPreviewActivity.this));
            mImageBrowser.setCurrentItem(mPageIndex);
            mImageBrowser.addOnPageChangeListener(this);
            // The total and the 1-based position are shown separately. With 5 images and index 2,
            // the views read "3" and "/5".
            mImageNum.setText("/" + mImagePaths.size());
            mImageIndex.setText(Integer.toString(mPageIndex + 1));
            mSendNum.setVisibility(View.VISIBLE);
            mSendNum.setText(mSelectedImageList.size() + "");
            mSendBtn.setEnabled(true);//默认全部选中
        }
    }

    private void findViews() {
        mImageBrowser = (MyViewPager) findViewById(R.id.imageBrowser);
        mBackBtn = (LinearLayout) findView(R.id.btn_back);
        mSelectorBtn = (ImageView) findView(R.id.btn_select);
        mImageIndex = (TextView) findView(R.id.tv_index);
        mImageNum = (TextView) findView(R.id.tv_number);
        mSendNum = (TextView) findView(R.id.tv_selected_num);
        mSendBtn = (TextView) findView(R.id.tv_send);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(PHOTO);
            }
        });

        mSelectorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the page tracked in mPageIndex. The item's own flag and its membership
                // in mSelectedImageList are toggled together so the count matches the flags.
                ImageItem image = mImageList.get(mPageIndex);
                if (image.isSelected()) {
                    image.setSelected(false);
                    // remove uses equals and drops only the first matching entry.
                    mSelectedImageList.remove(image);
                    mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_unselected);
                } else {
                    image.setSelected(true);
                    mSelectedImageList.add(image);
                    mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_selected);
                }

                // Once the last selection is cleared, the counter is hidden and send is disabled,
                // so SEND cannot be returned with nothing selected.
                if (mSelectedImageList.isEmpty()) {
                    mSendNum.setVisibility(View.GONE);
                    mSendBtn.setEnabled(false);
                } else {
                    mSendNum.setVisibility(View.VISIBLE);
                    mSendNum.setText(mSelectedImageList.size() + "");
                    mSendBtn.setEnabled(true);
                }
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(SEND);
            }
        });
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        back(PHOTO);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPageIndex in step with the pager so the select button toggles the image now
        // shown.
        mPageIndex = position;
        mImageIndex.setText(Integer.toString(position + 1));

        ImageItem imageItem = mImageList.get(position);
        // The icon follows the item's own isSelected flag, not membership in mSelectedImageList.
        if (imageItem.isSelected()) {
            mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_selected);
        } else {
            mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_unselected);
        }
    }

    /**
     * Returns the whole mImageList, whose items carry the selection flags changed here, not
     * mSelectedImageList. The original-image flag from the launching intent is echoed back and
     * defaults to false when it was never set.
     */
    private void back(int resultCode) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", mImageList);
        intent.putExtra("is_send_original_image", getIntent().getBooleanExtra("is_send_original_image", false));
        setResult(resultCode, intent);
        finish();
    }
}
