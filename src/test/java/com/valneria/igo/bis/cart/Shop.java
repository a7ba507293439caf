package com.valneria.igo.bis.cart;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valneria.igo.AppStart;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bean.AddressReq;
import com.valneria.igo.bean.JwtRsp;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.bean.WalletPayRsp;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.UserPrefs;

import butterknife.internal.DebouncingOnClickListener;

import io.objectbox.Box;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;


/**
 * The app as it stands after its start, on the stand-in shop server: the JWT token fetched as the
 * splash screen does, the market 爱购西湖店 chosen, and (for the order jobs) a user logged in by SMS
 * code through the login screen.
 */
final class Shop {

    static final String PHONE = "13800138000";

    final ShopServer server = ShopServer.start(0);

    Shop() throws Exception {
        AppStart.countIoWork();
        System.setProperty("igo.api.url", server.baseUrl());
        set(ApiClient.class, "client", null);
        set(DataManager.class, "instance", null);
        // a tap re-enables ButterKnife's taps through the main looper, which the last test may have left unrun
        set(DebouncingOnClickListener.class, "enabled", true);
        // earlier tests' screens, never destroyed, would answer this test's events (a home's promotion dialog)
        set(EventBus.class, "defaultInstance", null);
        JwtRsp jwt = await(JwtAuth.fetchJwtToken());
        UserPrefs.put("jwt_token_v3", jwt.getToken());
        NearbyShopState.getInstance().selectShop(new Gson().fromJson(
                "{\"marketId\":1,\"name\":\"爱购西湖店\",\"latitude\":\"30.2801\",\"longitude\":\"120.1302\"}",
                NearShopBean.class));
    }

    void stop() throws Exception {
        AppStart.endBackgroundWork();
        server.stop();
        System.clearProperty("igo.api.url");
        set(ApiClient.class, "client", null);
        Field box = DataManager.class.getDeclaredField("cartBox");
        box.setAccessible(true);
        ((Box<?>) box.get(DataManager.getInstance())).getStore().close();
        set(DataManager.class, "instance", null);
    }

    /** Logs in through the login screen with the code the stand-in "sent"; returns the user id. */
    long login() throws Exception {
        return Account.login(server);
    }

    /** Tops the user's wallet up by 100 yuan (and the 15 given with it), paid as a test's own call. */
    void topUp() throws Exception {
        String[] sign = RequestSigner.buildSignParams();
        WalletPayRsp rsp = await(JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .recharge(1, "100", sign[0], sign[1], sign[2], "127.0.0.1")));
        server.paymentDone(Long.parseLong(rsp.getWxParam().getPrepayid()));
    }

    /** Adds a delivery address in the market, as the address screens do. */
    void addAddress() throws Exception {
        await(JwtAuth.attachJwtToken(ApiClient.getInstance().getService().addAddress(new AddressReq(1,
                "爱购西湖店", "文三路 120 号", 0, "3 幢 101", "张三", PHONE, 1, UserPrefs.getUserId(), 1))));
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Account.next(from, type);
    }

    /** Clicks the view with this id in the list row at this adapter position, scrolling to it first. */
    static void clickInRow(RecyclerView list, int position, int id) {
        (id == 0 ? row(list, position) : row(list, position).findViewById(id)).performClick();
        idle();
    }

    /** The text of the view with this id in the list row at this adapter position. */
    static String textInRow(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    static void idle() {
        Account.idle();
    }

    /** Runs the main thread until the condition holds: the server answers on io threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Account.waitFor(condition);
    }

    static <T> T await(io.reactivex.Observable<T> observable) throws InterruptedException {
        return Account.await(observable);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
