/*
 * Stand-in for the client of the shop's message queue, which can't be had: it subscribes to one
 * user's order messages at the stand-in server's order queue (ShopServer's GET igo/mq/orders, on the
 * API's server), reads them on a background thread and hands each to its listener until closed.
 */
package com.valneria.igo.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OrderQueue {

    public interface Listener {
        /** On the queue's thread: an order of the user changed station ({orderId, takeType, station}). */
        void onMessage(JsonObject message);
    }

    private final Thread thread;
    private HttpURLConnection connection;
    private boolean closed;

    /**
     * Subscribes to the order messages of the user that signs ({userId, sign, timestamp}, as the
     * app signs its calls) at the server of this API base URL.
     */
    public static OrderQueue subscribe(String apiUrl, String[] sign, Listener listener) {
        return new OrderQueue(apiUrl + "mq/orders?userId=" + sign[0] + "&sign=" + sign[1] + "&timestamp=" + sign[2], listener);
    }

    private OrderQueue(String url, Listener listener) {
        thread = new Thread(() -> read(url, listener), "order-queue");
        thread.setDaemon(true);
        thread.start();
    }

    private void read(String url, Listener listener) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = c.getInputStream();
            synchronized (this) {
                if (closed) {
                    c.disconnect();
                    return;
                }
                connection = c;
            }
            BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = lines.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    listener.onMessage(JsonParser.parseString(line).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (!closed) {
                    System.out.println("[stand-in order queue] " + e);
                }
            }
        }
    }

    /** Hangs up, and returns when the queue's thread has ended. */
    public void close() {
        synchronized (this) {
            closed = true;
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
