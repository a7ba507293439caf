package com.valneria.igo.net;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valneria.igo.standin.ShopServer;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stand-in shop server, started once on a free loopback port, with the app's base URLs
 * pointed at it; and a wait for an Observable that delivers on the main thread.
 */
final class StandIn {

    private static ShopServer server;
    private static String otherUrl;

    static ShopServer start() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
        }
        otherUrl = System.setProperty("igo.api.url", server.baseUrl());
        dropApiClient();
        return server;
    }

    /** Gives the base URL back to whatever set it before, for the tests that follow. */
    static void stop() throws Exception {
        if (otherUrl == null) {
            System.clearProperty("igo.api.url");
        } else {
            System.setProperty("igo.api.url", otherUrl);
        }
        dropApiClient();
    }

    /** ApiClient reads the URL when it is built: the next getInstance builds it again. */
    private static void dropApiClient() throws Exception {
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    static <T> T await(Observable<T> observable) throws Throwable {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(result::set, error::set);
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (error.get() != null) {
            throw error.get();
        }
        assertNotNull("no answer within 10 s", result.get());
        return result.get();
    }
}
