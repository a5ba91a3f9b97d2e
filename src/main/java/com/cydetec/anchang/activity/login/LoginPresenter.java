/*
 * Drives a login screen through up to four chained network requests: an init call that returns a
 * login ticket and RSA public key, the login itself, an SMS-code request, and an agent profile
 * fetch. The ticket, key and key version, plus the last user name, password and SMS code given to
 * login, are held in fields so that a later answer can replay the step that needed them. login
 * fetches init data first when no ticket is held, and both login and getSmsCode fetch it again
 * when the server answers errno 200012; getLoginInitInfo then resumes the step named by nextState.
 * A successful login saves session values as application properties and then loads the agent
 * profile, whose outcome the view is told about.
 */
package com.cydetec.anchang.activity.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libbase.util.RSAEncrypt;
import com.torneza.newlink.libcore.config.AppConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.storage.SPManager;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.entity.Agent;
import com.cydetec.anchang.entity.LoginInitEntity;
import com.cydetec.anchang.entity.LoginModel;
import com.cydetec.anchang.entity.SmsCodeEntity;
import com.cydetec.anchang.entity.request.LoginRequestEntity;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Passed to PatchProxy.proxy at the top of every method; when the proxy reports the call as
     * supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be a FragmentActivity, since every request casts it to one when building its
     * SimpleCallback; any other Context type fails with a ClassCastException.
     */
    private Context mContext;

    private LoginContract.View view;

    /**
     * Null or empty until an init response with data arrives; login checks it with
     * TextUtils.isEmpty to decide whether init data must be fetched first.
     */
    private String mLoginTicketId;
    /**
     * Key used to RSA-encrypt the password, sent with its version as public_key_version; both are
     * replaced only when the init response carries a publicKey, otherwise the earlier values stay.
     */
    private String mPublicKey;
    private String mPublicKeyVersion;
    /**
     * Last values given to login, replayed after an init refresh; getSmsCode also sends mUserName
     * rather than its own argument.
     */
    private String mUserName;
    private String mPassword;
    private String mSmsCode;

    private MyApplication appContext = MyApplication.getInstance();

    /**
     * Values for getLoginInitInfo's nextState naming the step to resume once a ticket arrives; any
     * other value only stores the ticket and key.
     */
    private static final int STATE_LOGIN = 1;
    private static final int STATE_SEND_SMS = 2;

    /**
     * Registers itself on the view at once, so the view can call this presenter as soon as it is
     * built.
     */
    public LoginPresenter(Context mContext, LoginContract.View view) {
        this.mContext = mContext;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void appVer(String date) {

    }

    @Override
    public void getLoginInitInfo(final int nextState) {
        if (PatchProxy.proxy(new Object[]{nextState}, this, changeQuickRedirect, false, 3428, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        NewApiClient.create(RequestApi.class)
                .getLoginInitData()
                .enqueue(new SimpleCallback<Result<LoginInitEntity>>((FragmentActivity) mContext) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(HttpCall<Result<LoginInitEntity>> call, Result<LoginInitEntity> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3432, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported)
                            return;
                        // When the response has no data nothing changes: the ticket stays as it
                        // was and the waiting step is not resumed.
                        if (hasData()) {
                            LoginInitEntity entity = response.data;
                            mLoginTicketId = entity.loginTicketId;
                            if (entity.publicKey != null) {
                                mPublicKeyVersion = entity.publicKey.version;
                                mPublicKey = entity.publicKey.key;
                            }
                            // Example: login("u", "p", "") with no ticket stores the three values,
                            // calls getLoginInitInfo(STATE_LOGIN) and returns; here the ticket is
                            // now set, so login runs again with "u", "p", "" and sends the
                            // request.
                            if (nextState == STATE_LOGIN) {
                                login(mUserName, mPassword, mSmsCode);
                            } else if (nextState == STATE_SEND_SMS) {
                                getSmsCode(mUserName);
                            }
                        }
                    }
                });
    }

    @Override
    public void login(String userName, String password, String smsCode) {
        if (PatchProxy.proxy(new Object[]{userName, password, smsCode}, this, changeQuickRedirect, false, 3429, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        // Keep the credentials so the login can be retried once the ticket arrives
        this.mUserName = userName;
        this.mPassword = password;
        this.mSmsCode = smsCode;
        if (TextUtils.isEmpty(mLoginTicketId)) {
            getLoginInitInfo(STATE_LOGIN);
            return;
        }
        // The progress shown here is hidden at the top of the response callback, or in the network
        // error callback.
        view.show();
        LoginRequestEntity loginRequestEntity = new LoginRequestEntity();
        // Only the RSA-encrypted password goes into the request, encrypted with the key taken from
        // the init step.
        loginRequestEntity.password = RSAEncrypt.encryptByPublicKey(password, mPublicKey);
        loginRequestEntity.login_ticket_id = mLoginTicketId;
        loginRequestEntity.username = userName;
        loginRequestEntity.public_key_version = mPublicKeyVersion;
        // Sends back the sign saved by the previous successful login, which a successful response
        // then replaces.
        loginRequestEntity.sign = appContext.getProperty("sign");
        loginRequestEntity.sms_code = smsCode;
        loginRequestEntity.is_read = "1";
        // The entity's fields are turned into a map by parseBean2Map and passed to authLogin.
        NewApiClient.create(RequestApi.class)
                .authLogin(CollectionUtil.parseBean2Map(loginRequestEntity))
                .enqueue(new SimpleCallback<Result<LoginModel>>((FragmentActivity) mContext) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(HttpCall<Result<LoginModel>> call, Result<LoginModel> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3433, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported)
                            return;
                        // Dismissed before any check, so every response path, the null one
                        // included, hides the progress.
                        view.dismiss();
                        if (response == null) {
                            view.error(appContext.getString(R.string.net_error));
                            return;
                        }
                        if (hasData()) {
                            LoginModel d = response.data;
                            // Session values for the logged-in agent; agent_mame is written again
                            // by agentProfile with the profile's name.
                            appContext.setProperty("username", userName);
                            StoreConfig.saveToken(d.getAccess_token());
                            appContext.setProperty("token_secure", d.getToken_secure());
                            appContext.setProperty("agent_id", d.getAgent_id());
                            appContext.setProperty("agent_mame", d.getAgent_name());
                            appContext.setProperty("agent_headimg", d.getAvatar());
                            appContext.setProperty("offic_city", d.getOffic_city());
                            appContext.setProperty("city_id", d.getCity_id());
                            // The password is not kept (it goes out only encrypted); one an earlier login kept is dropped.
                            AppConfig.getAppConfig(appContext).remove("password");
                            appContext.setProperty("sign", d.getSign());
                            appContext.setProperty("agreement", userName);
                            SPManager.getInstance(appContext).save("SP_KEY_AGENT_ID", d.getAgent_id());
                            //新框架数据库创建
                            new DbUtilsHelper(appContext, d.getAgent_id());
                            appContext.initImSdk();
                            agentProfile();
                            return;
                        }
                        // Reached only without data: errno 200012 fetches a fresh ticket and,
                        // through STATE_LOGIN, replays login with the stored user name, password
                        // and SMS code.
                        if (response.errno == 200012) {
                            getLoginInitInfo(STATE_LOGIN);
                            return;
                        }
                        // errno 200000 switches the view to SMS entry and requests a code for the
                        // stored user name; any other error shows the server's message.
                        if (response.errno == 200000) {
                            view.showSendSms();
                            getSmsCode(mUserName);
                        } else {
                            view.error(response.error);
                        }
                    }

                    @Override
                    public void onNetworkError(HttpCall<Result<LoginModel>> call, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 3434, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported)
                            return;
                        // Base handling runs first, then the error message is shown, the progress
                        // is hidden and the throwable is logged.
                        super.onNetworkError(call, throwable);
                        view.error(appContext.getString(R.string.net_error));
                        view.dismiss();
                        LogUtils.e(throwable.toString());

                    }
                });
    }

    @Override
    public void getSmsCode(String userName) {
        if (PatchProxy.proxy(new Object[]{userName}, this, changeQuickRedirect, false, 3430, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // Sends the stored ticket and mUserName, so a login call must have stored the user name
        // before this runs; the argument is not read.
        NewApiClient.create(RequestApi.class)
                .sendSmsCode(mLoginTicketId, mUserName, "1")
                .enqueue(new SimpleCallback<Result<SmsCodeEntity>>((FragmentActivity) mContext) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(HttpCall<Result<SmsCodeEntity>> call, Result<SmsCodeEntity> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3435, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported)
                            return;
                        // With data the view gets the security code and target phone number; a
                        // null response without data does nothing.
                        if (hasData()) {
                            view.updateSmsCode(response.data.securityCode, response.data.sendToPhoneNumber);
                        } else if (response != null) {
                            // Same refresh as in login, but STATE_SEND_SMS makes the init callback
                            // call getSmsCode again instead of login.
                            if (response.errno == 200012) {
                                getLoginInitInfo(STATE_SEND_SMS);
                            } else {
                                view.error(response.error);
                            }
                        }
                    }
                });
    }

    @Override
    public void agentProfile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3431, new Class[0], Void.TYPE).isSupported)
            return;
        // Runs right after a successful login; no progress is shown here, yet both callbacks call
        // dismiss, and each outcome ends in agentProfileSuccess or agentProfileFailure.
        NewApiClient.create(RequestApi.class)
                .getAgentInfo()
                .enqueue(new SimpleCallback<Result<Agent>>((FragmentActivity) mContext) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(HttpCall<Result<Agent>> call, Result<Agent> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 3436, new Class[]{HttpCall.class, Result.class}, Void.TYPE).isSupported)
                            return;
                        view.dismiss();
                        if (hasData()) {
                            Agent agent = response.data;
                            // Profile values overwrite or add to those saved at login;
                            // uploadUserInfo runs only after all six are stored, then the view is
                            // told of success.
                            appContext.setProperty("agent_mobile", agent.getMobile());
                            appContext.setProperty("agent_mame", agent.getName());
                            appContext.setProperty("org_name", agent.getOrg_name());
                            appContext.setProperty("position", agent.getPosition_name());
                            appContext.setProperty("sex", agent.getSex());
                            appContext.setProperty("comp_phone", agent.getComp_phone());
                            MyApplication.getInstance().uploadUserInfo();
                            view.agentProfileSuccess();
                        } else {
                            view.agentProfileFailure();
                        }
                    }

                    @Override
                    public void onNetworkError(HttpCall<Result<Agent>> call, Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{call, throwable}, this, changeQuickRedirect, false, 3437, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported)
                            return;
                        super.onNetworkError(call, throwable);
                        // A network failure ends the flow the same way as a response without data:
                        // progress hidden and agentProfileFailure.
                        view.dismiss();
                        view.agentProfileFailure();
                    }
                });
    }
}
