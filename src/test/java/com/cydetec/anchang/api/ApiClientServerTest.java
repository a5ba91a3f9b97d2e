package com.cydetec.anchang.api;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.login.UpdateInfo;
import com.cydetec.anchang.activity.project.bean.ProjectInfo;
import com.cydetec.anchang.activity.takelook.SearchVisitResultInfo;
import com.cydetec.anchang.entity.Agent;
import com.cydetec.anchang.entity.LoginInitEntity;
import com.cydetec.anchang.entity.LoginModel;
import com.cydetec.anchang.entity.SmsCodeEntity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.Callback;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.util.RSAEncrypt;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.model.response.ListVo2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's HTTP clients against the back-end replacement on 127.0.0.1, pointed at it through UriConfig's
 * saved domain: the Retrofit client that ApiClient.init() sets up, a newBuild() call with its callback, and a
 * new ApiClient(context) request sent with the caller's own HttpUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientServerTest {
    private BackendServer server;

    @Before
    public void pointAppAtReplacement() throws IOException {
        server = startReplacement();
        StoreConfig.saveToken(server.store.openSession("1000000000001001"));
    }

    /** Starts the back-end replacement on a free port and points the app at it through UriConfig's domain. */
    public static BackendServer startReplacement() throws IOException {
        BackendServer server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        LibConfig.init(RuntimeEnvironment.getApplication(), () -> UriConfig.ONLINE);
        UriConfig.setDomain(server.baseUrl());
        ApiClient.init();
        return server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logging in as LoginPresenter does: ticket and public key, the RSA-encrypted password, the SMS code the
     * server asks for on a new device, then the profile with the token; after logout the token is refused.
     */
    @Test
    public void loginWithEncryptedPasswordAndSmsCode() throws IOException {
        StoreConfig.saveToken(null);
        RequestApi api = com.torneza.newlink.httpservice.client.ApiClient.create(RequestApi.class);
        LoginInitEntity init = execute(api.getLoginInitData()).data;
        Map<String, String> login = new HashMap<>();
        login.put("username", "zhangwei");
        login.put("password", RSAEncrypt.encryptByPublicKey("wrong-password", init.publicKey.key));
        login.put("public_key_version", init.publicKey.version);
        login.put("login_ticket_id", init.loginTicketId);
        login.put("is_read", "1");
        assertEquals(200002, execute(api.authLogin(login)).errno);

        login.put("password", RSAEncrypt.encryptByPublicKey("anchang123", init.publicKey.key));
        assertEquals(200000, execute(api.authLogin(login)).errno);
        SmsCodeEntity sms = execute(api.sendSmsCode(init.loginTicketId, "zhangwei", "1")).data;
        assertEquals("138****0001", sms.sendToPhoneNumber);
        login.put("sms_code", sms.securityCode);
        Result<LoginModel> loggedIn = execute(api.authLogin(login));
        assertTrue(loggedIn.hasData());
        assertEquals("1000000000001001", loggedIn.data.getAgent_id());

        StoreConfig.saveToken(loggedIn.data.getAccess_token());
        Result<Agent> profile = execute(api.getAgentInfo());
        assertEquals("张伟", profile.data.getName());
        Result<ListVo2<ProjectInfo>> projects = execute(api.getProjectList(1, 2));
        assertEquals(3, projects.data.getTotal_records());
        assertEquals(2, projects.data.getList().size());

        execute(api.logout());
        assertEquals(BackendServer.TOKEN_INVALID, execute(api.getAgentInfo()).errno);
    }

    /** CheckUpdateManager's query: the newest release above the installed code that is out for this agent. */
    @Test
    public void updateCheckOffersNewerReleaseForAgent() throws IOException {
        RequestApi api = com.torneza.newlink.httpservice.client.ApiClient.create(RequestApi.class);
        UpdateInfo forAll = execute(api.appUpdate("17-2-250", "device", "1000000000001001", "2.5.4", "14")).data;
        assertEquals(Integer.valueOf(255), forAll.getInner_version());
        assertFalse(forAll.forceUpdate());
        // release 260 is out only for agent 1000000000001002
        assertEquals(Integer.valueOf(260), execute(api.appUpdate("17-2-250", "device", "1000000000001002", "2.5.4", "14")).data.getInner_version());
        assertNull(execute(api.appUpdate("17-2-255", "device", "1000000000001001", "2.5.4", "14")).data);
    }

    /** Visit entry's report search (TakeLookApi) through the Retrofit client, with init()'s token header. */
    @Test
    public void retrofitSearchFindsReportOfOwnProjects() throws IOException {
        Result<ListVo<SearchVisitResultInfo>> result = search("孙");
        assertTrue(result.hasData());
        assertEquals(1, result.data.voList.size());
        SearchVisitResultInfo info = result.data.voList.get(0);
        assertEquals("9001", info.register_id);
        assertEquals(1, info.type);
        assertEquals(0, info.status);
        // 冯女士 reports on a project that staff 1000000000001001 doesn't work on
        assertEquals(0, search("冯").data.voList.size());
    }

    @Test
    public void unknownTokenAnswersTokenInvalid() throws IOException {
        StoreConfig.saveToken("not-issued");
        Result<ListVo<SearchVisitResultInfo>> result = search("孙");
        assertFalse(result.isSuccess());
        assertEquals(BackendServer.TOKEN_INVALID, result.errno);
    }

    /** The look tab's list: newBuild().getVisitList(...).callBack(...), answered on the main thread. */
    @Test
    public void newBuildRequestAnswersThroughCallback() {
        JSONObject body = JSON.parseObject(send(cb -> ApiClient.newBuild().getVisitList("1", "1", "1", "10", "", "0").callBack(cb)));
        assertEquals(0, body.getIntValue("errno"));
        JSONArray visits = body.getJSONObject("data").getJSONArray("results");
        assertEquals(2, visits.size());
        // sort_by "0": the earlier visit first
        assertEquals("7001", visits.getJSONObject(0).getString("id"));
        assertEquals("7003", visits.getJSONObject(1).getString("id"));
    }

    /** TakeLookInfoActivity's way: new ApiClient(context), then HttpUtils.send with url_t and params_t. */
    @Test
    public void instanceRequestSentWithOwnHttpUtils() {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        api.getVisitInfo("9003", "2", "2");
        JSONObject body = JSON.parseObject(send(cb -> new HttpUtils(300000).send(HttpRequest.HttpMethod.GET, api.url_t, ApiClient.params_t, cb)));
        JSONArray visits = body.getJSONObject("data").getJSONArray("results");
        assertEquals(1, visits.size());
        assertEquals("7002", visits.getJSONObject(0).getString("id"));
    }

    private static Result<ListVo<SearchVisitResultInfo>> search(String keyword) throws IOException {
        return execute(com.torneza.newlink.httpservice.client.ApiClient.create(TakeLookApi.class).search(keyword));
    }

    /** Enqueues the call as the app does and runs the main looper until its callback has the answer. */
    public static <T> T execute(HttpCall<T> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResult(HttpCall<T> c, T result) {
                answer.set(result);
            }

            @Override
            public void onFailure(HttpCall<T> c, Throwable t) {
                answer.set(t);
            }
        });
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (answer.get() == null || answer.get() instanceof Throwable) {
            fail("no answer: " + answer.get());
        }
        @SuppressWarnings("unchecked") T result = (T) answer.get();
        return result;
    }

    /** Sends through xUtils and runs the main looper until the callback has the answer. */
    private static String send(Consumer<ApiClient.RequestCallBack2<String>> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                answer.set(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                answer.set(error);
            }
        });
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!(answer.get() instanceof String)) {
            fail("no answer: " + answer.get());
        }
        return (String) answer.get();
    }
}
