// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. Xiaomi's
// push server is not rebuilt: registering gives this device a registration id, topics are kept
// on the device, and every result reaches the app's PushMessageReceiver as the SDK's broadcasts
// would. A test or run hands a message to the receiver with deliver().
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_PAYLOAD = "key_message";

    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_TOPICS = "topics";

    /**
     * Registers the app once; the registration id is kept and reported to the receiver on every
     * call.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, regId).apply();
        }
        sendCommand(context, COMMAND_REGISTER, regId);
    }

    /**
     * The registration id, or null before registerPush.
     */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public static void subscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<>(prefs(context).getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
        topics.add(topic);
        prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
        sendCommand(context, COMMAND_SUBSCRIBE_TOPIC, topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<>(prefs(context).getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
        topics.remove(topic);
        prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
        sendCommand(context, COMMAND_UNSUBSCRIBE_TOPIC, topic);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
    }

    /**
     * Reports a click on a pushed notification to the push server, which the stand-in has not.
     */
    public static void reportMessageClicked(Context context, String messageId) {
    }

    /**
     * Hands a pushed message to the app's receiver: a notified message as an arrived
     * notification, any other as a pass-through message.
     */
    public static void deliver(Context context, MiPushMessage message) {
        if (message.getMessageId() == null) {
            message.setMessageId(UUID.randomUUID().toString());
        }
        send(context, message.isNotified() ? ACTION_MESSAGE_ARRIVED : ACTION_RECEIVE_MESSAGE, message);
    }

    private static void sendCommand(Context context, String command, String argument) {
        send(context, ACTION_RECEIVE_MESSAGE, new MiPushCommandMessage(command, 0, Collections.singletonList(argument)));
    }

    private static void send(Context context, String action, Serializable payload) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAYLOAD, payload);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
