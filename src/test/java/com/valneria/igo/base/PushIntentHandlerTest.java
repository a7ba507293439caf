/*
 * Checks how PushIntentHandler.buildPushIntent turns the extras of a tapped notification into the
 * intent to start, or into null. The tap helper sets a type, a path naming an activity class and a
 * param string of key=value pairs split by semicolons. The single test goes through types 0, 1 and
 * 2, then through the inputs for which the handler gives no intent.
 */
package com.valneria.igo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.recycle.activity.WebActivity;
import com.valneria.igo.bis.user.activity.FeedbackDetailActivity;
import com.valneria.igo.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushIntentHandlerTest {

    /** The intent of a notification tap, as NotificationHelper puts it. */
    private static Intent tap(int type, String path, String param) {
        return PushIntentHandler.buildPushIntent(new Intent().putExtra("miPushId", "m1")
                .putExtra("type", type).putExtra("path", path).putExtra("param", param));
    }

    @Test
    public void aTapOpensTheMainScreenThePathsScreenWithItsExtrasOrTheLoginFirst() {
        // Type 0 opens MainActivity whatever the path.
        assertEquals(MainActivity.class.getName(), tap(0, null, null).getComponent().getClassName());

        // Type 1 starts the class named in path and turns each key=value pair of param into a
        // string extra, here web_url and from.
        Intent page = tap(1, WebActivity.class.getName(), "web_url=https://shop/a;from=push");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop/a", page.getStringExtra("web_url"));
        assertEquals("push", page.getStringExtra("from"));

        // a page for users: the login screen, which goes on to it
        Intent login = tap(2, FeedbackDetailActivity.class.getName(), "optime=1700000000");
        // While is_logined_v3 is not set, the intent goes to LoginActivity and carries path and
        // param unchanged, for the login screen to pass on.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(FeedbackDetailActivity.class.getName(), login.getStringExtra("path"));
        assertEquals("optime=1700000000", login.getStringExtra("param"));
        // Once the login flag is true, the same tap starts the path's screen directly, with param
        // parsed into extras as for type 1.
        UserPrefs.put("is_logined_v3", true);
        Intent feedback = tap(2, FeedbackDetailActivity.class.getName(), "optime=1700000000");
        assertEquals(FeedbackDetailActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("1700000000", feedback.getStringExtra("optime"));

        // no type, a screen the app hasn't, a malformed parameter: the tap just starts the app
        assertNull(PushIntentHandler.buildPushIntent(new Intent().putExtra("path", WebActivity.class.getName())));
        assertNull(tap(1, "com.valneria.igo.Gone", null));
        // A pair without "=" makes the whole intent null rather than an intent that lacks the
        // extra.
        assertNull(tap(1, WebActivity.class.getName(), "web_url"));
    }
}
