/*
 * An overlay that shows one of several screen states chosen by a byte code. setState records the
 * code and then showStateView sets visibilities from it: hidden for normal, a loading layout, or a
 * hint area with image, text and retry text. Hint resource ids start from defaults and can be
 * replaced per error state, and -1 hides the matching element. A retry listener can be attached to
 * the whole hint area.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.cydetec.common.utils.base.NetworkUtil;

public class StateView extends FrameLayout {

    /**
     * setState accepts any byte; values outside these constants take the default branches, which
     * show the hint area with all three elements hidden.
     */
    public static final byte STATE_NORMAL = 0;
    public static final byte STATE_NO_NET = 1;
    public static final byte STATE_SERVER_ERROR = 2;
    public static final byte STATE_NO_DATA = 3;
    public static final byte STATE_LOADING = 4;
    public static final byte STATE_OTHER = 5;

    private TextView mTVHint;
    private ImageView mIVHint;
    private TextView mTVHintRetry;
    private TextView mTVLoading;
    private byte mState;

    private int mImgNoNetId;
    private int mImgSEId;
    private int mImgNoDataId;
    private int mHintNoNetId;
    private int mHintNoDataId;
    private int mHintSEId;
    private int mHintRetryNoNetId;
    private int mHintRetryNoDataId;
    private int mHintRetrySEId;

    private View mLayoutLoading;
    private View mLLStateView;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Server errors reuse the no-data image by default, and every retry text is -1, so retry texts
     * stay hidden until an init*Res call supplies them.
     */
    private void initRes() {
        mImgNoNetId = R.drawable.img_no_net;
        mImgNoDataId = R.drawable.img_no_data;
        mImgSEId = R.drawable.img_no_data;

        mHintNoNetId = R.string.newhouse_no_net;
        mHintNoDataId = R.string.newhouse_no_data;
        mHintSEId = R.string.newhouse_net_busy;

        mHintRetrySEId = -1;
        mHintRetryNoNetId = -1;
        mHintRetryNoDataId = -1;
    }

    private void  initView() {
        // Inflates into this view, so the findViewById calls below reach the inflated children.
        View.inflate(getContext(), R.layout.common_ui_state_view, this);

        mLayoutLoading = findViewById(R.id.ll_loading);
        mTVLoading = (TextView) mLayoutLoading.findViewById(R.id.tv_content);

        mLLStateView = findViewById(R.id.ll_state_view);
        mIVHint = (ImageView) mLLStateView.findViewById(R.id.iv_stateview_icon);
        mTVHint = (TextView) mLLStateView.findViewById(R.id.tv_stateview_hint);
        mTVHintRetry = (TextView) mLLStateView.findViewById(R.id.tv_stateview_retry);

        initRes();
        // initRes runs before the first setState so the error ids are set; the starting NORMAL
        // state hides the whole view.
        setState(STATE_NORMAL);
    }

    /**
     * 初始化无网络资源id
     *
     * @param imgNoNetId       无网络下显示的图片
     * @param hintNoNetId      无网络下显示的提示
     * @param hintRetryNoNetId 无网络下显示的重试提示
     */
    public void initNoNetRes(int imgNoNetId, int hintNoNetId, int hintRetryNoNetId) {
        // Only stores the ids; a screen already showing NO_NET keeps its old image and text until
        // setState(STATE_NO_NET) is called again.
        mImgNoNetId = imgNoNetId;
        mHintNoNetId = hintNoNetId;
        mHintRetryNoNetId = hintRetryNoNetId;
    }

    /**
     * 初始化无数据资源id
     *
     * @param imgNoDataId       有网但没有数据下显示的图片
     * @param hintNoDataId      提示有网但没有数据
     * @param hintRetryNoDataId 有网但没有数据下显示的重试提示
     */
    public void initNoDataRes(int imgNoDataId, int hintNoDataId, int hintRetryNoDataId) {
        mImgNoDataId = imgNoDataId;
        mHintNoDataId = hintNoDataId;
        mHintRetryNoDataId = hintRetryNoDataId;
    }

    /**
     * 初始化服务器错误资源id
     *
     * @param imgSEId         服务器错误图片src
     * @param hintStateId     服务器错误下显示的提示
     * @param hintRetrySEId   服务器错误下显示的重试提示
     */
    public void initSERes(int imgSEId, int hintStateId,
                          int hintRetrySEId) {
        mImgSEId = imgSEId;
        mHintSEId = hintStateId;
        mHintRetrySEId = hintRetrySEId;
    }

    public int getState() {
        return mState;
    }

    public void normal() {
        setState(STATE_NORMAL);
    }

    /**
     * Chooses NO_NET when there is no connection and SERVER_ERROR otherwise; it never selects
     * STATE_NO_DATA.
     */
    public void noDate(Context context) {
        if (!NetworkUtil.isConnected(context)) {
            setState(StateView.STATE_NO_NET);
        } else {
            setState(StateView.STATE_SERVER_ERROR);
        }
    }

    public void setState(byte state) {
        mState = state;
        switch (state) {
            case STATE_NO_NET:
                //无网络
                showStateView(mImgNoNetId, mHintNoNetId, mHintRetryNoNetId);
                break;
            case STATE_NO_DATA:
                //无数据
                showStateView(mImgNoDataId, mHintNoDataId, mHintRetryNoDataId);
                break;
            case STATE_SERVER_ERROR:
                //服务器失败
                showStateView(mImgSEId, mHintSEId, mHintRetrySEId);
                break;
            default:
                // NORMAL, LOADING, OTHER and unknown codes get -1 ids; only unknown codes reach
                // the hint branch, where -1 hides the image and both texts.
                showStateView(-1, -1, -1);
                break;
        }
    }

    /**
     * @param resIdImg       图片
     * @param resIdHint      提示文字
     * @param resIdHintRetry 重试文字
     */
    private void showStateView(int resIdImg, int resIdHint, int resIdHintRetry) {
        switch (mState) {
            case STATE_NORMAL:
                // Children keep their visibility; a later LOADING or error state sets them
                // explicitly.
                this.setVisibility(View.GONE);
                break;
            case STATE_OTHER:
                // Only hides the loading layout, so the hint area and this view keep whatever the
                // previous state left: after NO_NET, OTHER still shows the no-net hint.
                mLayoutLoading.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                mLLStateView.setVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_NET:
            case STATE_NO_DATA:
            case STATE_SERVER_ERROR:
            default:
                mLayoutLoading.setVisibility(View.GONE);
                mLLStateView.setVisibility(View.VISIBLE);

                // -1 is the "none" marker for all three ids.
                if (resIdImg != -1) {
                    mIVHint.setImageResource(resIdImg);
                    mIVHint.setVisibility(View.VISIBLE);
                } else {
                    mIVHint.setVisibility(View.GONE);
                }

                if (resIdHint == -1) {
                    mTVHint.setVisibility(View.GONE);
                } else {
                    mTVHint.setText(resIdHint);
                    mTVHint.setVisibility(View.VISIBLE);
                }

                if (resIdHintRetry == -1) {
                    mTVHintRetry.setVisibility(View.GONE);
                } else {
                    mTVHintRetry.setText(resIdHintRetry);
                    mTVHintRetry.setVisibility(View.VISIBLE);
                }

                this.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnRetryListener(View.OnClickListener retryClick) {
        // The listener is on the whole hint container, so a tap anywhere in it counts; the
        // container is GONE while loading, so it only fires in hint states.
        mLLStateView.setOnClickListener(retryClick);
    }

}
