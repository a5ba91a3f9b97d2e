/*
 * Shows the sticker list as pages of a 2 by 4 grid in a swipeable pager with dot indicators. A
 * tapped sticker is sent through ChatEmoticonInteractions, and a long press shows a GIF preview
 * that follows the finger. onViewCreated loads the list, works out the page count, builds one
 * EmoticonAdapter per page and then the dots; changing page swaps mCurrentAdapter and the selected
 * dot. A long press sets mIsMoving and makes the pager pass touches to the grid. After that,
 * onTouch maps each move to a cell and updates the preview until the finger lifts or the gesture
 * is cancelled.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.dynamicproxy.NullSafeCallback;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatEmoticonFragment extends ChatUiBaseFragment implements View.OnTouchListener {
    /**
     * ROW_COUNT times COLUMN_COUNT gives 8 stickers per page; onTouch also uses both values to map
     * touch coordinates to cells.
     */
    private static final int ROW_COUNT = 2;
    private static final int COLUMN_COUNT = 4;
    private TouchInterceptViewPager mViewPager;
    private final List<EmoticonAdapter> mEmoticonAdapterList = new ArrayList<>();
    private PageViewPointView[] mIndicatorDots;
    private LinearLayout mIndicatorDotsView;
    private GifPreviewWindow mWindow;
    private EmoticonAdapter mCurrentAdapter;
    private boolean mIsMoving = false;
    /**
     * -1 means no preview is shown; any other value is an index into the current page's adapter.
     */
    private int mPreviewEmoticonIndex = -1;
    private List<GifEmoticonManageBean> mStickerList;

    /**
     * The wrapper object stays the same; attach, detach and the setter only change its target.
     */
    private ChatEmoticonInteractions mActivityCallback = NullSafeCallback.wrap(ChatEmoticonInteractions.class);

    public interface ChatEmoticonInteractions {
        void sendGifEmoticon(GifEmoticonMsgBean info);
    }

    public static ChatEmoticonFragment newInstance() {
        return new ChatEmoticonFragment();
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    public void setChatEmoticonInteractions(@NonNull ChatEmoticonInteractions callback) {
        // Null is ignored, so this cannot clear the target; onDetach does that.
        if (callback != null) {
            NullSafeCallback.update(mActivityCallback, callback);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the target only if it implements the interface; otherwise a target
        // given earlier through the setter stays.
        if (context instanceof ChatEmoticonInteractions) {
            NullSafeCallback.update(mActivityCallback, context);
        }
    }

    @Override
    public void onDetach() {
        // The target is reset on detach, whether it came from onAttach or from the setter.
        NullSafeCallback.update(mActivityCallback, null);
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_chat_emoticon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = ViewHelper.findView(view, R.id.vp_face);
        mIndicatorDotsView = ViewHelper.findView(view, R.id.ll_points);
        // The list must be loaded before the page count and adapters are built. initPoint runs
        // after initViewPager because the page listener reads mIndicatorDots only when a page is
        // selected.
        initStickerList();
        int pageCount = calculatePageCount(mStickerList, ROW_COUNT * COLUMN_COUNT);
        initViewPager(pageCount);
        initPoint(pageCount);
    }

    private void initStickerList() {
        mStickerList = EmoticonManager.getInstance().getStickerList();
        // An empty list still produces one empty page, since calculatePageCount returns at least
        // 1.
        if (mStickerList.isEmpty()) {
            ToastUtil.toast(getContext(), R.string.chatui_emoticon_data_not_loaded);
        }
    }

    private void initViewPager(final int pageCount) {
        for (int i = 0; i < pageCount; i++) {
            // getSubEmoticonList returns a subList view, so every page adapter reads from the same
            // backing list.
            EmoticonAdapter faceAdapter = new EmoticonAdapter(getContext(), getSubEmoticonList(i));
            mEmoticonAdapterList.add(faceAdapter);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentAdapter = mEmoticonAdapterList.get(position);
                // With only one page, no dot is toggled.
                if (pageCount > 1) {
                    final int length = pageCount;
                    for (int i = 0; i < length; i++) {
                        mIndicatorDots[i].setSelected(i == position);
                    }
                }
            }
        });
        PagerAdapter pagerAdapter = new EmoticonPagerAdapter(pageCount);
        mViewPager.setAdapter(pagerAdapter);
        // 默认先显示第一页内容.
        mCurrentAdapter = mEmoticonAdapterList.get(0);
    }

    private void initPoint(final int pageCount) {
        // There is one dot per page, and only the first is selected, matching the pager's starting
        // page.
        mIndicatorDots = new PageViewPointView[pageCount];

        // default is the first one.
        for (int i = 0; i < pageCount; ++i) {
            PageViewPointView pointView = new PageViewPointView(getContext());
            pointView.setSelected(i == 0);
            mIndicatorDots[i] = pointView;
            mIndicatorDotsView.addView(mIndicatorDots[i]);
        }
    }

    /**
     * This is ceiling division with a minimum of 1. For 17 stickers at 8 per page, 17/8 gives 2,
     * and 17 is greater than 16, so there are 3 pages; an empty or null list gives 1.
     */
    private static int calculatePageCount(List<GifEmoticonManageBean> emoticonList, int emoticonPerPage) {
        int pageCount = 1;
        if (!CollectionUtil.isEmpty(emoticonList)) {
            int emoticonCount = emoticonList.size();
            pageCount = emoticonCount / emoticonPerPage;
            if (emoticonCount > pageCount * emoticonPerPage) {
                ++pageCount;
            }
            if (pageCount == 0) {
                pageCount = 1;
            }
        }
        return pageCount;
    }

    /**
     * Page n covers indexes from 8n up to min(8n+8, size). For 17 stickers, page 2 holds only
     * index 16, and a page past the end gets an empty list.
     */
    private List<GifEmoticonManageBean> getSubEmoticonList(int pageNum) {
        final int all = mStickerList.size();
        final int count = ROW_COUNT * COLUMN_COUNT;
        int from = count * pageNum;
        if (from >= all) {
            return Collections.emptyList();
        } else {
            int to = Math.min(from + count, all);
            return mStickerList.subList(from, to);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are handled only after a long press has started a preview; otherwise this
        // returns false, so the grid's normal click and long-click detection goes on.
        if (mIsMoving) {
            int action = event.getActionMasked();
            float x = event.getX();
            float y = event.getY();

            GridView gridView = (GridView) v;
            // Each row is height/2 tall and each column width/4 wide. On a 400 by 200 grid, a
            // touch at (250, 150) gives row 150/100 = 1 and column 250/100 = 2.
            int row = (int) (y / (gridView.getHeight() / ROW_COUNT));
            int column = (int) (x / (gridView.getWidth() / COLUMN_COUNT));
            // Clamping keeps a finger dragged outside the grid on the nearest edge cell.
            if (row <= 0)
                row = 0;
            if (row >= ROW_COUNT)
                row = ROW_COUNT - 1;
            if (column <= 0)
                column = 0;
            if (column >= COLUMN_COUNT)
                column = COLUMN_COUNT - 1;

            final int listSize = mCurrentAdapter.getCount();
            if (row >= listSize / COLUMN_COUNT
                    && column >= listSize % COLUMN_COUNT) {
                column = listSize % COLUMN_COUNT;
                row = listSize / COLUMN_COUNT - 1;
            }
            int index = row * COLUMN_COUNT + column;
            // An index past the last sticker is pulled back to it. With 3 stickers, row 1 column 1
            // gives 5, which becomes 2. On an empty page the index becomes -1, which
            // updatePreviewEmoticon ignores.
            if (index >= mCurrentAdapter.getCount())
                index = mCurrentAdapter.getCount() - 1;

            switch (action) {
                // Lifting or cancelling ends preview mode: the state is reset, the pager takes
                // touches back, and the window is hidden.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPreviewEmoticonIndex = -1;
                    mViewPager.setShouldPassTouchEventToChild(false);
                    mIsMoving = false;
                    dismissPreviewWindow();
                    break;
                default:
                    if (mIsMoving) {
                        // The preview changes only when the finger enters a different cell.
                        updatePreviewEmoticon(gridView, index);
                    } else {
                        mPreviewEmoticonIndex = -1;
                    }
                    break;
            }
            // Consuming the event while previewing keeps the grid's own touch handling from
            // running, so a drag is neither scrolled nor taken as a click.
            return true;
        }
        return false;
    }

    private void showPreview(View iconContainer, int emoticonIndex) {
        // The window is created on first use and reused after that.
        if (mWindow == null) {
            mWindow = new GifPreviewWindow(getContext());
        }
        mPreviewEmoticonIndex = emoticonIndex;
        GifEmoticonManageBean gifBean = mCurrentAdapter.getItem(emoticonIndex);
        mWindow.showOrUpdate(iconContainer, gifBean);
    }

    private void updatePreviewEmoticon(GridView gridView, int newEmoticonIndex) {
        if (newEmoticonIndex != mPreviewEmoticonIndex
                && newEmoticonIndex >= 0) {
            // The cell's child view anchors the preview window.
            View anchorView = gridView.getChildAt(newEmoticonIndex);
            showPreview(anchorView, newEmoticonIndex);
        }
    }

    private void dismissPreviewWindow() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    private class EmoticonPagerAdapter extends PagerAdapter {
        private final int mPageCount;
        private final int mBackgroundColor;

        public EmoticonPagerAdapter(int pageCount) {
            mPageCount = pageCount;
            // The panel color is resolved once per pager adapter and shared by every page.
            mBackgroundColor = ContextCompat.getColor(getContext(), R.color.chatui_chat_emoticon_panel_bg);
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its own GridView, so identity is the match test.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(COLUMN_COUNT);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setBackgroundColor(mBackgroundColor);
            // The page position indexes mEmoticonAdapterList, which has pageCount entries,
            // matching getCount.
            gridView.setAdapter(mEmoticonAdapterList.get(position));
            // Every page sends its touches to the fragment's onTouch, which does nothing until
            // preview mode starts.
            gridView.setOnTouchListener(ChatEmoticonFragment.this);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GifEmoticonManageBean gifBean = (GifEmoticonManageBean) parent.getItemAtPosition(position);
                    // 转换emoticon实体类, 发出表情消息.
                    mActivityCallback.sendGifEmoticon(new GifEmoticonMsgBean(
                            gifBean.id, gifBean.name, gifBean.pId, gifBean.url));
                }
            });
            // Returning false leaves the long click unconsumed. Because mIsMoving is now true,
            // onTouch consumes the following touches, so the grid never sees the release as a tap.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    mViewPager.setShouldPassTouchEventToChild(true);
                    mIsMoving = true;
                    showPreview(view, position);
                    return false;
                }
            });
            // The page fills the pager, and the returned grid is the key later passed to
            // isViewFromObject and destroyItem.
            container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            // The key is the grid added in instantiateItem, so removing it takes the page out of
            // the pager.
            container.removeView(v);
        }
    }

}
