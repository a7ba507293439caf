/*
 * Starts activities and answers questions about the running ones, using the activity list kept by
 * ActivityStack. getCurrentContext picks the context to launch from: the first live activity when
 * the app is in the foreground, otherwise the application context. startActivity and
 * startActivityWithOptions pass that context to startComponent, which adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity. openMain and openMainTab instead bring back MainActivity
 * through CLEAR_TOP and pass string extras "action" and "tab".
 */
package com.valneria.igo.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.valneria.igo.bis.main.MainActivity;

import java.util.List;

public class ActivityNavigator {

    public static void addListener(@NonNull Activity activity, @NonNull AppContext.ActivityCallback listener) {
        ActivityStack.INSTANCE.addListener(activity, listener);
    }

    public static List<Activity> getActivities() {
        return ActivityStack.INSTANCE.getActivities();
    }

    private static Bundle makeOptions(@NonNull Context context, int enterAnim, int exitAnim) {
        return ActivityOptionsCompat.makeCustomAnimation(context, enterAnim, exitAnim).toBundle();
    }

    /**
     * Returns the first entry, in the order ActivityStack gives them, that is neither finishing
     * nor destroyed. It returns null when the list is empty or holds no live activity.
     */
    public static Activity getTopActivity() {
        List<Activity> activities = getActivities();
        for (Activity activity : activities) {
            if (!isAlive(activity)) {
                continue;
            }
            return activity;
        }
        return null;
    }

    @NonNull
    public static Context getCurrentContext() {
        // In the background a listed activity is not used, so the application context is returned
        // instead. Both branches fall back to AppContext.get(), which keeps the @NonNull contract.
        if (!AppUtils.isAppForeground()) {
            return AppContext.get();
        }
        Context result = getTopActivity();
        return result != null ? result : AppContext.get();
    }

    public static boolean isAlive(@Nullable Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isOpen(@NonNull Class<? extends Activity> clazz) {
        List<Activity> activities = getActivities();
        for (Activity activity : activities) {
            // Compares exact classes, so a subclass of clazz does not match. Finishing or
            // destroyed activities still in the list do match.
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canResolve(@NonNull Intent intent) {
        PackageManager packageManager = AppContext.get().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
        // implicit startActivity call could reach.
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, flags);
        return info.size() > 0;
    }

    private static void startComponent(@NonNull Context context, @NonNull String packageName, @NonNull String className, Bundle options) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        ComponentName component = new ComponentName(packageName, className);
        intent.setComponent(component);
        // Launching from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because such a
        // context has no task to start the activity in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (options != null) {
            context.startActivity(intent, options);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startActivity(@NonNull Class<? extends Activity> clazz) {
        Context context = getCurrentContext();
        String packageName = context.getPackageName();
        String className = clazz.getName();
        startComponent(context, packageName, className, null);
    }

    public static void startActivityWithOptions(@NonNull Class<? extends Activity> clazz, int enterAnim, int exitAnim) {
        Context context = getCurrentContext();
        String packageName = context.getPackageName();
        String className = clazz.getName();
        // The bundle is built from the same context that starts the launch, so the enter and exit
        // animations apply to this transition.
        Bundle options = makeOptions(context, enterAnim, exitAnim);
        startComponent(context, packageName, className, options);
    }

    private static void startMainWith(Context context, int action, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both values are sent as strings; for example, openMainTab(ctx, 2) puts "1" and "2", so
        // the receiver must read string extras and parse them.
        intent.putExtra("action", action + "");
        intent.putExtra("tab", tab + "");
        context.startActivity(intent);
    }

    public static void openMain(Context context) {
        startMainWith(context, 0, 0);
    }

    public static void openMainTab(Context context, int tab) {
        startMainWith(context, 1, tab);
    }

}
