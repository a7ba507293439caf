/*
 * Drives the app update flow end to end through the local server. check opens the about screen,
 * clicks check-update and waits for the offer dialog; download runs DownloadApkService until its
 * state reaches an end; served reads the whole file from the URL the check stored under
 * downloadUrl. The first test follows offer, download and install; the second covers a partly
 * downloaded file and a corrupt one.
 */
package com.valneria.igo.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.valneria.igo.R;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.user.activity.UpdateActivity;
import com.valneria.igo.util.FileUtils;
import com.valneria.igo.util.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private Account account;
    private Application app;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    /** Checks from the about screen and answers the dialog that offers the new version. */
    private Dialog check() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist for the
        // click.
        UpdateActivity about = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        about.findViewById(R.id.rl_check_update).performClick();
        // The check answers asynchronously, so this waits until a dialog exists and is showing.
        Account.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the download service until the download ends (state 2 failed, 3 downloaded). */
    private static ServiceController<DownloadApkService> download() throws Exception {
        ServiceController<DownloadApkService> service = Robolectric.buildService(DownloadApkService.class).create().startCommand(0, 1);
        Account.waitFor(() -> DownloadApkService.getState() >= 2);
        return service;
    }

    private byte[] served() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(UserPrefs.getString2("downloadUrl", "")).openStream()) {
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void offersTheNewVersionDownloadsItAndOffersTheInstall() throws Exception {
        Dialog dialog = check();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_file_size)).getText().toString().contains("1.1"));
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_log)).getText().toString());
        // The check also records in UserPrefs that an update is needed.
        assertTrue(UserPrefs.getBoolean2("is_need_update", false));

        dialog.findViewById(R.id.tv_confirm).performClick();
        // Robolectric only records a started service without running it, so download() then runs
        // the service itself.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(started -> DownloadApkService.class.getName().equals(started.getComponent().getClassName())));
        download();

        assertEquals(3, DownloadApkService.getState());
        // An ACTION_VIEW intent with the APK MIME type hands the downloaded file to the package
        // installer.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // checked again, the downloaded file is offered for install at once
        TextView confirm = check().findViewById(R.id.tv_confirm);
        assertEquals("立即安装", confirm.getText().toString());
        confirm.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void resumesFromWhatIsThereAndOffersNoInstallOfABadFile() throws Exception {
        // The check stores downloadUrl, which served() reads next.
        check();
        byte[] apk = served();
        File file = FileUtils.getOrCreateApkFile(2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For example, 1000 served bytes leave the first 500 in the file.
            out.write(apk, 0, apk.length / 2);
        }
        download().destroy();
        // The file ends equal to the served bytes, so the service kept the first half and fetched
        // only the rest.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        byte[] bad = Arrays.copyOf(apk, apk.length / 2);
        // The corrupt file has the same length as the good half, so only its content tells them
        // apart.
        bad[0] ^= 1;
        Files.write(file.toPath(), bad);
        download();
        assertEquals(3, DownloadApkService.getState());
        // The file again reaches full length, yet no install is started for it.
        assertEquals(apk.length, file.length());
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent("notification_click_action").setPackage(app.getPackageName()));
        // Idling lets the broadcast reach its receiver before the toast is read.
        Account.idle();
        assertEquals("无法安装", ShadowToast.getTextOfLatestToast());
    }
}
