/*
 * Edits the profile through its three entry points and then reads the result back from the server.
 * It sets the nickname on ModifyInfoActivity, sets the sex in a dialog, and sets the avatar
 * through the gallery and crop flow. Results from started activities are handed back by hand, in
 * order, through the shadow API. atServer then fetches the stored profile, so the final checks do
 * not rely on local state.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.valneria.igo.R;
import com.valneria.igo.bean.UserRsp;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.util.UserPrefs;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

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

    /** Hands the result the started activity finished with back to the one that started it. */
    private static void returnResult(Activity from, Activity started) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        Account.idle();
    }

    private static UserRsp.ClientInfo atServer() throws Exception {
        // Signed request with a JWT attached; the profile comes from what the server stored.
        String[] sign = RequestSigner.buildSignParams();
        return Account.await(JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .getUserInfo(1, sign[0], sign[1], sign[2]))).getClientInfo();
    }

    @Test
    public void savesTheNicknameTheSexAndACroppedAvatar() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        info.findViewById(R.id.rl_nick).performClick();
        Account.idle();
        ModifyInfoActivity modify = Account.next(info, ModifyInfoActivity.class);
        ((EditText) modify.findViewById(R.id.et_nick)).setText("ab");
        Account.click(modify.getWindow().getDecorView(), "保存");
        // "ab" is two characters, under the four required, so only the length toast appears and
        // nothing is saved.
        assertEquals("请输入4-20个字符作为昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.et_nick)).setText("爱购小王");
        Account.click(modify.getWindow().getDecorView(), "保存");
        Account.waitFor(modify::isFinishing);
        // The result is delivered against a new intent naming ModifyInfoActivity, not the recorded
        // request.
        shadowOf(info).receiveResult(new Intent(info, ModifyInfoActivity.class),
                shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("爱购小王", info.tvNick.getText().toString());

        info.findViewById(R.id.rl_sex).performClick();
        Account.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_male).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Account.waitFor(() -> "男".contentEquals(info.tvSex.getText()));
        // Choosing male is stored in the local user as sex 1.
        assertEquals(1, UserPrefs.getUser().getSex());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.rl_avatar).performClick();
        Account.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Account.idle();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The source picture is 400x300, not square, so a square avatar at the server shows
            // that the crop step ran.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Account.idle();
        UCropActivity crop = Account.next(info, UCropActivity.class);
        // Clears earlier toasts so that only a toast raised after the crop result can satisfy the
        // wait below.
        ShadowToast.reset();
        returnResult(info, crop);
        Account.waitFor(() -> ShadowToast.showedToast("修改成功"));

        UserRsp.ClientInfo saved = atServer();
        assertEquals("爱购小王", saved.getName());
        assertEquals(1, saved.getSex());
        Bitmap avatar;
        // Downloads the avatar from the URL the server returned and decodes it to check its shape.
        try (InputStream in = new URL(saved.getAvatar()).openStream()) {
            avatar = BitmapFactory.decodeStream(in);
        }
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertTrue(avatar.getWidth() > 0);
    }
}
