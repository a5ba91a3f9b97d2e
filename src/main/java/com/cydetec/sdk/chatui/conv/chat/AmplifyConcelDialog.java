/*
 * Wraps one AlertDialog built in the constructor; show() only displays it, and the confirm
 * button's handler is the single route to the cancel request. The request is made by a static
 * helper that gets the activity and conversation id, runs the network call on the IM scheduler and
 * delivers the answer on the main thread. There the only visible outcome is a toast of the
 * server's message.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.net.response.ChatDataInfo;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks before an amplified message of the conversation is taken back; on yes the cancel goes to the server and its
 * answer's text is shown.
 */
public class AmplifyConcelDialog {
    private static final String TAG = "AmplifyConcelDialog";

    private final AlertDialog mDialog;

    /**
     * The dialog is created once per instance, so repeated show() calls reuse it; the cancel
     * button has no listener and only closes it.
     */
    public AmplifyConcelDialog(final Activity activity, final long convId) {
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.chatui_amplify_cancel_prompt)
                .setNegativeButton(R.string.chatui_cancel, null)
                .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAmplify(activity, convId);
                    }
                }).create();
    }

    public void show() {
        mDialog.show();
    }

    private static void cancelAmplify(final Activity activity, long convId) {
        IMNetManager.getInstance().createApi(AmplifyApi.class).concelAmplify(convId)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatDataInfo>>() {
                    @Override
                    public void call(BaseResponse<ChatDataInfo> response) {
                        // A toast appears only when errno is 0 and data carries a non-empty msg;
                        // any other answer ends silently, and transport errors are only logged
                        // below.
                        if (response != null && response.errno == 0 && response.data != null
                                && !TextUtils.isEmpty(response.data.msg)) {
                            ToastUtil.toast(activity, response.data.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "concelAmplify error", throwable);
                    }
                });
    }
}
