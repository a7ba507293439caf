package com.valneria.igo.util;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Small RxJava helpers.
 */
public final class Rxs {

    /**
     * Runs the task as a new task on the main thread; callers on other threads (the JavaScript
     * bridge) use it to touch views.
     */
    public static void runOnNewTask(Runnable task) {
        Completable.fromRunnable(task)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, Throwable::printStackTrace);
    }
}
