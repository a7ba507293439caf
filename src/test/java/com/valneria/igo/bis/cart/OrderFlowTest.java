/*
 * Runs the order path from the cart's settle button through the commit screen and the pay screen
 * to the pay success screen, against a test shop server that Shop starts before each test and
 * stops after it. The helpers chain the screens: openCart saves lines and opens the cart, and
 * settle taps settle and returns the commit screen. commit taps commit, answers the free-bag
 * dialog and returns the pay screen. Screens opened for a result are built from the caller's
 * intent by forResult and answered by giveResult. Checks read both the screens and the orders the
 * server recorded for the logged-in user.
 */
package com.valneria.igo.bis.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valneria.igo.R;
import com.google.android.material.internal.CheckableImageButton;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.cart.activity.OrderCommitActivity;
import com.valneria.igo.bis.cart.activity.OrderPayActivity;
import com.valneria.igo.bis.cart.activity.PaySuccessActivity;
import com.valneria.igo.bis.cart.activity.RemarksActivity;
import com.valneria.igo.bis.cart.activity.ValidCouponActivity;
import com.valneria.igo.bis.cart.adapter.OrderCommitDeliveryAdapter;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.user.activity.AddressActivity;
import com.valneria.igo.bis.user.activity.OrderPickActivity;
import com.valneria.igo.bis.user.adapter.AddressAdapter;
import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.event.WxPayEvent;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** From the cart's settle button to the paid order, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    private Shop shop;
    /**
     * The id that shop.login() gives; order() reads this user's orders, so every test that reads
     * orders logs in first.
     */
    private long user;

    @Before
    public void setUp() throws Exception {
        shop = new Shop();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /** 红富士苹果 500g ×2 at 6.90 and 土鸡蛋 10 枚 at 12.80: 26.60 for goods marked 35.60. */
    private static CartInfo[] lines() {
        return new CartInfo[] {new CartInfo(1, 1001, "500g", 2), new CartInfo(1, 2002, "10 枚", 1)};
    }

    private CartActivity openCart(CartInfo... lines) throws Exception {
        for (CartInfo line : lines) {
            DataManager.getInstance().saveCart(line);
        }
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The footer shows once the cart has loaded, so a settle tap after this acts on the loaded
        // lines.
        Shop.waitFor(() -> cart.findViewById(R.id.llCartFooter).isShown());
        return cart;
    }

    private OrderCommitActivity settle(CartActivity cart) throws Exception {
        cart.findViewById(R.id.tvOrderAdd).performClick();
        // The commit screen starts only after the server answers, so settle waits for a start
        // before taking it.
        Shop.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        return Shop.next(cart, OrderCommitActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view; a tap within 500 ms of the last is taken for a double tap. */
    private static void tap(Activity activity, int id) {
        // Moving the clock a second ahead makes every tap count as a new one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        Shop.idle();
    }

    /** Runs the screen that the caller started for a result and hands that result back. */
    private static <T extends Activity> T forResult(Activity caller, Class<T> type) {
        // Peeking leaves the start in place, so giveResult can still take it after the screen has
        // run.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void giveResult(Activity caller, Activity screen) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).getNextStartedActivity(); // the same start, so that the next wait sees only a new one
        // The screen must have finished itself for its result to be final.
        assertTrue(screen.isFinishing());
        // Hands the screen's result code and data back to the caller with the intent the caller
        // started.
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the order's commit button and answers the free-bag question. */
    private static OrderPayActivity commit(OrderCommitActivity commit, int answer) throws Exception {
        commit.findViewById(R.id.tv_order_commit).performClick();
        // Tests answer with alert_positive or alert_negative; both lead on to the pay screen.
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        Shop.waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null);
        return Shop.next(commit, OrderPayActivity.class);
    }

    private JsonObject order() {
        // Every test here makes a single order, so index 0 is that order.
        return shop.server.orders(user).get(0).getAsJsonObject();
    }

    @Test
    public void settlingLeadsToLoginFirstThenCreatesTheOrderWithItsCoupons() throws Exception {
        CartActivity cart = openCart(lines());
        cart.findViewById(R.id.tvOrderAdd).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same cart reaches the commit screen, and the order already exists
        // at station 0 with both lines.
        user = shop.login();
        OrderCommitActivity commit = settle(cart);
        assertEquals(0, order().get("base_orderStation").getAsInt());
        assertEquals(2, order().getAsJsonArray("base_orderGoods").size());
        assertEquals("到店自提", text(commit, R.id.tv_take_type));
        // Pick-up is the default way, so no delivery fee is added to the 26.60.
        assertEquals("有2张优惠券可使用", text(commit, R.id.tv_coupon));
        assertEquals("¥26.60", text(commit, R.id.tv_pay_fee));
    }

    @Test
    public void aPickUpOrderWithRemarksAndACouponIsCommittedAndLeavesTheCart() throws Exception {
        user = shop.login();
        // An unchecked line stays out of the order and stays in the cart after commit.
        CartInfo unchecked = new CartInfo(1, 3003, "550ml", 1);
        unchecked.setCheck(0);
        CartInfo[] lines = lines();
        OrderCommitActivity commit = settle(openCart(lines[0], lines[1], unchecked));
        // under the header, the goods to take from the shop at once
        RecyclerView goods = commit.findViewById(R.id.recycler_view);
        // Row 1 holds the 立即可取 label and row 2 the first line, the apple at x2.
        assertEquals("立即可取", Shop.textInRow(goods, 1, R.id.tv_label));
        assertEquals("红富士苹果", Shop.textInRow(goods, 2, R.id.tv_name));
        assertEquals("x2", Shop.textInRow(goods, 2, R.id.tv_number));

        tap(commit, R.id.ll_remarks);
        RemarksActivity remarks = forResult(commit, RemarksActivity.class);
        ((EditText) remarks.findViewById(R.id.et_remarks)).setText("请放在门口");
        // The right button saves the remark and finishes the screen with the remark as its result.
        remarks.findViewById(R.id.tv_right).performClick();
        giveResult(commit, remarks);
        assertEquals("请放在门口", text(commit, R.id.tv_remarks));

        tap(commit, R.id.ll_coupon);
        ValidCouponActivity coupons = forResult(commit, ValidCouponActivity.class);
        // The first coupon takes 5.00 off: 26.60 − 5.00 = 21.60, the fee checked after commit.
        Shop.clickInRow(coupons.findViewById(R.id.recycler_view), 0, 0);
        giveResult(commit, coupons);
        assertEquals("¥5.00", text(commit, R.id.tv_coupon_hint));

        OrderPayActivity pay = commit(commit, R.id.alert_positive);
        assertNotNull(pay);
        // Commit moves the order from station 0 to 1, with type 0 for pick-up and the fee after
        // the coupon.
        assertEquals(1, order().get("base_orderStation").getAsInt());
        assertEquals(0, order().get("base_orderType").getAsInt());
        assertEquals(21.6, order().get("base_payFee").getAsDouble(), 0.001);
        // only the ordered lines leave the cart
        assertNull(DataManager.getInstance().findCart(1001, "500g"));
        assertNull(DataManager.getInstance().findCart(2002, "10 枚"));
        // The unchecked 3003 line is the only saved line left.
        assertEquals(1, DataManager.getInstance().getCarts().size());
    }

    @Test
    public void aDeliveryOrderTakesAnAddressAndATime() throws Exception {
        user = shop.login();
        // A saved address gives the address list a row to choose.
        shop.addAddress();
        OrderCommitActivity commit = settle(openCart(lines()));

        // 26.60 meets the 20 minimum, so delivery is allowed and adds 5.00: 26.60 + 5.00 = 31.60.
        tap(commit, R.id.ll_take_type);
        Shop.waitFor(() -> text(commit, R.id.tv_take_type).equals("送货上门"));
        assertEquals("+ ¥5.00", text(commit, R.id.tv_delivery_fee));
        assertEquals("¥31.60", text(commit, R.id.tv_pay_fee));
        // Builds a bare delivery row to check that its layout has tv_name; no data is bound.
        assertNotNull(new OrderCommitDeliveryAdapter() {}.onCreateViewHolder(new FrameLayout(commit), 0).getView(R.id.tv_name));

        tap(commit, R.id.ll_address_1);
        AddressActivity addresses = forResult(commit, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        Shop.waitFor(() -> ((AddressAdapter) list.getAdapter()).getData().size() > 0);
        Shop.clickInRow(list, 0, 0);
        giveResult(commit, addresses);
        // The chosen address comes back as the result, and its text starts with the receiver's
        // name.
        assertTrue(text(commit, R.id.tv_address).startsWith("张三"));

        tap(commit, R.id.ll_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The time is read back from the screen, so the later check does not depend on which time
        // the dialog offered.
        String time = text(commit, R.id.tv_time);

        commit(commit, R.id.alert_negative);
        // Type 2 marks a delivery order, and its fee keeps the 5.00 delivery charge.
        assertEquals(2, order().get("base_orderType").getAsInt());
        assertEquals(31.6, order().get("base_payFee").getAsDouble(), 0.001);
        assertEquals("文三路 120 号3 幢 101", order().get("delivery_address").getAsString());
        // The screen's time has a double space where the server's has one, hence the replace.
        assertEquals(time.replace("  ", " "), order().get("delivery_time").getAsString());
    }

    @Test
    public void deliveryWaitsForTheMinimumGoodsFee() throws Exception {
        user = shop.login();
        OrderCommitActivity commit = settle(openCart(new CartInfo(1, 1001, "500g", 2)));

        // 13.80 of goods, where 爱购西湖店 delivers from 20
        tap(commit, R.id.ll_take_type);
        // The switch is refused with a toast, so the order stays pick-up and is committed as type
        // 0.
        assertEquals("配送订单满20.0元起送\n(不含配送费)", ShadowToast.getTextOfLatestToast());
        assertEquals("到店自提", text(commit, R.id.tv_take_type));
        commit(commit, R.id.alert_negative);
        assertEquals(0, order().get("base_orderType").getAsInt());
    }

    @Test
    public void theBalancePaysAtTheStandInWhileWechatAndAlipayAnswerNotPaid() throws Exception {
        user = shop.login();
        // After the top-up the pay screen shows a balance of 115.00.
        shop.topUp();
        OrderPayActivity pay = commit(settle(openCart(lines())), R.id.alert_negative);
        Shop.waitFor(() -> text(pay, R.id.tv_balance).equals("钱包支付（余额¥115.00）"));
        // The pay time starts at 15 minutes, so the first reading is 14:59.
        assertEquals("剩余支付时间 14:59", text(pay, R.id.tv_hint));

        // The WeChat choice ends in the not-installed toast, without paying.
        tap(pay, R.id.ll_wechat);
        tap(pay, R.id.btn_pay);
        Shop.waitFor(() -> ShadowToast.showedToast("您还没有安装微信"));
        // Counting the toasts so far lets the next wait catch Alipay's answer, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        tap(pay, R.id.ll_alipay);
        tap(pay, R.id.btn_pay);
        // Alipay answers with its own failure text
        Shop.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // After both failures the order is committed but not paid: station 1.
        assertEquals(1, order().get("base_orderStation").getAsInt());

        tap(pay, R.id.ll_balance);
        tap(pay, R.id.btn_pay);
        Shop.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Station 2 means paid, and the balance falls by the fee: 115.00 − 26.60 = 88.40.
        assertEquals(2, order().get("base_orderStation").getAsInt());
        assertEquals(88.4, shop.server.balance(user), 0.001);
    }

    @Test
    public void aBalanceShortOfTheFeeIsPaidTogetherWithWechat() throws Exception {
        user = shop.login();
        shop.topUp();
        // 车厘子: one at 29.90, the three past the limit at 39.90
        OrderPayActivity pay = commit(settle(openCart(new CartInfo(1, 1003, "250g", 4))), R.id.alert_negative);
        Shop.waitFor(() -> text(pay, R.id.tv_balance).equals("钱包支付（余额¥115.00）"));
        // 29.90 + 3 × 39.90 = 149.60, more than the 115.00 balance, so the balance box starts
        // checked and another way must pay the rest.
        assertEquals("¥149.60", text(pay, R.id.tv_pay_fee));
        assertTrue(((CheckableImageButton) pay.findViewById(R.id.cb_balance)).isChecked());

        tap(pay, R.id.btn_pay);
        // The balance can't cover the fee alone, so paying without WeChat or Alipay is refused.
        assertEquals("请选择微信或支付宝组合支付", ShadowToast.getTextOfLatestToast());
        tap(pay, R.id.ll_wechat);
        tap(pay, R.id.btn_pay);
        Shop.waitFor(() -> ShadowToast.showedToast("您还没有安装微信"));
        // The order records the combined way, but because WeChat fails, it stays unpaid and the
        // balance stays at 115.
        assertEquals("余额+微信支付", order().get("base_payType").getAsString());
        assertEquals(1, order().get("base_orderStation").getAsInt());
        assertEquals(115, shop.server.balance(user), 0.001);
    }

    @Test
    public void thePayScreenClosesWhenThePayTimeRunsOut() throws Exception {
        user = shop.login();
        OrderPayActivity pay = commit(settle(openCart(lines())), R.id.alert_negative);
        Shop.waitFor(() -> text(pay, R.id.tv_balance).startsWith("钱包支付（余额"));

        // After 14 of the 15 minutes the countdown shows about a minute left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        // the real time since the order was made may tip the last second either way
        assertTrue(text(pay, R.id.tv_hint).matches("剩余支付时间 0(0:59|1:00)"));
        // At the end of the pay time the screen finishes itself with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /**
     * Holds the WeChat results posted while this test object is registered.
     */
    private final List<WxPayEvent> wxResults = new ArrayList<>();

    @Subscribe
    public void onWxPay(WxPayEvent event) {
        wxResults.add(event);
    }

    @Test
    public void theWechatResultScreenPostsThePayResult() {
        PayResp resp = new PayResp();
        // The test expects this same code to come back unchanged in the posted event.
        resp.errCode = -2;
        Bundle message = new Bundle();
        resp.toBundle(message);
        // a pay result as WeChat sends it, with the SDK's own checksum
        Intent intent = new Intent().putExtras(message)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_content", "pay")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("pay", 1, "com.tencent.mm"));
        // Registering only around the screen's start keeps other posts out of wxResults, and the
        // finally unregisters even if the assertion fails.
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
            // The result screen finishes right after handling the intent.
            assertTrue(wx.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, wxResults.size());
        assertEquals(-2, wxResults.get(0).getErrCode());
    }

    @Test
    public void paySuccessLeadsToPickUpHomeAndTheOrderList() throws Exception {
        // Two content rows of order 1005 with numbers 2 and 1, so the goods count reads 3.
        ArrayList<OrderContentBean> contents = new Gson().fromJson(
                "[{\"orderId\":1005,\"goodsId\":1001,\"name\":\"红富士苹果\",\"number\":2},"
                        + "{\"orderId\":1005,\"goodsId\":2002,\"name\":\"土鸡蛋\",\"number\":1}]",
                new TypeToken<ArrayList<OrderContentBean>>() { }.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaySuccessActivity.start(host, contents, "26.60", 0);
        PaySuccessActivity success = Shop.next(host, PaySuccessActivity.class);
        assertEquals("订单号：1005", text(success, R.id.tv_order_id));
        assertEquals(success.getString(R.string.goods_count_format, 3), text(success, R.id.tv_goods_num));

        success.findViewById(R.id.btn_go_home).performClick();
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home button asks MainActivity for tab "0" through a string extra.
        assertEquals("0", home.getStringExtra("tab"));

        Shop.idle();
        // the pick-up screen opens over the order list, which back leads to
        success.findViewById(R.id.btn_pick).performClick();
        assertEquals(PickUpActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertEquals(OrderPickActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
