/*
 * onViewCreated cuts the emoji and the stickers into pages, each with its own column count, adds
 * one dot per page and gives the pager an adapter that builds a GridView per page. A tap on a cell
 * goes to onItemClicked, which acts by the item's type through mInteractions or by opening the
 * gallery. newInstance must set the interactions before the panel is tapped.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.AddEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.CustomEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.DeleteEmojiItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmojiEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmotionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.LianEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat page's emoticon panel: pages of the emoji of the default set (EmoticonManager), each page ending in
 * the delete key, then the sticker pages: the add key (the gallery, from which EmoticonCreateActivity keeps a
 * picture as the user's own sticker) and the stickers on the device. Its view is ChatEmoticonFragment's.
 */
public class ChatNewEmoticonFragment extends ChatEmoticonFragment {
    /**
     * An emoji page is a 7 by 3 grid of 21 cells. The last cell is the delete key, so each page
     * holds 20 emoji.
     */
    private static final int EMOJI_COLUMNS = 7;
    private static final int EMOJI_ROWS = 3;
    /**
     * A sticker page holds 4 by 2 = 8 cells and has no delete key.
     */
    private static final int STICKER_COLUMNS = 4;
    private static final int STICKER_ROWS = 2;

    private String mEmoticonPolicy;
    private com.cydetec.sdk.chatui.conv.chat.emoticon.ChatEmoticonInteractions mInteractions; // the top-level one, with emoji and delete

    /**
     * The same object goes to the base fragment and to mInteractions, whose type adds sendEmoji
     * and delete for onItemClicked.
     */
    public static ChatNewEmoticonFragment newInstance(ConvBean convBean, com.cydetec.sdk.chatui.conv.chat.emoticon.ChatEmoticonInteractions interactions) {
        ChatNewEmoticonFragment fragment = new ChatNewEmoticonFragment();
        fragment.setChatEmoticonInteractions(interactions);
        fragment.mInteractions = interactions;
        return fragment;
    }

    /** "enable" lets the user's own stickers be sent in this conversation. */
    public void initEmoticonPolicy(String emoticonPolicy) {
        mEmoticonPolicy = emoticonPolicy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The two lists run in parallel: columns.get(i) is the column count of the grid on page i.
        final List<List<EmotionItem>> pages = new ArrayList<>();
        final List<Integer> columns = new ArrayList<>();
        List<GifEmoticonManageBean> emoji = EmoticonManager.getInstance().getEmojiList();
        // EmoticonManager gives 80 emoji (U+1F600 to U+1F64F), so the 20-per-page cut makes
        // exactly 4 emoji pages. An empty list makes no emoji page.
        int perPage = EMOJI_COLUMNS * EMOJI_ROWS - 1;
        for (int from = 0; from < emoji.size(); from += perPage) {
            List<EmotionItem> page = new ArrayList<>();
            // Math.min clamps the end of the last page, so that page may hold fewer than 20 emoji.
            // It still ends with the delete key.
            for (GifEmoticonManageBean bean : emoji.subList(from, Math.min(from + perPage, emoji.size()))) {
                page.add(new EmojiEmoticonItem(bean));
            }
            page.add(new DeleteEmojiItem(null));
            pages.add(page);
            columns.add(EMOJI_COLUMNS);
        }
        List<EmotionItem> stickers = new ArrayList<>();
        // The add key always comes first, so there is at least one sticker page even when no
        // sticker is on disk.
        stickers.add(new AddEmoticonItem(null));
        for (GifEmoticonManageBean bean : EmoticonManager.getInstance().getStickerList()) {
            // Stickers in bag CUSTOM_BAG_ID, the user's own, become CustomEmoticonItem cells;
            // those in any other bag become LianEmoticonItem cells.
            stickers.add(bean.pId == EmoticonCreateActivity.CUSTOM_BAG_ID ? new CustomEmoticonItem(bean) : new LianEmoticonItem(bean));
        }
        perPage = STICKER_COLUMNS * STICKER_ROWS;
        for (int from = 0; from < stickers.size(); from += perPage) {
            // Each page is a subList view backed by stickers, which is not changed after this
            // point.
            pages.add(stickers.subList(from, Math.min(from + perPage, stickers.size())));
            columns.add(STICKER_COLUMNS);
        }

        // One dot per page. The first dot starts selected to match the pager's first page.
        final LinearLayout dots = findView(view, R.id.ll_points);
        for (int i = 0; i < pages.size(); i++) {
            PageViewPointView dot = new PageViewPointView(getContext());
            dot.setSelected(i == 0);
            dots.addView(dot);
        }
        ViewPager pager = findView(view, R.id.vp_face);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    dots.getChildAt(i).setSelected(i == position);
                }
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new grid is built each time the pager needs the page and is removed in
                // destroyItem. isViewFromObject can compare by identity because the grid itself is
                // the key returned here.
                GridView grid = new GridView(getContext());
                grid.setNumColumns(columns.get(position));
                grid.setAdapter(new ItemAdapter(getContext(), pages.get(position)));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the cell's index in the grid, not the page's, and the
                        // item comes from ItemAdapter.
                        onItemClicked((EmotionItem) parent.getItemAtPosition(position));
                    }
                });
                container.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Type -1 passes the bean to sendEmoji, -2 calls delete and -3 opens the gallery. Any other
     * type is sent as a GIF sticker built from the bean's id, name, bag id and url.
     */
    private void onItemClicked(EmotionItem item) {
        GifEmoticonManageBean bean = item.getBean();
        switch (item.getItemType()) {
            case -1:
                mInteractions.sendEmoji(bean);
                break;
            case -2:
                mInteractions.delete();
                break;
            case -3:
                startActivity(GalleryActivity.buildStartIntent(getContext(), 1, GalleryActivity.FROM_EMOTION_MANAGE_ACTIVITY));
                break;
            default:
                mInteractions.sendGifEmoticon(new GifEmoticonMsgBean(bean.id, bean.name, bean.pId, bean.url));
        }
    }

    /** A page's cells, each drawn by its item. */
    private static class ItemAdapter extends BaseListAdapter<EmotionItem> {
        ItemAdapter(Context context, List<EmotionItem> items) {
            super(context);
            setDatas(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItem(position).getView(mInflater, position, null, parent);
        }
    }
}
