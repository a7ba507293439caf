/*
 * Checks the order detail screen's two buttons for each order state against the server held by
 * Account. For an unpaid order, the tests cover cancel then delete, and pay. For a paid pickup
 * order, they cover going to pick up. For a paid delivery order placed directly through the API,
 * they cover the address line and the deliveries link. open, click and confirm are used in that
 * order for every action. atServer reads an order's stored fields back for the checks.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.valneria.igo.R;
import com.valneria.igo.bean.AddressReq;
import com.valneria.igo.bean.OrderAddRsp;
import com.valneria.igo.bean.OrderCommitReq;
import com.valneria.igo.bis.cart.activity.OrderPayActivity;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.ApiService;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.util.UserPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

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

    /** Opens the order's detail and waits for its buttons. */
    private static OrderDetailActivity open(long orderId) throws Exception {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("param_id", orderId)).setup().get();
        // The refresh layout becoming enabled is taken as the sign that loading has finished and
        // the buttons are set.
        Account.waitFor(() -> detail.swipeRefreshLayout.isEnabled());
        return detail;
    }

    private static void click(View button) {
        // Each click happens one emulated second later than the one before, and pending work is
        // run right after it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
        Account.idle();
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog, which is the confirmation raised
        // by the preceding click.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
    }

    private JsonObject atServer(long orderId) {
        // Scans the user's orders at the server for a matching base_orderId, and returns null when
        // none matches.
        for (Object o : account.server.orders(UserPrefs.getUserId())) {
            JsonObject order = (JsonObject) o;
            if (order.get("base_orderId").getAsLong() == orderId) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void cancelsAnUnpaidOrderThenDeletesIt() throws Exception {
        long id = account.order(false);
        OrderDetailActivity detail = open(id);
        assertEquals("取消订单", detail.cancelButton.getText().toString());
        click(detail.cancelButton);
        confirm();
        Account.waitFor(detail::isFinishing);
        // After a cancel, the server holds station 3 and the station name shown on the next line.
        assertEquals(3, atServer(id).get("base_orderStation").getAsInt());
        assertEquals("已取消", atServer(id).get("stationName").getAsString());

        OrderDetailActivity cancelled = open(id);
        // A cancelled order hides the cancel button and turns the action button into delete.
        assertEquals(View.GONE, cancelled.cancelButton.getVisibility());
        assertEquals("删除订单", cancelled.actionButton.getText().toString());
        click(cancelled.actionButton);
        confirm();
        Account.waitFor(cancelled::isFinishing);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidOrderIsPaidAgainAndAPaidOneIsPickedUp() throws Exception {
        long unpaid = account.order(false);
        OrderDetailActivity detail = open(unpaid);
        assertEquals("立即支付", detail.actionButton.getText().toString());
        click(detail.actionButton);
        // The payment screen may be started only after some asynchronous work, so the test waits
        // until a for-result start has been recorded.
        Account.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());

        OrderDetailActivity paid = open(account.order(true));
        assertEquals(View.GONE, paid.cancelButton.getVisibility());
        assertEquals("前往取货", paid.actionButton.getText().toString());
        click(paid.actionButton);
        assertEquals(PickUpActivity.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        // After going to pick up, the first order in the server's list has a non-empty
        // take_cabinet value.
        assertTrue(account.server.orders(UserPrefs.getUserId()).get(0).getAsJsonObject()
                .get("take_cabinet").getAsString().length() > 0);
    }

    @Test
    public void aPaidDeliveryShowsItsAddressAndLeadsToTheDeliveries() throws Exception {
        ApiService api = ApiClient.getInstance().getService();
        Account.await(api.addAddress(new AddressReq(1, "爱购西湖店", "文三新村", 0, "1 幢", "张三丰", Account.PHONE, 1,
                UserPrefs.getUserId(), 0)));
        long addressId = account.server.addresses(UserPrefs.getUserId()).get(0).getAsJsonObject().get("addressId").getAsLong();
        // The three sign values fill the leading signing arguments of each call; one set is reused
        // for add, commit and pay.
        String[] sign = RequestSigner.buildSignParams();
        OrderAddRsp added = Account.await(JwtAuth.attachJwtToken(api.addOrder(1, sign[0], sign[1], sign[2], "1002,1 把,3")));
        // The amount charged is goods fee minus discount plus delivery fee. For example, 30 - 5 +
        // 4 gives 29, and commit and pay both use it.
        double money = added.getGoodsFee() - added.getDiscount() + added.getDeliveryFee();
        Account.await(JwtAuth.attachJwtToken(api.commitOrder(sign[0], sign[1], sign[2],
                new OrderCommitReq(added.getOrderId(), 0, 1, 0, money, addressId, "明天,10:00-11:00", "127.0.0.1", ""))));
        Account.await(JwtAuth.attachJwtToken(api.payOrder(sign[0], sign[1], sign[2],
                new OrderCommitReq(added.getOrderId(), 1, money, "127.0.0.1", 1, 0, 0))));
        // The server is told that payment is done before the detail is opened, so the screen sees
        // a paid order.
        account.server.paymentDone(added.getOrderId());

        OrderDetailActivity detail = open(added.getOrderId());
        assertEquals("订单详情(配送)", detail.tvTitle.getText().toString());
        // The expected label is the receiver's name with the phone's middle four digits replaced
        // by stars.
        assertEquals("张三丰(138****5678)", detail.deliveryName.getText().toString());
        assertEquals("查看发货", detail.actionButton.getText().toString());
        click(detail.actionButton);
        Intent deliveries = shadowOf(detail).getNextStartedActivity();
        assertEquals(PickUpActivity.class.getName(), deliveries.getComponent().getClassName());
        // The deliveries start carries param_index 1; getIntExtra's default of 0 would show if the
        // extra were missing.
        assertEquals(1, deliveries.getIntExtra("param_index", 0));
    }
}
