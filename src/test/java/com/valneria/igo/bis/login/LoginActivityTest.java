/*
 * Tests LoginActivity's phone-and-SMS-code login against the server held by Account, which each
 * test creates in setUp and stops in tearDown. The steps run in order: type a phone, tap tvCode to
 * request a code, read the issued code back with smsCode, type it, tap btnLogin, and then poll
 * until UserPrefs shows the result. A login started with path and param extras goes on to open the
 * screen that path names.
 */
package com.valneria.igo.bis.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.igo.R;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.user.activity.FeedbackDetailActivity;
import com.valneria.igo.util.UserPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Account account;
    private LoginActivity login;
    /**
     * The request-code view, which also displays the countdown and is disabled while the countdown
     * runs.
     */
    private TextView code;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        code = login.findViewById(R.id.tvCode);
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithTheCodeTheServerSent() throws Exception {
        type(R.id.etPhone, Account.PHONE);
        code.performClick();
        // Requesting a code starts a countdown shown on the same view, beginning at 60 with the
        // view disabled; one second of main-looper time later it reads 59.
        Account.waitFor(() -> "60".contentEquals(code.getText()));
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", code.getText().toString());

        // The code is read back from the server for this phone, so the test types exactly the code
        // that was issued.
        type(R.id.etCode, account.server.smsCode(Account.PHONE));
        login.findViewById(R.id.btnLogin).performClick();
        // A successful login stores the user id the server holds for the phone, the phone itself
        // and a non-empty token in UserPrefs, and then finishes the activity.
        Account.waitFor(UserPrefs::isLogined);

        assertEquals(account.server.userId(Account.PHONE), UserPrefs.getUserId());
        assertEquals(Account.PHONE, UserPrefs.getString2("user_phone_v3", ""));
        assertFalse(UserPrefs.getString2("user_token_v3", "").isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesAWrongCodeABadPhoneAndUncheckedTerms() throws Exception {
        // A seven-digit number leaves the code view disabled, while the full phone enables it.
        type(R.id.etPhone, "1381234");
        assertFalse(code.isEnabled());
        type(R.id.etPhone, Account.PHONE);
        assertTrue(code.isEnabled());
        code.performClick();
        Account.waitFor(() -> account.server.smsCode(Account.PHONE) != null);

        // Picks a code that differs from the issued one, whichever code the server sent.
        type(R.id.etCode, "000000".equals(account.server.smsCode(Account.PHONE)) ? "111111" : "000000");
        // Unchecking the terms box disables login even with the phone and code filled in; checking
        // it again re-enables login.
        login.findViewById(R.id.checkBox).performClick();
        Account.idle();
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        login.findViewById(R.id.checkBox).performClick();
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());

        login.findViewById(R.id.btnLogin).performClick();
        // A wrong code shows a toast and leaves the user logged out on the still-open login
        // screen.
        Account.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(UserPrefs.isLogined());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginAskedForByAPushOpensThePushedScreen() throws Exception {
        // path names the activity class to open after login, and param holds key=value text; here
        // the value reaches the opened screen as a string extra under that key.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent()
                .putExtra("path", FeedbackDetailActivity.class.getName())
                .putExtra("param", "opTime=20260101120000")).setup().get();
        type(R.id.etPhone, Account.PHONE);
        login.findViewById(R.id.tvCode).performClick();
        Account.waitFor(() -> account.server.smsCode(Account.PHONE) != null);
        type(R.id.etCode, account.server.smsCode(Account.PHONE));
        login.findViewById(R.id.btnLogin).performClick();
        Account.waitFor(login::isFinishing);

        Intent pushed = shadowOf(login).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("20260101120000", pushed.getStringExtra("opTime"));
    }
}
