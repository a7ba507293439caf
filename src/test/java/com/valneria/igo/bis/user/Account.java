package com.valneria.igo.bis.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.valneria.igo.AppStart;
import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bean.JwtRsp;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.bean.OrderAddRsp;
import com.valneria.igo.bean.OrderCommitReq;
import com.valneria.igo.bean.WalletPayRsp;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.ApiService;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.UserPrefs;

import io.objectbox.Box;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The account tests' setting: the stand-in server with the app pointed at it, the JWT token
 * fetched as the splash screen does and market 1 (爱购西湖店) chosen; a user logs in through the
 * login screen with the code the stand-in "sent".
 */
public final class Account {

    public static final String PHONE = "13812345678";

    public final ShopServer server = ShopServer.start(0);

    public Account() throws Exception {
        AppStart.countIoWork();
        System.setProperty("igo.api.url", server.baseUrl());
        System.setProperty("igo.update.url", "http://127.0.0.1:" + server.port() + "/");
        set(ApiClient.class, "client", null);
        // each test has its own folders, and FileProvider keeps the roots of the first one it saw
        ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
        // a ButterKnife click takes clicks again on the main thread's next turn, which a test that
        // ended before it never reached
        set(DebouncingOnClickListener.class, "enabled", true);
        // earlier tests' screens, never destroyed, would answer this test's events (a home's promotion dialog)
        set(EventBus.class, "defaultInstance", null);
        JwtRsp jwt = await(JwtAuth.fetchJwtToken());
        UserPrefs.put("jwt_token_v3", jwt.getToken());
        NearbyShopState.getInstance().selectShop(new Gson().fromJson(
                "{\"marketId\":1,\"name\":\"爱购西湖店\",\"latitude\":\"30.2801\",\"longitude\":\"120.1302\",\"servicePhone\":\"0571-80000001\"}",
                NearShopBean.class));
    }

    public void stop() throws Exception {
        AppStart.endBackgroundWork();
        server.stop();
        System.clearProperty("igo.api.url");
        System.clearProperty("igo.update.url");
        set(ApiClient.class, "client", null);
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field box = DataManager.class.getDeclaredField("cartBox");
            box.setAccessible(true);
            ((Box<?>) box.get(instance.get(null))).getStore().close();
            instance.set(null, null);
        }
    }

    /** Logs in through the login screen; returns the user id at the stand-in. */
    public long login() throws Exception {
        return login(server);
    }

    /** Logs in through the login screen with the code the stand-in "sent"; returns the user id there. */
    public static long login(ShopServer server) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        login.findViewById(R.id.tvCode).performClick();
        // the code's answer first (it starts the countdown): handled later, its toast would follow the login's
        waitFor(() -> "60".contentEquals(((TextView) login.findViewById(R.id.tvCode)).getText()));
        ((EditText) login.findViewById(R.id.etCode)).setText(server.smsCode(PHONE));
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(UserPrefs::isLogined);
        controller.pause().stop().destroy();
        return server.userId(PHONE);
    }

    /**
     * Orders one 香蕉 for self pick-up and commits it, as the commit screen does (station 1,
     * unpaid); when paid, the payment service reports it paid (station 2). Returns the order id.
     */
    public long order(boolean paid) throws Exception {
        ApiService api = ApiClient.getInstance().getService();
        String[] sign = RequestSigner.buildSignParams();
        OrderAddRsp added = await(JwtAuth.attachJwtToken(api.addOrder(1, sign[0], sign[1], sign[2], "1002,1 把,1")));
        double money = added.getGoodsFee() - added.getDiscount();
        await(JwtAuth.attachJwtToken(api.commitOrder(sign[0], sign[1], sign[2],
                new OrderCommitReq(added.getOrderId(), 0, 0, 0, money, 0, "", "127.0.0.1", ""))));
        if (paid) {
            await(JwtAuth.attachJwtToken(api.payOrder(sign[0], sign[1], sign[2],
                    new OrderCommitReq(added.getOrderId(), 0, money, "127.0.0.1", 1, 0, 0))));
            server.paymentDone(added.getOrderId());
        }
        return added.getOrderId();
    }

    /** Tops the wallet up by a package ("50", "100", "200"), paid as a test's own call. */
    public void topUp(String money) throws Exception {
        String[] sign = RequestSigner.buildSignParams();
        WalletPayRsp rsp = await(JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .recharge(1, money, sign[0], sign[1], sign[2], "127.0.0.1")));
        server.paymentDone(Long.parseLong(rsp.getWxParam().getPrepayid()));
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the shown view with this text. */
    public static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no \"" + text + "\" shown", found.isEmpty());
        found.get(0).performClick();
        idle();
    }

    /** Clicks the view with this id (0: the row) in the list row at this adapter position. */
    public static void clickInRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        (id == 0 ? holder.itemView : holder.itemView.findViewById(id)).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds: the server answers on io threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    public static <T> T await(io.reactivex.Observable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        observable.subscribe(result::set, Throwable::printStackTrace);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
