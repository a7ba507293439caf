/*
 * Checks runtime permissions against the application context and requests them from an Activity.
 * When the system says a rationale is due, it first shows a dialog through DialogUtils. Below API
 * 23 every permission counts as granted.
 */
package com.valneria.igo.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valneria.igo.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Skips granted permissions and returns true as soon as one denied permission needs a
     * rationale.
     */
    public static boolean anyNeedsRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (isGranted(permission)) {
                continue;
            }
            if (shouldShowRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static String[] filterDenied(String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        // When nothing is denied, the original array is returned, so a request built from it still
        // lists every permission.
        return !denied.isEmpty() ? denied.toArray(new String[0]) : permissions;
    }

    private static boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestOrDialog(Activity activity, int requestId, String[] permissions, int retryRequestId, View.OnClickListener oneListener, View.OnClickListener twoListener) {
        if (anyNeedsRationale(activity, permissions)) {
            // The dialog's button requests the denied permissions under retryRequestId. requestId
            // is passed to the dialog.
            DialogUtils.showSingleButtonDialog(requestId, v -> ActivityCompat.requestPermissions(activity, filterDenied(permissions), retryRequestId));
        } else {
            // When no rationale is due, no request is made here; the two listeners passed in
            // decide what happens next.
            DialogUtils.showTwoButtonDialog(R.string.permission_tip, oneListener, twoListener);
        }
    }

    public static void requestWithRationale(Activity activity, int requestId, String[] permissions, int retryRequestId) {
        if (anyNeedsRationale(activity, permissions)) {
            DialogUtils.showSingleButtonDialog(requestId, v -> ActivityCompat.requestPermissions(activity, filterDenied(permissions), retryRequestId));
        } else {
            ActivityCompat.requestPermissions(activity, filterDenied(permissions), retryRequestId);
        }
    }

    private static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

}
