/*
 * Gives fragments the same title-bar-plus-content-frame shell as the activity base, split across
 * the view lifecycle. onCreateView inflates the shell, records the title bar and frame, and clears
 * any loading helper from an earlier view. onViewCreated then inflates the subclass layout into
 * the frame at full size, binds ButterKnife views and calls init. The loading helper is created on
 * demand from the subclass hook or, by default, over the frame or its single child, with retry
 * clicks sent to onLoadRetryClick.
 */
package com.torneza.newlink.support.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.torneza.newlink.libbase.base.BaseFragment;
import com.torneza.newlink.libcore.R;
import com.cyrivia.support.layoutInject.ViewLayoutUtils;
import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout1;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.LoadingHelper;

public abstract class BaseTitleFragment extends BaseFragment implements IBindInjectLayout1 {
    protected TitleBar mTitleBar;
    protected FrameLayout mfLContent;

    @Override
    public abstract int requestLayoutId();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = getLayoutInflater().inflate(R.layout.fragment_base_title_bar, container, false);
        mTitleBar = view.findViewById(R.id.fragment_title_bar);
        mfLContent = view.findViewById(R.id.fragment_content_view);
        // Cleared so a recreated view gets a helper built over its new frame rather than reusing
        // one tied to the previous view.
        mLoadingHelper = null;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int layoutId = ViewLayoutUtils.bindLayoutFor(this);
        View contentView = getLayoutInflater().inflate(layoutId, mfLContent, false);
        // MATCH_PARENT in both directions makes the content fill the frame, replacing whatever
        // size the layout's root declares.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mfLContent.addView(contentView, params);
        ButterKnife.bind(this, contentView);
        init(mfLContent, mTitleBar);
    }
    /**
     * 获得加载组件
     */
    public LoadingHelper getLoadingHelper() {
        // Created once per view and cached, so the retry listener is registered only once per view.
        if (mLoadingHelper != null) return mLoadingHelper;
        mLoadingHelper = onRequestLoadingHelper();
        if (mLoadingHelper == null) {
            mLoadingHelper =  initDefaultLoadingHelper(mfLContent);
        }
        mLoadingHelper.addRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadRetryClick();
            }
        });
        return mLoadingHelper;
    }

    private LoadingHelper mLoadingHelper;

    /**
     * 初始化LoadingHelper的Component,默认为the content view
     * 如果无法为默认值需要重写{@link #onRequestLoadingHelper()}
     */
    private LoadingHelper initDefaultLoadingHelper(View rootView) {
        if (mLoadingHelper != null) return mLoadingHelper;

        // When the frame holds exactly one child, normally the inflated content, the helper wraps
        // that child; zero or two or more children leave the frame itself as the target.
        if (rootView instanceof FrameLayout && ((FrameLayout) rootView).getChildCount() == 1) {
            rootView = ((FrameLayout) rootView).getChildAt(0);
        }

        return LoadingHelper.create(rootView);
    }

    /**
     * 初始化Widget
     */
    public abstract void init(ViewGroup fLContent, TitleBar titleBar);

    /**
     * 将LoadingHelper对象的生成责任暴露给子类
     */
    public LoadingHelper onRequestLoadingHelper() {
        return null;
    }


    /**
     * 做一次LoadRetry事件暴露给子类
     */
    public void onLoadRetryClick() {

    }

}
