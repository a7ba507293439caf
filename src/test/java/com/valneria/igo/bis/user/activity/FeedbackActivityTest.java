/*
 * Drives the feedback screens end to end against the server held by Account. The main test submits
 * a typed complaint with one gallery photo and checks the stored thread. The shop then replies,
 * and the test follows the history list into that thread and answers it. Each test logs in through
 * setUp and stops the account in tearDown. addPhoto must run in its own order: add cell, chooser
 * dialog, then the gallery result. A second test checks that the contact link only starts a dial
 * intent.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valneria.igo.R;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.user.adapter.FeedbackDetailAdapter;

import java.io.File;
import java.io.FileOutputStream;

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
public class FeedbackActivityTest {

    private Account account;
    /**
     * Id returned by login; the server's feedback records are looked up by it in the main test.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        userId = account.login();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passes or fails, so the account started in setUp is
        // always stopped.
        account.stop();
    }

    /** Adds a picture from the gallery through the grid's add cell. */
    private static void addPhoto(FeedbackActivity feedback) throws Exception {
        GridView grid = feedback.gv;
        // With no photo chosen yet, cell 0 is the add cell; clicking its image view raises the
        // chooser dialog used on the next line.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_photo).performClick();
        Account.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_photo).performClick();
        Account.idle();
        // The pending gallery request is taken here so that its own intent can be answered below,
        // as if the picker had returned.
        ShadowActivity.IntentForResult gallery = shadowOf(feedback).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40x30 PNG, so the Uri handed back points at a decodable image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(feedback).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Account.idle();
    }

    @Test
    public void sendsTypeTextAndPhotoThenShowsTheThread() throws Exception {
        // Both storage permissions are granted before the activity is built, so the photo step
        // runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View submit = feedback.findViewById(R.id.btn_submit);
        // The first submit has neither a type nor text, and the second, after cb2, still has no
        // text. The two toasts show that the type is checked before the content.
        submit.performClick();
        Account.idle();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.cb2).performClick();
        submit.performClick();
        Account.idle();
        assertEquals("请描述遇到的问题和建议", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("货架上的价签不清楚");
        addPhoto(feedback);
        // One chosen photo plus the add cell gives a count of 2.
        assertEquals(2, feedback.gv.getAdapter().getCount());
        submit.performClick();
        // Waiting on isFinishing stands in for waiting on the submit request, since the activity
        // finishes after sending.
        Account.waitFor(feedback::isFinishing);

        JsonObject thread = account.server.feedback(userId).get(0).getAsJsonObject();
        // Choosing cb2 is stored as type 2.
        assertEquals(2, thread.get("type").getAsInt());
        String sent = thread.getAsJsonArray("entries").get(0).getAsJsonObject().get("content").getAsString();
        // The stored text is the typed content with the number of attached pictures appended, here
        // 1.
        assertEquals("货架上的价签不清楚（附图 1 张）", sent);

        // the shop answers; the history leads to the thread, where the user replies
        account.server.replyFeedback(thread.get("optime").getAsString(), "已更换价签，谢谢");
        FeedbackHistoryActivity history = Account.next(feedback, FeedbackHistoryActivity.class);
        RecyclerView threads = history.recyclerView;
        // Waits until both history items are loaded before row 1 is clicked.
        Account.waitFor(() -> threads.getAdapter().getItemCount() == 2);
        Account.clickInRow(threads, 1, 0);
        FeedbackDetailActivity detail = Account.next(history, FeedbackDetailActivity.class);
        FeedbackDetailAdapter entries = (FeedbackDetailAdapter) detail.recyclerView.getAdapter();
        // The thread holds the user's entry first and the shop's reply second, so the answer is at
        // index 1.
        Account.waitFor(() -> entries.getData().size() == 2);
        assertEquals("已更换价签，谢谢", entries.getData().get(1).getContent());

        detail.etFeedback.setText("好的");
        detail.findViewById(R.id.tv_send).performClick();
        // Sending adds a third entry both on screen and at the server, and it empties the input
        // box.
        Account.waitFor(() -> entries.getData().size() == 3);
        assertEquals(3, account.server.feedback(userId).get(0).getAsJsonObject().getAsJsonArray("entries").size());
        assertTrue(detail.etFeedback.getText().toString().isEmpty());
    }

    @Test
    public void callsTheShopsServicePhone() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_contact_customer_service).performClick();
        Account.idle();
        // The contact link starts ACTION_DIAL with the number as a tel: Uri, so no call is placed.
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-80000001", dial.getData().toString());
    }
}
