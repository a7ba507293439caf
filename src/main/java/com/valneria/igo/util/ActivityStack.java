package com.valneria.igo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the created activities newest first: an activity goes to the front when it is created or
 * resumed and leaves when it is destroyed. Counts started activities to tell the listeners when
 * the app comes to the foreground (first start) or goes to the background (last stop).
 */
public enum ActivityStack implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private final LinkedList<Activity> activities = new LinkedList<>();
    private final List<AppContext.StateListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    /** Activities stopped for a configuration change, whose restart is not a new foreground. */
    private int restarting;

    /**
     * Starts tracking the application's activities from none; IgoApp calls it when it is created.
     */
    public void register(Application application) {
        activities.clear();
        listeners.clear();
        startedCount = 0;
        restarting = 0;
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(@NonNull Activity activity, @NonNull AppContext.ActivityCallback listener) {
    }

    /**
     * A copy, newest first.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public void registerListener(AppContext.StateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AppContext.StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Whether an activity of the app is started, as the foreground and background reports tell.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    private void moveToFront(Activity activity) {
        activities.remove(activity);
        activities.addFirst(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        moveToFront(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (restarting > 0) {
            restarting--;
            return;
        }
        startedCount++;
        if (startedCount == 1) {
            for (AppContext.StateListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        moveToFront(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // A configuration change stops and restarts the activity at once: no background then.
        if (activity.isChangingConfigurations()) {
            restarting++;
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            for (AppContext.StateListener listener : listeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }
}
