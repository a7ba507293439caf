/*
 * Turns push-notification extras into an Intent that opens the right screen, or null when the push
 * has no usable target. buildPushIntent reports the click to MiPush, reads type, path and param,
 * sends login-only pages to LoginActivity, and turns param into extras. An Intent can be parked in
 * pendingIntent and started later by startPendingActivity once a shop is selected.
 */
package com.valneria.igo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.UserPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushIntentHandler {

    public static Intent buildPushIntent(Intent data) {
        Intent intent = null;
        try {

            // A non-empty MiPush id means the notification came through MiPush, so the click is
            // reported for that message.
            String mi = data.getStringExtra("miPushId");

            if (!TextUtils.isEmpty(mi)) {
                MiPushClient.reportMessageClicked(AppContext.getContext(), mi);
            }

            // A missing type gives -1, which leaves the result null.
            int type = data.getIntExtra("type", -1);
            String path = data.getStringExtra("path");
            String param = data.getStringExtra("param");

            if (type != -1) {
                // Type 0 always opens MainActivity and ignores path and param.
                if (type == 0) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(AppContext.getContext(), MainActivity.class);
                    return intent;
                } else if (!TextUtils.isEmpty(path)) {
                    intent = new Intent();

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Type 2 pages need a signed-in user; if there is none, LoginActivity gets
                    // path and param so it can go on to that page after login.
                    if (type == 2) {
                        if (!UserPrefs.isLogined()) {

                            intent.setClass(AppContext.getContext(), LoginActivity.class);
                            intent.putExtra("path", path);

                            if (!TextUtils.isEmpty(param)) {
                                intent.putExtra("param", param);
                            }

                            return intent;
                        }
                    }

                    // The path is taken as a class name inside this app's package.
                    intent.setClassName(AppContext.getContext(), path);

                    // param holds extras as "key=value;key=value"
                    if (!TextUtils.isEmpty(param)) {
                        // For example "a=1;b=2" adds extras a="1" and b="2". Empty segments are
                        // skipped, and the -1 limit keeps an empty value, so "c=" gives c="". A
                        // segment with no "=" throws, and the catch then makes the result null.
                        String[] sets = param.split(";");
                        for (String set : sets) {
                            if (set.isEmpty()) {
                                continue;
                            }
                            String[] values = set.split("=", -1);
                            intent.putExtra(values[0], values[1]);
                        }
                    }
                }


            }
        } catch (Exception ex) {
            // Any failure while parsing or building the Intent gives null, not a partly built
            // Intent.
            intent = null;
        }

        if (intent != null) {
            // An Intent that resolves to no activity is dropped, so callers get null.
            if (!ActivityNavigator.canResolve(intent)) {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * The Intent is held here until startPendingActivity runs with a shop selected.
     */
    public static Intent pendingIntent;

    public static void startPendingActivity(Context context) {
        if (pendingIntent == null) {
            return;
        }

        // Without a selected shop the Intent is kept, so a later call can still start it.
        if (!NearbyShopState.getInstance().isShopSelected()) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread such as the main thread. The start runs after 1000 ms, and the field is cleared
        // only after startActivity.
        new Handler().postDelayed(() -> {
            context.startActivity(pendingIntent);
            pendingIntent = null;
        }, 1000);

    }
}
