/*
 * Reports whether the device has a connected active network and finds the device's own address by
 * walking its network interfaces. The connectivity check gets the system service through
 * AppContext, so callers pass no Context. Every other public method simply returns the result of
 * isConnected or getIpAddress.
 */
package com.valneria.igo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state and the device's own IP address, which order and payment requests carry.
 */
public final class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service available, the device counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    /**
     * The first non-loopback address of an interface that is up, IPv4 or IPv6 as asked; "" when
     * there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped before any of their addresses
                // are read.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    // The first address whose family matches the flag is returned. For example,
                    // with useIPv4 false, an Inet4Address is skipped and the first Inet6Address is
                    // taken.
                    if (useIPv4 == isIPv4) {
                        String host = address.getHostAddress();
                        // an IPv6 address may end with "%interface"
                        int index = host.indexOf('%');
                        return index < 0 ? host : host.substring(0, index);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces or addresses ends in the empty string below
            // rather than reaching the caller.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns exactly what getIpAddress returns; getTimestamp below does the same.
     */
    public static String getNetInfo(boolean useIPv4) {
        return getIpAddress(useIPv4);
    }

    public static String getTimestamp(boolean useIPv4) {
        return getIpAddress(useIPv4);
    }
}
