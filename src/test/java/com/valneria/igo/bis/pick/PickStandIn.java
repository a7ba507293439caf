package com.valneria.igo.bis.pick;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.SystemClock;

import com.baidu.location.LocationClient;
import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bean.OrderAddRsp;
import com.valneria.igo.bean.OrderCommitReq;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.fragment.PickSelfFragment;
import com.valneria.igo.bis.pick.service.MQService;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.ApiService;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.standin.ShopServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The pick tests' setting: the account tests' stand-in server with a user logged in and market 1
 * (爱购西湖店, at 30.2801,120.1302) chosen, the device at the given position, and the pick tab's
 * message service bindable as on a device.
 */
final class PickStandIn {

    /** At the door of market 1. */
    static final String AT_SHOP = "30.2801,120.1302";
    /** About 111 m north of market 1. */
    static final String AWAY = "30.2811,120.1302";

    final Account account;
    final ShopServer server;
    final long user;

    PickStandIn(String position) throws Exception {
        // the screens of earlier tests, never destroyed, stay registered on the default EventBus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        NearbyShopState.getInstance().reset();
        PickSelfFragment.autoPickPending = false;
        System.setProperty(LocationClient.POSITION_PROPERTY, position);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(true);
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MQService messages = Robolectric.buildService(MQService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MQService.class), messages.onBind(null));
        account = new Account();
        server = account.server;
        user = account.login();
    }

    void stop() throws Exception {
        account.stop();
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    /** The app from its main screen, the pick tab tapped as a user does. */
    static MainActivity openPickTab() throws Exception {
        return openPickTab(Robolectric.buildActivity(MainActivity.class));
    }

    /** The same on the main screen that this controller starts. */
    static MainActivity openPickTab(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.setup().get();
        Account.waitFor(() -> NearbyShopState.getInstance().isShopSelected());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.cv_pick).performClick();
        Account.idle();
        return main;
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The user shakes the phone: strong accelerometer readings for 300 ms. */
    static void shake() {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        long start = SystemClock.elapsedRealtimeNanos();
        for (int i = 0; i <= 6; i++) {
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(start + i * 50_000_000L).setValues(new float[] {25, 0, 0}).build(), accelerometer);
        }
    }

    /**
     * Orders 红富士苹果 500g ×2 and 土鸡蛋 10 枚 (26.60) in market 1 for self pick-up (take type 0)
     * or delivery to a new address (2), and has the payment service report it paid. Returns its id.
     */
    long paidOrder(int takeType) throws Exception {
        ApiService api = ApiClient.getInstance().getService();
        String[] sign = RequestSigner.buildSignParams();
        OrderAddRsp added = await(JwtAuth.attachJwtToken(api.addOrder(1, sign[0], sign[1], sign[2],
                "1001,500g,2;2002,10 枚,1")));
        double money = added.getGoodsFee() - added.getDiscount();
        long address = 0;
        String time = "";
        if (takeType != 0) {
            await(api.addAddress(new com.valneria.igo.bean.AddressReq(1, "爱购西湖店", "文三路 120 号", 0,
                    "3 幢 101", "张三", Account.PHONE, 1, user, 1)));
            address = server.addresses(user).get(0).getAsJsonObject().get("addressId").getAsLong();
            money += 5;
            time = "明天,10:00-11:00";
        }
        await(JwtAuth.attachJwtToken(api.commitOrder(sign[0], sign[1], sign[2],
                new OrderCommitReq(added.getOrderId(), 0, takeType, 0, money, address, time, "127.0.0.1", ""))));
        await(JwtAuth.attachJwtToken(api.payOrder(sign[0], sign[1], sign[2],
                new OrderCommitReq(added.getOrderId(), takeType, money, "127.0.0.1", 2, 0, 0))));
        server.paymentDone(added.getOrderId());
        return added.getOrderId();
    }

    /** A field of the map stand-in, which keeps what the app drew but has no getters for it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static <T> T await(io.reactivex.Observable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        observable.subscribe(result::set, Throwable::printStackTrace);
        Account.waitFor(() -> result.get() != null);
        return result.get();
    }
}
