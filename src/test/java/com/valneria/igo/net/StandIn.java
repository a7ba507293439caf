package com.valneria.igo.net;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.AppContext;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in shop server, started once on a free loopback port, with the app's base URLs
 * pointed at it; and a wait for an Observable that delivers on the main thread.
 */
final class StandIn {

    private static ShopServer server;

    static ShopServer start() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
        }
        System.setProperty("igo.api.url", server.baseUrl());
        // ApiClient reads the URL when it is built: build it again for this server.
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        AppContext.init(RuntimeEnvironment.getApplication());
        return server;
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
