/*
 * Tests CouponActivity with the coupons the server holds for a logged-in user. The list fills to
 * the server's count, and the detail button shows the coupon's description in a dialog. The offer
 * button opens MainActivity on tab "0". A long press followed by confirmation deletes a coupon
 * both on screen and at the server.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valneria.igo.R;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.user.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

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
    public void listsShowsDeletesAndLeadsToTheOffers() throws Exception {
        long userId = account.login();
        // The count and the first coupon are read before the screen opens, so the list is checked
        // against what the server held.
        int count = account.server.coupons(userId).size();
        JsonObject first = account.server.coupons(userId).get(0).getAsJsonObject();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        Account.waitFor(() -> coupons.coupons.size() == count);

        // Row 0 is taken to be the server's first coupon, so the dialog must show that coupon's
        // description.
        Account.clickInRow(coupons.recyclerView, 0, R.id.stv_show_detail);
        assertEquals(first.get("description").getAsString(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_description)).getText().toString());

        Account.clickInRow(coupons.recyclerView, 0, R.id.stv_goto_special_offer);
        Intent main = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("tab"));

        // performLongClick returns true only when a long-click listener handled it, so this also
        // checks that the row has one.
        assertTrue(coupons.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // The delete goes to the server, and the list shrinks by one only after the server
        // answers.
        Account.waitFor(() -> coupons.coupons.size() == count - 1);
        assertEquals(count - 1, account.server.coupons(userId).size());
    }
}
