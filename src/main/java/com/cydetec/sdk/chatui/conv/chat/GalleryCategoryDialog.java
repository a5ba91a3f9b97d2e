/*
 * Shows the list of album folders as a vertical RecyclerView inside a dialog built with the
 * dialog_bottom style, using an adapter supplied by the caller. The adapter is attached only if it
 * is non-null; without one the list stays empty. Clicking the rl_container view dismisses the
 * dialog.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.common.ui.R;
import com.cydetec.sdk.chatui.conv.chat.adapter.GalleryCategoryAdapter;
import com.cydetec.sdk.chatui.view.MarginDecoration;

public class GalleryCategoryDialog extends Dialog {
    private GalleryCategoryAdapter mAdapter;

    public GalleryCategoryDialog(Context context, GalleryCategoryAdapter adapter) {
        super(context, R.style.dialog_bottom);
        this.mAdapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cydetec.sdk.chatui.R.layout.chatui_dialog_gallery_category);

        RecyclerView mCategory = (RecyclerView) findViewById(com.cydetec.sdk.chatui.R.id.rv_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategory.setLayoutManager(linearLayoutManager);
        // Declares that adapter updates never change the RecyclerView's own size, so data changes
        // don't trigger a relayout of the dialog.
        mCategory.setHasFixedSize(true);
        mCategory.addItemDecoration(new MarginDecoration(getContext()));
        // A null adapter leaves the list with no adapter, so no rows are shown.
        if (mAdapter != null) {
            mCategory.setAdapter(mAdapter);
        }

        findViewById(com.cydetec.sdk.chatui.R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
