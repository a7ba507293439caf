/*
 * Runs voice search: it asks for microphone and storage permissions, creates a cloud speech
 * recognizer and starts listening at once. Recognized text arrives in fragments through
 * recognizerListener, and collectResult stores each one under its sequence number. On the last
 * fragment the pieces are joined in arrival order, saved to search history, and passed to
 * ShowSearchActivity, and this screen finishes. When it leaves the foreground it finishes too, and
 * onDestroy cancels and destroys the recognizer.
 */
package com.valneria.igo.bis.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.domain.SearchEntity;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.SpeechResultParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索
 */

public class SoundSearchActivity extends BaseActivity {
    /**
     * Checked before the recognizer is created and requested again after a denial, all under
     * request code 103.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sound)
    TextView tvSound;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.iv_wave)
    ImageView ivWave;
    AnimationDrawable waveAnimation;
    private SpeechRecognizer recognizer;

    // recognition fragments keyed by their "sn" sequence number
    private HashMap<String, String> resultSegments = new LinkedHashMap<>();

    /**
     * The wave animation and texts switch between the listening state and the idle mic state.
     * Error and empty-result paths go back to the idle mic icon so the user can tap to retry.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            ivSound.setVisibility(View.INVISIBLE);
            ivWave.setVisibility(View.VISIBLE);
            waveAnimation.start();
            tvSound.setText("请说出您心仪的商品");
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            collectResult(result);
            if (isLast) {
                StringBuilder dataBuilder = new StringBuilder();
                // The LinkedHashMap iterates in insertion order, so fragments are joined in the
                // order they first arrived.
                for (String key : resultSegments.keySet()) {
                    String value = resultSegments.get(key);
                    dataBuilder.append(value);
                }
                String returnBack = dataBuilder.toString();
                if (TextUtils.isEmpty(returnBack)) {
                    ivWave.setVisibility(View.INVISIBLE);
                    ivSound.setVisibility(View.VISIBLE);
                    waveAnimation.stop();
                    tvSound.setText("您好像没有说话哦");
                } else {
                    // Every 搜 character is removed from the phrase. If that leaves nothing, for
                    // example when the user said only that character, the full text is used as the
                    // keyword instead.
                    if (returnBack.contains("搜")) {
                        returnBack = returnBack.replace("搜", "");
                        if (TextUtils.isEmpty(returnBack)) {
                            returnBack = dataBuilder.toString();
                        }
                    }
                    tvSound.setText(returnBack);
                    DataManager.getInstance().saveSearch(new SearchEntity(returnBack));
                    ShowSearchActivity.open(SoundSearchActivity.this, returnBack);
                    SoundSearchActivity.this.finish();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            ivWave.setVisibility(View.INVISIBLE);
            ivSound.setVisibility(View.VISIBLE);
            waveAnimation.stop();
            tvSound.setText(error.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (20001 == eventType) {
                String param = "onEvent：session_id =" + obj.getString("session_id");
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }
    };
    /**
     * The parser supplies the fragment's text, and the "sn" field of the same JSON supplies its
     * key. A repeated sn replaces the earlier text but keeps its original position. If the JSON
     * fails to parse, sn stays null and the fragment is stored under the null key.
     */
    private void collectResult(RecognizerResult results) {
        String oneSentence = SpeechResultParser.parse(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultSegments.put(sn, oneSentence);
    }
    /**
     * If any permission is missing, it requests them and returns. onRequestPermissionsResult calls
     * it again once all are granted. A null recognizer leaves the screen without listening.
     */
    private void initRecognizer() {
        if (!PermissionUtils.allGranted(permissions)) {
            PermissionUtils.requestWithRationale(this, R.string.permission_rationale_search, permissions, 103);
            return;
        }
        recognizer = SpeechRecognizer.createRecognizer(SoundSearchActivity.this, null);
        if (recognizer == null) {
            showLongToast("听写引擎创建失败");
            return;
        }
        configureRecognizer();
        startListening();
        // Tapping the mic icon starts a new session, which clears the previous fragments.
        ivSound.setOnClickListener(v -> startListening());
    }

    /**
     * Applied once after creation. The "json" result type is what collectResult parses.
     */
    private void configureRecognizer() {
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("vad_bos", "4000");
        recognizer.setParameter("vad_eos", "1000");
        recognizer.setParameter("asr_ptt", "0");
    }
    public static void open(Context context) {
        Intent intent = new Intent(context, SoundSearchActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_search);
        ButterKnife.bind(this);
        tvTitle.setText("语音搜索");
        // The wave view's background must be an AnimationDrawable, or this cast throws.
        waveAnimation = (AnimationDrawable) ivWave.getBackground();
        initRecognizer();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
    }
    /**
     * Other request codes go to the superclass. If any of the three permissions is still denied,
     * the user is offered the app settings or a refusal message, and both paths finish the
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 103) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (PermissionUtils.allGranted(SoundSearchActivity.permissions)) {
            initRecognizer();
        } else {
            PermissionUtils.requestOrDialog(this, R.string.permission_rationale_search, SoundSearchActivity.permissions, 103, v -> {
                AppUtils.openAppSettings();
                finish();
            }, v -> {
                showShortToast("您已拒绝授权，无法使用语音搜索");
                finish();
            });
        }
    }
    @Override
    protected void onStop() {
        // Finishing whenever the screen stops means onDestroy releases the recognizer rather than
        // keeping it alive in the background.
        super.onStop();
        if (!isFinishing()) {
            finish();
        }
    }
    @SuppressLint("SetTextI18n")
    public void startListening() {
        // Clearing first keeps the text of an earlier session out of this one's joined result. A
        // nonzero return code from startListening is shown to the user.
        resultSegments.clear();
        int ret = recognizer.startListening(recognizerListener);
        if (ret != 0) {
            tvSound.setText("启动失败，错误码：" + ret);
        }
    }
}
