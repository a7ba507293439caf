/*
 * Follows one paid self pick-up order through the pick tab. The row's code and cabinet must match
 * the payment message the server sent. The goods button opens PickGoodsActivity with the order id.
 * The confirm button goes through ReadyPickActivity for a result before the cabinet opens, the
 * server marks the order station 3 and the list empties. The static helpers row and emptyMessage
 * are shared with the other pick tests. Every test gets its own PickStandIn at the shop.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.R;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.PickGoodsActivity;
import com.valneria.igo.bis.pick.activity.ReadyPickActivity;
import com.valneria.igo.bis.pick.adapter.PickSelfAdapter;
import com.valneria.igo.bis.user.Account;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Self pick-up at a cabinet: the paid order listed, its goods, the cabinet opened at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickSelfFragmentTest {

    private PickStandIn shop;

    @Before
    public void setUp() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /**
     * Measuring and laying out at an exact 720×1280 makes the RecyclerView bind holders for the
     * visible positions. The method returns null when that position is not bound, and also when
     * the row has no view with that id.
     */
    static <T extends View> T row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    /** The message that the list shows in place of its rows, or "". */
    static String emptyMessage(RecyclerView list) {
        // An empty list binds its message row at position 0. A data row has no tv_no_record, so ""
        // stands both for a list with rows and for one with nothing bound yet.
        TextView message = row(list, 0, R.id.tv_no_record);
        return message == null ? "" : message.getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidOrderIsPickedFromItsCabinetAfterTheReadyCheck() throws Exception {
        // The id is kept to compare with the extra that the goods button passes on.
        long order = shop.paidOrder(0);
        MainActivity main = PickStandIn.openPickTab();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        Account.waitFor(() -> ((PickSelfAdapter) list.getAdapter()).getData().size() == 1);
        View item = row(list, 0, R.id.cl_item);
        // Strips the label that precedes the code, leaving the bare code to look for in the
        // message.
        String code = text(item, R.id.tv_code).replace("取货码：", "");
        String cabinet = text(item, R.id.tv_cabinet);
        // The user's first message is the payment notice, which must name the same cabinet and
        // code that the row shows.
        String paid = shop.server.messages(shop.user).get(0).getAsJsonObject().toString();
        assertTrue(paid, paid.contains(cabinet + " 号柜，取货码 " + code));
        assertEquals("开柜取货", text(item, R.id.tv_check));
        // Tab 0's badge counts the one order that waits to be picked up.
        assertEquals("1", PickFragmentTest.badge(main.findViewById(R.id.tabLayout), 0));

        row(list, 0, R.id.btn_operation).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(PickGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The id travels as a String extra, which is why PickGoodsActivityTest also passes ids as
        // strings.
        assertEquals(String.valueOf(order), goods.getStringExtra("param_id"));

        // The check is started for a result, so the fragment acts only on the answer it returns.
        row(list, 0, R.id.btn_confirm).performClick();
        ShadowActivity.IntentForResult ready = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ReadyPickActivity.class.getName(), ready.intent.getComponent().getClassName());
        // The check is built from the same intent the fragment sent, so it sees the same extras.
        Activity check = Robolectric.buildActivity(ReadyPickActivity.class, ready.intent).setup().get();
        check.findViewById(R.id.ivBack).performClick();
        assertTrue(check.isFinishing());
        // Hands main whatever result code and intent the closed check left, as the system would
        // when it finishes.
        shadowOf(main).receiveResult(ready.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // the cabinet opens 200 ms after the check closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Station 3 is the state the server gives an order once its cabinet is opened.
        Account.waitFor(() -> shop.server.orders(shop.user).get(0).getAsJsonObject().get("base_orderStation").getAsInt() == 3);
        Account.waitFor(() -> ShadowToast.showedToast(cabinet + " 号柜门已打开，请取货"));
        // the list asks again and shows that nothing is left to pick
        Account.waitFor(() -> emptyMessage(list).equals(main.getString(R.string.empty_pick)));
        // An empty badge text means no order is left to count.
        assertEquals("", PickFragmentTest.badge(main.findViewById(R.id.tabLayout), 0));
    }
}
