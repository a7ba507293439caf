/*
 * Opens PhotoBrowseActivity on two images from the account server and saves the one shown through
 * its menu. The test calls the activity's own start from a plain Activity holding an ImageView,
 * then builds the browser from the intent that call started. Saving needs storage permission, so
 * the test grants what the browser asked for and delivers the result itself. It then waits for the
 * saved toast and checks both the file and the media scan broadcast.
 */
package com.valneria.igo.bis.recycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.valneria.igo.R;
import com.valneria.igo.bis.user.Account;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {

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
    public void theMenuSavesTheShownImageToTheGalleryOnceStorageIsAllowed() throws Exception {
        // The last part of each path, a.png or b.png, is the name the saved file takes under igo.
        String[] images = {account.server.baseUrl() + "pic/ff7043/200x200/a.png",
                account.server.baseUrl() + "pic/66bb6a/200x200/b.png"};
        Activity goods = Robolectric.setupActivity(Activity.class);
        ImageView banner = new ImageView(goods);
        goods.setContentView(banner);
        // Index 1 opens on the second image, so the index reads 2/2 and saving writes b.png.
        PhotoBrowseActivity.start(goods, images, 1, banner);
        PhotoBrowseActivity browser = Robolectric.buildActivity(PhotoBrowseActivity.class,
                shadowOf(goods).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((android.widget.TextView) browser.findViewById(R.id.tv_photo_index)).getText().toString());

        browser.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_save).performClick();
        Account.idle();
        // the system asks for storage; the user allows it (the phone's storage is mounted)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.PermissionsRequest asked = shadowOf(browser).getLastRequestedPermission();
        shadowOf(browser.getApplication()).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is answered as granted.
        browser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        Account.waitFor(() -> ShadowToast.showedToast("图片已保存"));

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "igo/b.png");
        assertTrue(saved.length() > 0);
        // The last broadcast sent is the media scan request for the saved file.
        Intent scan = shadowOf(browser.getApplication()).getBroadcastIntents().get(
                shadowOf(browser.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }
}
