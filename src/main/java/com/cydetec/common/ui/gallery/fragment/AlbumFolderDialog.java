/*
 * Shows album folders as a vertical list in a dialog with the bottom style, using the adapter
 * passed to the constructor. Tapping the container view closes the dialog unless the analytics
 * bridge consumes the click.
 */
package com.cydetec.common.ui.gallery.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.gallery.adapter.AlbumFolderAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 文件夹列表
 */
public class AlbumFolderDialog extends Dialog{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied at construction; when null no adapter is set, so the list stays empty.
     */
    private AlbumFolderAdapter mAdapter;

    public AlbumFolderDialog(Context context, AlbumFolderAdapter adapter) {
        super(context, R.style.dialog_bottom);
        mAdapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6815,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_ui_dialog_album_folder);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_category);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that adapter changes do not resize it, so it skips
        // relayout of itself on item changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets the same margin on all four sides, so two vertically adjacent
                // items end up two margins apart, e.g. 4px each gives an 8px gap.
                int margin = view.getResources().getDimensionPixelSize(R.dimen.margin_4);
                outRect.set(margin,margin,margin,margin);
            }
        });
        if (mAdapter != null) recyclerView.setAdapter(mAdapter);
        findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 means the bridge handled the click, and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });
    }
}
