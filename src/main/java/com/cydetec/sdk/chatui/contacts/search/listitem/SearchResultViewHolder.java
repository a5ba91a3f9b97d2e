/*
 * The view holder that search result rows share: avatar, title, second line and a selection box,
 * each found once by id in the constructor. bind resets all of them for the row being shown,
 * because holders are recycled, and highlight colours each keyword match in the texts.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

import java.util.Locale;

/**
 * The row every search result shares: avatar, title (the keyword highlighted), a second line, and a
 * selection box that only group creation shows.
 */
public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    /**
     * ARGB colour given to each keyword match.
     */
    private static final int HIGHLIGHT_COLOR = 0xFF03BF6D;
    public final ImageView avatarImageView;
    public final TextView titleTextView;
    public final TextView subtitleTextView;
    /**
     * Public so callers can show and use it after bind, which always hides it.
     */
    public final CheckBox selectCheckBox;

    public SearchResultViewHolder(View itemView) {
        super(itemView);
        avatarImageView = itemView.findViewById(R.id.chatui_search_result_avatar);
        titleTextView = itemView.findViewById(R.id.chatui_search_result_title);
        subtitleTextView = itemView.findViewById(R.id.chatui_search_result_subtitle);
        selectCheckBox = itemView.findViewById(R.id.chatui_search_result_select);
    }

    public static SearchResultViewHolder create(ViewGroup parent) {
        return new SearchResultViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_search_result_item, parent, false));
    }

    /**
     * Call it before any row-specific setup: it hides the check box and removes the click
     * listener, so anything set earlier would be lost.
     */
    public void bind(String title, String subtitle, String keyword) {
        titleTextView.setText(highlight(title, keyword));
        // A null subtitle becomes "", with nothing highlighted.
        subtitleTextView.setText(subtitle == null ? "" : highlight(subtitle, keyword));
        // Hidden for null and "" alike.
        subtitleTextView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        selectCheckBox.setVisibility(View.GONE);
        itemView.setOnClickListener(null);
    }

    /** The text with each occurrence of the keyword (any case) coloured. */
    public static CharSequence highlight(String text, String keyword) {
        // A null title or subtitle shows as empty text.
        if (text == null) {
            return "";
        }
        // Besides skipping the work, this keeps the loop below finite: an empty key matches at
        // every index, and i would never advance.
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Both sides are lowercased with Locale.ROOT, so the case-blind match does not depend on
        // the device locale.
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        // Each search resumes after the previous match, so matches never overlap; e.g. "Annan"
        // with "an" gives spans 0–2 and 3–5, and "aaa" with "aa" only 0–2.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + key.length(), 0);
        }
        return spannable;
    }
}
