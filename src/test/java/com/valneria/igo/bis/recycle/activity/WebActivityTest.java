/*
 * Runs WebActivity on a page from the account server and drives its JavaScript bridge as the page
 * would. The bridge is the object registered under $App: its calls return JSON strings, and the
 * answers the app sends back are read from the last evaluated JavaScript. The test covers the base
 * info before and after login, a link to another site, and a coupon payment through the WeChat
 * choice. setUp makes a fresh Account and tearDown stops it.
 */
package com.valneria.igo.bis.recycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valneria.igo.R;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.util.UserPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private Account account;

    @Before
    public void setUp() throws Exception {
        account = new Account();
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    @Test
    public void thePageLogsInGetsTheBaseInfoAndItsCouponPaymentIsNotPaid() throws Exception {
        String url = account.server.baseUrl() + "vip.html";
        Activity home = Robolectric.setupActivity(Activity.class);
        WebActivity.start(home, url);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity web = controller.get();
        // The shadow of this platform WebView records the loaded URL, the client, the JavaScript
        // interfaces and the scripts evaluated.
        android.webkit.WebView view = (android.webkit.WebView) web.webView.getView();
        ShadowWebView page = shadowOf(view);
        assertEquals(url, page.getLastLoadedUrl());
        // The page callbacks are run by hand, since ShadowWebView loads nothing itself.
        page.getWebViewClient().onPageStarted(view, url, null);
        page.performSuccessfulPageLoadClientCallbacks();
        WebActivity.JsBridge app = (WebActivity.JsBridge) page.getJavascriptInterface("$App");

        JsonObject info = JsonParser.parseString(app.fetchBaseInfoAndroid()).getAsJsonObject();
        assertEquals(1, info.get("marketId").getAsLong());
        assertEquals("爱购西湖店", info.get("marketName").getAsString());
        // Before any login the base info carries userId 0.
        assertEquals(0, info.get("userId").getAsLong());

        // the page's login button: the login screen, and the user's base info handed over on return
        app.nativeLoginAndroid();
        Account.idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Pause and stop stand for leaving to the login screen; the login happens while the page
        // is stopped, and the new base info is pushed once the activity comes back.
        controller.pause().stop();
        long userId = account.login();
        controller.restart().start().resume();
        Account.idle();
        String pushed = page.getLastEvaluatedJavascript();
        assertTrue(pushed, pushed.startsWith("javascript:callJsUpdateBaseInfoAndroid("));
        // The JSON is everything between the first '(' and the last character, which is the
        // closing ')'.
        JsonObject user = JsonParser.parseString(pushed.substring(pushed.indexOf('(') + 1, pushed.length() - 1))
                .getAsJsonObject();
        assertEquals(userId, user.get("userId").getAsLong());
        assertEquals(UserPrefs.getUserToken(), user.get("userToken").getAsString());

        // a link to another site: the page there gets no user
        page.getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/");
        Account.idle();
        // After a link to another host the bridge answers with userId 0 again, even though the
        // user is logged in.
        assertEquals(0, JsonParser.parseString(app.fetchBaseInfoAndroid()).getAsJsonObject().get("userId").getAsLong());

        // a coupon bought on the page: WeChat is not installed, so it is not paid
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // member is echoed back in the result; the payment dialog that follows offers tv_wechat,
        // which uses the wxParam part.
        app.nativeCouponPayAndroid("{\"member\":\"m1\",\"wxParam\":{\"prepayid\":\"7\"},\"zfbParam\":{\"sign\":\"s\"}}");
        Account.idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
        Account.idle();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        JsonObject result = JsonParser.parseString(page.getLastEvaluatedJavascript()
                .replaceAll("^javascript:callJsCouponPayAfterAndroid\\((.*)\\)$", "$1")).getAsJsonObject();
        // code 2 is the not-paid result handed back to the page, with the same member it was
        // given.
        assertEquals(2, result.get("code").getAsInt());
        assertEquals("m1", result.get("member").getAsString());
    }
}
