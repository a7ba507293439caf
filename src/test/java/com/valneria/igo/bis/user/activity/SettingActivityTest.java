/*
 * Walks the settings screen through one session. It toggles push and shake, clears the cache,
 * opens the about page and logs out. Each step checks its stored preference or the activity it
 * starts. The click and confirm helpers run pending work after each press, so the next assertion
 * sees the result.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valneria.igo.R;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.recycle.service.LifeService;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.util.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Account account;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        account.login();
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    private static void click(SettingActivity setting, int id) {
        setting.findViewById(id).performClick();
        Account.idle();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Account.idle();
    }

    @Test
    public void switchesClearsTheCacheAndLogsOut() throws Exception {
        // A 4096-byte file is placed in the cache directory, and clearing the cache must delete
        // it.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "image.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("退出登录", setting.btnLogout.getText().toString());

        boolean push = UserPrefs.isPushOn();
        click(setting, R.id.tv_push);
        // A confirmation dialog only appears when push is currently on, that is when it is being
        // turned off. Turning it on applies at once.
        if (push) {
            confirm();
        }
        assertEquals(!push, UserPrefs.isPushOn());
        boolean shake = UserPrefs.isShakeOn();
        click(setting, R.id.tv_shake);
        assertEquals(!shake, UserPrefs.isShakeOn());
        // Toggling shake also starts LifeService.
        assertEquals(LifeService.class.getName(), shadowOf(setting).getNextStartedService().getComponent().getClassName());

        click(setting, R.id.tv_cache);
        confirm();
        Account.waitFor(() -> ShadowToast.showedToast("缓存已清除"));
        // The file is checked only after the success toast, because the clearing finishes
        // asynchronously.
        assertFalse(cached.exists());

        click(setting, R.id.tv_about);
        assertEquals(UpdateActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        click(setting, R.id.btn_logout);
        confirm();
        // A confirmed logout clears the login flag and relabels the button as login. It opens
        // MainActivity with tab "3" as a string extra and empties the token stored under
        // user_token_v3.
        assertFalse(UserPrefs.isLogined());
        assertEquals("登录", setting.btnLogout.getText().toString());
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("3", main.getStringExtra("tab"));
        assertTrue(UserPrefs.getString2("user_token_v3", "").isEmpty());
    }
}
