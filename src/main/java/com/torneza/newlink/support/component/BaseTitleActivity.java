/*
 * Provides a base activity whose screen is a fixed layout holding a title bar and a content frame.
 * onCreate, which subclasses cannot override, inflates the subclass's layout into that frame,
 * binds ButterKnife views against it, then hands the frame and title bar to init. A loading helper
 * is built lazily on first request, either from the subclass hook or over the content frame, and
 * its retry clicks are routed to onLoadRetryClick.
 */
package com.torneza.newlink.support.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.R;
import com.cyrivia.support.layoutInject.ViewLayoutUtils;
import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout1;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.LoadingHelper;

public abstract class BaseTitleActivity extends BaseActivity implements IBindInjectLayout1 {
    protected TitleBar mTitleBar;
    protected FrameLayout mfLContent;

    @Override
    public abstract int requestLayoutId();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_baseactivity_title);
        mTitleBar = findViewById(R.id.lib_title_bar);
        mfLContent = findViewById(R.id.fl_content);
        int layoutId = ViewLayoutUtils.bindLayoutFor(this);
        // The frame is passed as parent so layout params are resolved, but attachToRoot is false,
        // so the view is added explicitly on the next line.
        View contentView = LayoutInflater.from(this).inflate(layoutId, mfLContent, false);
        mfLContent.addView(contentView);
        // Binding runs before init so subclasses can already use their bound views inside init.
        ButterKnife.bind(this, contentView);
        init(mfLContent, mTitleBar);
    }

    /**
     * 获得加载组件
     */
    public LoadingHelper getLoadingHelper() {
        if (mLoadingHelper != null) return mLoadingHelper;
        mLoadingHelper = onRequestLoadingHelper();
        if (mLoadingHelper == null) {
            mLoadingHelper = LoadingHelper.create(mfLContent);
        }
        // Only reached when the helper is first created, since later calls return the cached
        // instance, so the retry listener is added once.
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
