/*
 * Walks the message centre: MessageActivity lists message types, MessageSecondActivity lists one
 * type's messages, and MessageDetailActivity shows one message. setUp logs in a fresh Account and
 * tearDown stops it, and the account's server holds the messages the screens fetch. The row helper
 * waits for a real row at a position, and text reads one TextView of a row. Both helpers are
 * static and package-private.
 */
package com.valneria.igo.bis.recycle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.valneria.igo.R;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.user.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private Account account;
    private long userId;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        userId = account.login();
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    static View row(Activity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the loading view stands at position 0 until the list's data arrives
        Account.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.getAdapter().getItemViewType(position) != BaseQuickAdapter.EMPTY_VIEW);
        // Returns the item view of the bound holder; while the position is unbound or still the
        // empty view, the wait keeps polling.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCentreOpensTheSystemMessagesWhoseRowsOpenAndDelete() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View system = row(centre, 0);
        assertEquals("系统消息", text(system, R.id.tvTypeName));
        // The system row's content matches the title the detail screen shows for that message
        // further down.
        assertEquals("欢迎来到爱购", text(system, R.id.tvContent));
        assertEquals("物流消息", text(row(centre, 1), R.id.tvTypeName));

        system.performClick();
        MessageSecondActivity list = Account.next(centre, MessageSecondActivity.class);
        assertEquals("系统消息", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        View message = row(list, 0);
        assertEquals("新人券已放入您的账户，下单即可使用", text(message, R.id.tvSubTitle));

        message.performClick();
        MessageDetailActivity detail = Account.next(list, MessageDetailActivity.class);
        assertEquals("欢迎来到爱购", ((TextView) detail.findViewById(R.id.tv_message_title)).getText().toString());

        // The long press opens a confirm dialog, and its positive button deletes the message. The
        // two waits check that it is gone both from the server for userId and from the screen's
        // messages list.
        message.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Account.waitFor(() -> account.server.messages(userId).size() == 0);
        Account.waitFor(() -> list.messages.isEmpty());
    }

    @Test
    public void logisticsMessagesComeInPagesOf20AndOpenTheirOrders() throws Exception {
        // Twenty-one orders made with true give 21 logistics messages, one more than a page of 20;
        // first keeps the id of the earliest order.
        long first = account.order(true);
        for (int i = 0; i < 20; i++) {
            account.order(true);
        }
        Activity centre = Robolectric.setupActivity(Activity.class);
        // A plain Activity is enough to call MessageSecondActivity.start, which is given type 1
        // and the logistics title.
        MessageSecondActivity.start(centre, 1, "物流消息");
        MessageSecondActivity list = Account.next(centre, MessageSecondActivity.class);
        Account.waitFor(() -> list.messages.size() == 20);

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Scrolling to the last adapter item loads the next page, which brings the messages from
        // 20 to 21.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Account.waitFor(() -> list.messages.size() == 21);
        // Row 20, the only row on the second page, opens the first order, so the newest messages
        // come first.
        row(list, 20).performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing param_id fails against first.
        assertEquals(first, order.getLongExtra("param_id", 0));
    }
}
