// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves. Speech
// recognition is a device and a cloud service: this recogniser "hears" the text of the setting
// -Digo.speech.text=... (a test sets the same system property) and hands it to its listener as
// the SDK's JSON dictation result, one word of the text per "ws" entry. With no text set it
// reports that nothing was said.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** The setting that gives the text spoken to the recogniser. */
    public static final String TEXT_PROPERTY = "igo.speech.text";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private int sessionCount;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    /**
     * Sets one parameter; "params" with a null value clears them all.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Starts a session; 0 means it started. The speech and its result follow on the main thread.
     */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        final int session = ++sessionCount;
        handler.post(() -> {
            if (session != sessionCount || this.listener == null) {
                return;
            }
            RecognizerListener current = this.listener;
            current.onBeginOfSpeech();
            String text = System.getProperty(TEXT_PROPERTY, "").trim();
            current.onEndOfSpeech();
            this.listener = null;
            if (text.isEmpty()) {
                current.onError(new SpeechError(SpeechError.ERROR_NO_SPEECH, "您好像没有说话哦"));
            } else {
                current.onResult(new RecognizerResult(toJson(text)), true);
            }
        });
        return 0;
    }

    public void cancel() {
        listener = null;
        sessionCount++;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /**
     * The dictation result shape: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word","sc":0}]}, ...]}.
     */
    private static String toJson(String text) {
        try {
            JSONArray words = new JSONArray();
            for (String word : text.split("\\s+")) {
                JSONObject candidate = new JSONObject().put("w", word).put("sc", 0);
                words.put(new JSONObject().put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", words).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
