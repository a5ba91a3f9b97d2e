/*
 * Checks the 我的 tab (MineFragment) and the screens it opens, hosted in a bare FragmentActivity
 * against a server replacement. The fragment loads the profile and auto-reply state. Logout goes
 * through a confirm dialog, drops the token on the server and leads to LoginActivity. Feedback is
 * refused empty and stored when written. PasswordChangeActivity gets its ticket and key from the
 * server, refuses a mismatched confirmation and changes the password. The test then logs in by
 * hand with the new password and an SMS code. A final test shows that without the server,
 * confirming changes nothing.
 */
package com.cydetec.anchang.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.anchang.api.ApiClientServerTest.execute;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.activity.login.LoginActivity;
import com.cydetec.anchang.entity.LoginInitEntity;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libbase.util.RSAEncrypt;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * 我的 (MineFragment, the main screen's last tab): the profile and the auto-reply state come from the server;
 * 退出 asks first, then ends the session on the server and on the device and opens the login screen.
 * 意见反馈 from the tab refuses an empty text and sends a written one. 修改密码 shows the agent code (the last 8
 * characters of the agent id), refuses a confirmation that differs, then changes the password for that code.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Field initializers run when JUnit builds the test instance, before start(), so the host
     * activity exists before the server is running.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final MineFragment mine = new MineFragment();

    @Test
    public void theProfileShowsAndLogoutLeadsToTheLoginScreen() throws Exception {
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TextView name = (TextView) mine.getView().findViewById(R.id.tv_mine_name);
        TextView autoReply = (TextView) mine.getView().findViewById(R.id.tv_autoreply2);
        // The wait covers both the name and a non-empty auto-reply text, since they may arrive at
        // different times.
        BackendSession.idleUntil(() -> "张伟".equals(name.getText().toString()) && autoReply.getText().length() > 0);
        assertEquals("张伟", name.getText().toString());
        assertEquals("未开启", autoReply.getText().toString());

        // The token is read before logout so the server can be asked afterwards whether it still
        // maps it to an agent.
        String token = StoreConfig.getToken();
        mine.getView().findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive).performClick();
        // A condition that never holds makes idleUntil run its whole wait, which lets the logout
        // requests finish.
        BackendSession.idleUntil(() -> false);
        assertNull(server.store.agentOfToken(token));
        Intent next = shadowOf(host).getNextStartedActivity();
        // Other activities may be started first, so the loop skips them until it finds
        // LoginActivity or runs out.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackWithoutTextIsRefusedAndAWrittenOneIsSent() throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.tv_feedback).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        // An empty text is refused before any request, so the feedbacks list stays empty.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入反馈内容。", Toasts.latest());
        assertTrue(server.store.list("feedbacks").isEmpty());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("客户列表希望能按到访时间排序");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        BackendSession.idleUntil(feedback::isFinishing);
        assertEquals("客户列表希望能按到访时间排序", server.store.list("feedbacks").get(0).get("content").getAsString());
        assertEquals("提交成功！", Toasts.latest());
    }

    @Test
    public void thePasswordChangeRefusesAMismatchThenTheNewPasswordLogsIn() throws Exception {
        // The agent code is the last 8 characters of this id: 1000000000001001 gives 00001001.
        MyApplication.getInstance().setProperty("agent_id", "1000000000001001");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.tv_password).performClick();
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("00001001", ((TextView) change.findViewById(R.id.tv_agentcode)).getText().toString());
        BackendSession.idleUntil(() -> false); // the screen's ticket and key (user/passwordinit)
        ((EditText) change.findViewById(R.id.et_old_password)).setText("anchang123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("Anchang2027");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("Anchang2028");
        change.findViewById(R.id.tv_confirm).performClick();
        // The mismatch is caught on the screen before anything is sent.
        assertEquals("两次密码不一致，请确认", Toasts.latest());

        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("Anchang2027");
        change.findViewById(R.id.tv_confirm).performClick();
        BackendSession.idleUntil(change::isFinishing);
        assertEquals("恭喜您，密码已成功修改", Toasts.latest());
        assertNull(MyApplication.getInstance().getProperty("password")); // not kept on the phone

        // the screen keeps the agent code as the login name: it logs in with the new password (and the SMS code)
        String username = MyApplication.getInstance().getProperty("username");
        // The login is rebuilt by hand: the init data gives the public key, its version and a
        // ticket, and the password is encrypted with that key.
        RequestApi api = NewApiClient.create(RequestApi.class);
        LoginInitEntity init = execute(api.getLoginInitData()).data;
        Map<String, String> login = new HashMap<>();
        login.put("username", username);
        login.put("password", RSAEncrypt.encryptByPublicKey("Anchang2027", init.publicKey.key));
        login.put("public_key_version", init.publicKey.version);
        login.put("login_ticket_id", init.loginTicketId);
        // The test expects errno 200000 for a login without sms_code; the code is then requested
        // and the second login returns the agent id.
        assertEquals(200000, execute(api.authLogin(login)).errno);
        login.put("sms_code", execute(api.sendSmsCode(init.loginTicketId, username, "1")).data.securityCode);
        assertEquals("1000000000001001", execute(api.authLogin(login)).data.getAgent_id());
    }

    @Test
    public void aConfirmWithoutTheScreensKeyChangesNothing() throws Exception {
        server.stop(); // user/passwordinit gets no answer, so the screen has no ticket and key
        // getInstance builds the screen's intent directly, without going through the fragment.
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class,
                PasswordChangeActivity.getInstance(host, "1000000000001001")).setup().get();
        ((EditText) change.findViewById(R.id.et_old_password)).setText("anchang123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("Anchang2027");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("Anchang2027");
        change.findViewById(R.id.tv_confirm).performClick();
        // With no server, the confirm click has nothing to act on, and after the full wait the
        // screen is still open.
        BackendSession.idleUntil(() -> false);
        assertFalse(change.isFinishing());
    }
}
