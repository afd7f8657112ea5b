/*
 * Exercises the login screen: phone and email sign-in, the checks made on the device before
 * anything is sent, registration, the agreement and third-party buttons, and a second tap after
 * rotation. type fills both fields and clicks a button without waiting. submit also settles, so
 * the server's reply has been handled before the test reads Data or the toast. A successful login
 * leaves Data filled, finishes the screen with result code 1, and saves the account under the same
 * pref keys the splash reads for auto login.
 */
package com.stx.chinasight.view.activity;

import android.webkit.WebView;
import android.widget.EditText;

import com.stx.chinasight.AppTestBase;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private static LoginActivity submit(String tel, String pwd, int button) {
        return submit(open(LoginActivity.class), tel, pwd, button);
    }

    public static LoginActivity submit(LoginActivity login, String tel, String pwd, int button) {
        type(login, tel, pwd, button);
        settle();
        return login;
    }

    private static void type(LoginActivity login, String tel, String pwd, int button) {
        ((EditText) login.findViewById(R.id.etLogin_tel)).setText(tel);
        ((EditText) login.findViewById(R.id.etLogin_pwd)).setText(pwd);
        clickNow(login, button);
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        LoginActivity login = submit("13800000001", "123456", R.id.tvLogin_login);

        Data data = Data.getInstance();
        assertTrue(data.isLogin);
        assertEquals("小明", data.userName);
        assertEquals("u1", data.userId);
        assertEquals(U1, data.token);
        assertEquals("/img/avatar/u1.jpg", data.icon);
        assertTrue(login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("13800000001", pref("loginName"));
        assertEquals("123456", pref("pwd"));
        assertEquals("true", pref("Auto"));
    }

    @Test
    public void checksEachFieldBeforeSending() {
        // Each case is phone, password and the toast expected; the first three are refused for the
        // account field and the last for the password, all before any request.
        String[][] cases = {
                {"", "123456", "请输入手机号"},
                {"1380000000", "123456", "手机号码有误"},
                {"lily@example", "123456", "邮箱号码有误"},
                {"13800000001", "", "请输入密码"},
        };
        LoginActivity login = open(LoginActivity.class);
        for (String[] c : cases) {
            // Clears earlier toasts so toast() cannot report the previous case's message; the
            // account string serves as the assertion message naming the failing case.
            ShadowToast.reset();
            type(login, c[0], c[1], R.id.tvLogin_login);
            assertEquals(c[0], c[2], toast());
        }
        // A well-formed account with the wrong password does reach the server, which refuses it,
        // and the screen stays open.
        submit(login, "13800000001", "654321", R.id.tvLogin_login);
        assertEquals("Wrong account or password", toast());
        assertFalse(login.isFinishing());

        // Clicking the agreement icon turns agreement off, so the next login is refused on the
        // device; the click further down turns it back on.
        type(login, "lily@example.com", "123456", R.id.ivLogin_agreement);
        type(login, "lily@example.com", "123456", R.id.tvLogin_login);
        assertEquals("请阅读用户协议", toast());
        assertFalse(Data.getInstance().isLogin);

        click(login, R.id.ivLogin_agreement);
        click(login, R.id.tvLogin_login);
        // The email account then logs in, so an email is accepted in place of a phone number.
        assertEquals("Lily", Data.getInstance().userName);
    }

    @Test
    public void registersThenLogsInWithTheSameAccount() {
        submit("13900000009", "abc123", R.id.tvLogin_regist);
        String token = Data.getInstance().token;
        assertTrue(Data.getInstance().isLogin);
        assertEquals("用户1004", Data.getInstance().userName);

        // Clears the login state by hand so the next submit is a plain login, whose token must
        // match the one registration gave.
        Data.getInstance().isLogin = false;
        Data.getInstance().token = "";
        submit("13900000009", "abc123", R.id.tvLogin_login);
        assertTrue(Data.getInstance().isLogin);
        assertEquals(token, Data.getInstance().token);

        // Registering the same number again is refused and keeps the screen open.
        assertFalse(submit("13900000009", "abc123", R.id.tvLogin_regist).isFinishing());
        assertEquals("Account already registered", toast());
    }

    @Test
    public void agreementThirdPartyAndMore() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvLogin_agreement);
        AgreementActivity agreement = open(AgreementActivity.class, next(login));
        // The agreement page is loaded from the server address set in the app.server system
        // property.
        assertEquals(System.getProperty("app.server") + "/img/mobile/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        click(login, R.id.ivLogin_weixin);
        // No third-party client is installed under test, so the button only shows the install
        // prompt.
        assertEquals("请先安装客户端", toast());

        click(login, R.id.tvLogin_more);
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvMore_twitter).performClick();
        assertEquals("请先安装客户端", toast());
        // Picking an entry in the more dialog closes the dialog even though that login cannot go
        // on.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(Data.getInstance().isLogin);
    }

    @Test
    public void loginTappedAgainAfterRotatingWhileTheFirstWaitsEndsBoth() throws Exception {
        // A server that holds both logins until the second tap, then drops them.
        server.stop();
        // The socket is bound but never accepts, so connections wait in its backlog instead of
        // being refused as they would be with the port closed.
        ServerSocket silent = new ServerSocket(URI.create(System.getProperty("app.server")).getPort());
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        type(screen.get(), "13800000001", "123456", R.id.tvLogin_login);
        // The first tap was on the screen before recreate and this one is on the new instance, so
        // both requests are in flight at once; two toasts mean each ended and reported its
        // failure.
        clickNow(screen.recreate().get(), R.id.tvLogin_login);
        silent.close();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
    }
}
