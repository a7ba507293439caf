/*
 * Reproduces a login of the same phone on another device and checks how MainActivity reacts at its
 * next server call. The test first logs in through Account and sets a position in the
 * LocationClient.POSITION_PROPERTY system property. It also enables location, grants the location
 * permissions and registers MQService's binder, so that MainActivity can start and select a nearby
 * shop. A second login through ApiService then leaves this session's token stale. The next tap
 * starts MainActivity again, and delivering that intent logs the user out and shows a dialog whose
 * positive button opens LoginActivity.
 */
package com.valneria.igo.bis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bean.LoginReq;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.pick.service.MQService;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.ApiService;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.util.UserPrefs;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    private Account account;

    @Before
    public void setUp() throws Exception {
        account = new Account();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        account.stop();
    }

    @Test
    public void aLoginElsewhereLogsTheUserOutAtTheNextCallAndAsksToLogIn() throws Exception {
        account.login();
        Application app = RuntimeEnvironment.getApplication();
        // tearDown clears this property, so later tests see no position.
        System.setProperty(LocationClient.POSITION_PROPERTY, "30.2805,120.1300");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MQService messages = Robolectric.buildService(MQService.class).create().get();
        // Robolectric does not bind services by itself; registering the created service's binder
        // makes any bindService call for MQService receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQService.class), messages.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits until a nearby shop is selected, which depends on the location and service setup
        // above.
        Account.waitFor(() -> NearbyShopState.getInstance().isShopSelected());

        // the same phone logs in on another device: this one's token is stale
        ApiService api = ApiClient.getInstance().getService();
        AtomicBoolean done = new AtomicBoolean();
        // The account lookup and the login are chained, so the second login is sent only after the
        // lookup returns; done is set once the login response arrives.
        JwtAuth.attachJwtToken(api.getAccountByPhone(Account.PHONE, "other")).subscribe(sent ->
                JwtAuth.attachJwtToken(api.login(new LoginReq(Account.PHONE, account.server.smsCode(Account.PHONE), 1, ""), 1))
                        .subscribe(rsp -> done.set(true)));
        Account.waitFor(done::get);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.cv_user).performClick();
        // Because of the stale token, the tap's request ends with an activity being started on the
        // application. That activity must be MainActivity, and feeding its intent through
        // newIntent runs the logout handling.
        Account.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);
        Account.idle();

        assertFalse(UserPrefs.isLogined());
        // the dialog asking to log in, among those shown (the home's promotion may come after it)
        TextView login = null;
        // Keeps the last dialog that is still showing and whose positive button reads the login
        // string; dialogs without that button, or no longer showing, are ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView button = dialog.findViewById(R.id.alert_positive);
            if (dialog.isShowing() && button != null && main.getString(R.string.login).equals(button.getText().toString())) {
                login = button;
            }
        }
        assertNotNull(login);
        login.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
