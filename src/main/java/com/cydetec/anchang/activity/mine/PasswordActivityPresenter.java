/*
 * Runs the change-password flow for a view: one request fetches a password ticket id plus an RSA
 * public key and its version, which are kept in fields, and changePass later uses them to encrypt
 * the old and new passwords and submit the change. changePass depends on that first request having
 * succeeded; until then it reports failure and asks for the init data again. Results reach the
 * view as show/dismiss of progress, success, or failure with an error, and a successful change
 * stores the username in the application.
 */
package com.cydetec.anchang.activity.mine;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libbase.util.RSAEncrypt;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.entity.PasswordInitEntity;
import com.cydetec.anchang.entity.request.UpdatePwdRequestEntity;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description：修改密码页面Presenter
 */
public class PasswordActivityPresenter implements PasswordActivityContract.Presenter {
    /**
     * Robust hook: when a patch is installed here and PatchProxy.proxy reports the call as
     * supported, the patched code has handled it and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PasswordActivityPresent";
    // 上下文
    private Context mContext;
    // 接口
    private PasswordActivityContract.View view;
    // 应用上下文
    private MyApplication appContext = MyApplication.getInstance();
    // 修改密码初始化信息
    private String mPasswordTokenId;
    /**
     * Key and version from the last successful init response; both stay null until then.
     */
    private String mPublicKey;
    private String mPublicKeyVersion;

    /**
     * Wires both directions: the view receives this presenter through setPresenter.
     */
    public PasswordActivityPresenter(Context context, PasswordActivityContract.View view) {
        this.mContext = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getUpdatePwdInitData(boolean cache) {
        //请求接口
        if (PatchProxy.proxy(new Object[]{new Byte(cache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3691, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Asynchronous call, so the fields are filled only when the response arrives and not on
        // return from this method.
        NewApiClient.create(RequestApi.class).getUpdatePwdInitData()
                .enqueue(new SimpleCallback<Result<PasswordInitEntity>>((FragmentActivity) mContext) {

                    public void onResponse(HttpCall<Result<PasswordInitEntity>> call, Result<PasswordInitEntity> result) {
                        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 3693, new Class[]{HttpCall.class, Result.class}, void.class).isSupported) {
                            return;
                        }
                        // Only a response with data updates the fields; otherwise earlier values
                        // remain, null at first, and changePass treats that as not ready.
                        if (hasData()) {
                            //获取成功
                            PasswordInitEntity initEntity = result.data;
                            mPasswordTokenId = initEntity.passwordTicketId;
                            // Without a publicKey object only the ticket id changes and the
                            // previous key and version are kept.
                            if (initEntity.publicKey != null) {
                                mPublicKey = initEntity.publicKey.key;
                                mPublicKeyVersion = initEntity.publicKey.version;
                            }
                        }
                    }
                });
    }

    @Override
    public void changePass(String username, String oldPassword, String newPassword, String newPasswordRepeat) {
        if (PatchProxy.proxy(new Object[]{username, oldPassword, newPassword, newPasswordRepeat}, this, changeQuickRedirect, false, 3692, new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Precondition for encrypting: with no key or ticket yet, the view gets a failure, and a
        // fresh init request lets a later attempt succeed.
        if (mPublicKey == null || mPasswordTokenId == null) {
            view.getChangePassFail();
            getUpdatePwdInitData(false);
            return;
        }
        // Progress shown here is dismissed in both the response and network-error callbacks.
        view.show();
        UpdatePwdRequestEntity updatePwdRequestEntity = new UpdatePwdRequestEntity();
        updatePwdRequestEntity.password_token_id = mPasswordTokenId;
        updatePwdRequestEntity.username = username;
        // Both passwords are encrypted with the same stored public key.
        updatePwdRequestEntity.old_password = RSAEncrypt.encryptByPublicKey(oldPassword, mPublicKey);
        updatePwdRequestEntity.new_password = RSAEncrypt.encryptByPublicKey(newPassword, mPublicKey);
        // The version goes with the request so it names the key the passwords were encrypted with.
        updatePwdRequestEntity.public_key_version = mPublicKeyVersion;
        // The request entity is turned into a map and sent as the update parameters.
        NewApiClient.create(RequestApi.class).updatePassword(CollectionUtil.parseBean2Map(updatePwdRequestEntity)).enqueue(new SimpleCallback<Result>((FragmentActivity) mContext) {

            public void onResponse(HttpCall<Result> call, Result result) {
                if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 3694, new Class[]{HttpCall.class, Result.class}, void.class).isSupported) {
                    return;
                }
                // Dismissed before branching so progress ends on success and failure alike.
                PasswordActivityPresenter.this.view.dismiss();
                if (hasData()) {
                    //修改成功
                    PasswordActivityPresenter.this.view.getChangePassSucc();
                    //保存到application
                    appContext.setProperty("username", username);
                } else {
                    //修改失败
                    PasswordActivityPresenter.this.view.getChangePassFail();
                    // The error carried in the result is passed to the view along with the
                    // failure.
                    PasswordActivityPresenter.this.view.error(result.error);
                }
            }

            @Override
            public void onNetworkError(HttpCall<Result> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 3695, new Class[]{HttpCall.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // Transport failure gets the same dismiss-and-fail handling, but no server error
                // is available to show.
                PasswordActivityPresenter.this.view.dismiss();
                PasswordActivityPresenter.this.view.getChangePassFail();
            }
        });

    }

}
