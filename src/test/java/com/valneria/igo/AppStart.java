package com.valneria.igo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.service.MQService;
import com.valneria.igo.bis.welcome.activity.SplashActivity;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.standin.ShopServer;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric against the stand-in shop server, as a user would from the
 * launcher to the four tabs of the main screen, and prints each screen's visible texts and saves a
 * PNG of it under target/start/. Not a test (the test run skips it): `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Beside market 1 (爱购西湖店) of the stand-in's seed. */
    static final String POSITION = "30.2805,120.1300";

    private static final File OUT = new File("target/start");

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer(POSITION);
    }

    @After
    public void tearDown() throws Exception {
        stopServer(server);
    }

    /**
     * Starts the stand-in server, points the app at it and puts the device at the given position
     * ("LATITUDE,LONGITUDE"), with its location service on and its storage mounted.
     */
    static ShopServer startServer(String position) throws Exception {
        countIoWork();
        ShopServer server = ShopServer.start(0);
        System.setProperty("igo.api.url", server.baseUrl());
        System.setProperty("igo.update.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty(LocationClient.POSITION_PROPERTY, position);
        dropApiClient();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric binds no service by itself: the pick tab's message service binds as on a device
        MQService messages = Robolectric.buildService(MQService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MQService.class), messages.onBind(null));
        return server;
    }

    /** Stops the server and gives the settings back, for the tests that follow. */
    static void stopServer(ShopServer server) throws Exception {
        endBackgroundWork();
        server.stop();
        System.clearProperty("igo.api.url");
        System.clearProperty("igo.update.url");
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        dropApiClient();
    }

    /** The app's RxJava io work under way (its API calls among it). */
    private static final AtomicInteger IO_WORK = new AtomicInteger();

    /** Runs the app's RxJava io work on threads that count it, so that a test's end can wait for it. */
    public static void countIoWork() {
        if (RxJavaPlugins.getIoSchedulerHandler() == null) {
            ExecutorService threads = Executors.newCachedThreadPool();
            Scheduler io = Schedulers.from(task -> {
                IO_WORK.incrementAndGet();
                threads.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        IO_WORK.decrementAndGet();
                    }
                });
            });
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        }
    }

    /**
     * Lets the picture loads and API calls under way end while the server still answers, and their
     * answers land in this test, so that none of them answers in the next one.
     */
    public static void endBackgroundWork() throws InterruptedException {
        do {
            waitFor(() -> !working());
            idle();
        } while (working());
    }

    /** Whether a picture load or an API call of the app is under way. */
    private static boolean working() {
        Object glide = value(Glide.class, null, "glide");
        if (glide != null) {
            Object engine = value(Glide.class, glide, "engine");
            Object jobs = value(engine.getClass(), engine, "jobs");
            synchronized (engine) {
                if (!((Map<?, ?>) value(jobs.getClass(), jobs, "jobs")).isEmpty()) {
                    return true;
                }
            }
        }
        return IO_WORK.get() > 0;
    }

    private static Object value(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ApiClient reads its URL when it is built: the next getInstance builds it again. */
    private static void dropApiClient() throws Exception {
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        MainActivity main = launch(AppStart::show);
        String[] tabs = {"5-classify", "6-pick", "7-user"};
        int[] tabIds = {R.id.cv_category, R.id.cv_pick, R.id.cv_user};
        for (int i = 0; i < tabs.length; i++) {
            // a tap that follows the last one within 500 ms is dropped as a double tap
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            main.findViewById(tabIds[i]).performClick();
            settle();
            show(tabs[i], main.getWindow().getDecorView());
        }
    }

    /** Receives each screen on the way. */
    interface Screens {
        void show(String name, View root) throws Exception;
    }

    /**
     * Launches the app from the launcher and, as a user, agrees, grants the permissions, passes
     * the welcome pages and reaches the main screen with its home tab loaded.
     */
    static MainActivity launch(Screens screens) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();

        View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        screens.show("1-agreement", agreement);
        click(agreement, "同意");
        idle();
        screens.show("2-permissions", splash.getWindow().getDecorView());
        // the panel's button, then the system's request answered "allow"
        click(splash.findViewById(R.id.cl_permission), splash.getString(R.string.screensa_permission_allow));
        idle();
        grantRequestedPermissions(splash);

        ViewPager pager = splash.findViewById(R.id.view_pager);
        waitFor(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            idle();
            screens.show("3-welcome-" + (page + 1), splash.getWindow().getDecorView());
        }
        click(splash.getWindow().getDecorView(), "立即体验");
        idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.homeFragment.getView() != null && NearbyShopState.getInstance().isShopSelected());
        settle();
        screens.show("4-home", main.getWindow().getDecorView());
        // the user puts the update off and closes the home's promotion
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View close = dialog.findViewById(R.id.imageView2);
                if (close != null) {
                    close.performClick();
                } else {
                    click(dialog.getWindow().getDecorView(), "稍后更新");
                }
            }
        }
        idle();
        return main;
    }

    /** Answers the permissions the activity asked for as a user who allows them all. */
    static void grantRequestedPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** Clicks the shown view whose text is the given one. */
    static void click(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        for (TextView view : found) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" shown");
    }

    /** The texts of the shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        List<String> texts = new ArrayList<>();
        for (TextView view : found) {
            String text = view.getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    private static void collect(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /**
     * Prints the screen's texts and saves its picture as target/start/NAME.png; so too each dialog
     * shown over it, which has a window of its own (NAME-dialog-1 ...).
     */
    static void show(String name, View root) throws Exception {
        save(name, root);
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView() != root) {
                save(name + "-dialog-" + ++shown, dialog.getWindow().getDecorView());
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void save(String name, View root) throws Exception {
        System.out.println("== " + name);
        for (String text : texts(root)) {
            System.out.println("   " + text.replace("\n", " / "));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int toasts;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests to the stand-in server answer and the screen take their data. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** Runs the main thread until the condition holds (the server answers on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }
}
