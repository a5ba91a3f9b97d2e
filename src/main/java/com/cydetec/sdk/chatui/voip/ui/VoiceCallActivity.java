/*
 * The call screen. The start method's intent extras choose the caller layout or the receiver
 * layout. From then on the screen changes only when EventBus events arrive from the call states:
 * connecting, established, caller info, phone number, and close. Buttons forward to CallMgr
 * without changing the screen themselves; the screen changes when the resulting events come back.
 * onCreate checks CallMgr once, so a screen that opens after its call has already ended closes
 * straight away.
 */
package com.cydetec.sdk.chatui.voip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.PhoneNumEvent;
import com.cydetec.sdk.chatui.voip.event.UpdateCallerInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice call screen, for the caller (cancel, then hang up) and for the called side (accept or reject, then
 * hang up). It follows the call state's events and closes on CloseDialingUIEvent, showing its message.
 */
public class VoiceCallActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Keys for the intent extras. If the sponsor flag is missing, it is read as true.
     */
    static final String EXTRA_IS_SPONSOR = "is_sponsor";
    static final String EXTRA_AVATAR = "avatar";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_HOUSE_INFO = "house_info";

    /** True while a call screen exists; a second start brings it to the front. */
    public static volatile boolean isStarted;

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mStatusView;
    private TextView mPhoneView;
    private Chronometer mDurationView;
    private View mAcceptButton;
    private View mRejectButton;
    private View mHangUpButton;
    private TextView mSpeakerButton;
    /**
     * Becomes true only on CallEstablishEvent. It decides whether the hang-up button ends the call
     * or cancels it.
     */
    private boolean mEstablished;

    /**
     * Opens the caller layout, with hang-up (acting as cancel) as the only button.
     */
    public static void startSponsorVoiceCallActivity(Context context, String avatar, String name) {
        start(context, new Intent(context, VoiceCallActivity.class).putExtra(EXTRA_IS_SPONSOR, true)
                .putExtra(EXTRA_AVATAR, avatar).putExtra(EXTRA_NAME, name));
    }

    /**
     * Opens the receiver layout, with accept and reject buttons. Avatar, name and house info go
     * into the intent.
     */
    public static void startReceiverVoiceCallActivity(Context context, String avatar, String name, String houseInfo, String reportJson) {
        start(context, new Intent(context, VoiceCallActivity.class).putExtra(EXTRA_IS_SPONSOR, false)
                .putExtra(EXTRA_AVATAR, avatar).putExtra(EXTRA_NAME, name).putExtra(EXTRA_HOUSE_INFO, houseInfo));
    }

    /** Brings the running call screen to the front. */
    public static void startLargeVoiceCallActivity(Context context) {
        // Carries no extras. If no call screen is in the task, the new one starts as a caller
        // layout and closes itself unless a call is busy.
        start(context, new Intent(context, VoiceCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_voice_call);
        // Set before anything else here and cleared in onDestroy.
        isStarted = true;
        mAvatarView = findView(R.id.chatui_voice_call_avatar);
        mNameView = findView(R.id.chatui_voice_call_name);
        mStatusView = findView(R.id.chatui_voice_call_status);
        mPhoneView = findView(R.id.chatui_voice_call_phone);
        mDurationView = findView(R.id.chatui_voice_call_duration);
        mAcceptButton = findView(R.id.chatui_voice_call_accept);
        mRejectButton = findView(R.id.chatui_voice_call_reject);
        mHangUpButton = findView(R.id.chatui_voice_call_hang_up);
        mSpeakerButton = findView(R.id.chatui_voice_call_speaker);
        mAcceptButton.setOnClickListener(this);
        mRejectButton.setOnClickListener(this);
        mHangUpButton.setOnClickListener(this);
        mSpeakerButton.setOnClickListener(this);

        Intent intent = getIntent();
        boolean isSponsor = intent.getBooleanExtra(EXTRA_IS_SPONSOR, true);
        showCaller(intent.getStringExtra(EXTRA_AVATAR), intent.getStringExtra(EXTRA_NAME));
        mStatusView.setText(isSponsor ? R.string.chatui_voice_call_status_dialing : R.string.chatui_voice_call_status_incoming);
        mAcceptButton.setVisibility(isSponsor ? View.GONE : View.VISIBLE);
        mRejectButton.setVisibility(isSponsor ? View.GONE : View.VISIBLE);
        mHangUpButton.setVisibility(isSponsor ? View.VISIBLE : View.GONE);
        // The speaker toggle stays hidden until the call is established.
        mSpeakerButton.setVisibility(View.GONE);
        // Because the close handler is sticky, a CloseDialingUIEvent posted as sticky before this
        // point is delivered here straight away.
        EventBus.getDefault().register(this);
        // the call may have ended before this screen came up, its close event then gone by
        if (!CallMgr.getInstance().isBusyState()) finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a screen that has been destroyed.
        EventBus.getDefault().unregister(this);
        isStarted = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // a call is left with its buttons, not with back
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chatui_voice_call_accept) {
            CallMgr.getInstance().acceptCall();
        } else if (id == R.id.chatui_voice_call_reject) {
            CallMgr.getInstance().rejectCall();
        } else if (id == R.id.chatui_voice_call_hang_up) {
            // Before establishment, including a receiver that has accepted and is connecting,
            // hang-up cancels the call instead of ending it.
            if (mEstablished) {
                CallMgr.getInstance().endCall();
            } else {
                CallMgr.getInstance().cancelCall();
            }
        } else if (id == R.id.chatui_voice_call_speaker) {
            // The new mode comes from CallMgr's current speaker mode, not from the button's
            // selected state. The button then only mirrors it.
            boolean speaker = !CallMgr.getInstance().isSpeakerMode();
            CallMgr.getInstance().enableSpeaker(speaker);
            mSpeakerButton.setSelected(speaker);
        }
    }

    private void showCaller(String avatar, String name) {
        // An empty name or avatar leaves the current view as it is. A push-started screen keeps
        // its defaults until UpdateCallerInfoEvent supplies them.
        if (!TextUtils.isEmpty(name)) mNameView.setText(name);
        if (!TextUtils.isEmpty(avatar)) {
            ConvUiHelper.loadCircleImage(this, avatar, mAvatarView, R.dimen.chatui_voice_call_avatar_size,
                    R.dimen.chatui_voice_call_avatar_size, R.drawable.chatui_img_default_avatar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCloseDialingUIEvent(CloseDialingUIEvent event) {
        // The sticky close event is removed so it is not delivered again to the next call screen.
        EventBus.getDefault().removeStickyEvent(event);
        // A message id of 0 means the screen closes without a toast.
        if (event.msgResId != 0) ToastUtil.toast(this, event.msgResId);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallConnectingEvent(CallConnectingEvent event) {
        // The accept and reject buttons are hidden here, so after this only hang-up can leave the
        // call.
        mStatusView.setText(R.string.chatui_voice_call_status_connecting);
        mAcceptButton.setVisibility(View.GONE);
        mRejectButton.setVisibility(View.GONE);
        mHangUpButton.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEstablishEvent(CallEstablishEvent event) {
        mEstablished = true;
        mStatusView.setText(R.string.chatui_voice_call_status_talking);
        mAcceptButton.setVisibility(View.GONE);
        mRejectButton.setVisibility(View.GONE);
        mHangUpButton.setVisibility(View.VISIBLE);
        mSpeakerButton.setVisibility(View.VISIBLE);
        // The timer counts from when the established event arrives, not from any server time.
        mDurationView.setBase(SystemClock.elapsedRealtime());
        mDurationView.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCallerInfoEvent(UpdateCallerInfoEvent event) {
        showCaller(event.avatar, event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneNumEvent(PhoneNumEvent event) {
        // An empty number is ignored, and the phone view keeps what it showed.
        if (!TextUtils.isEmpty(event.phone)) mPhoneView.setText(event.phone);
    }
}
