/*
 * Checks runtime permissions, requests them, and reads the grant results. When a request is
 * refused, it can show a dialog that either opens this app's system settings page or, on cancel,
 * finishes the activity. getDeniedPermissions picks out the permissions still missing,
 * requestPermission asks the platform for them, and handlePermissionResult reads the grant array
 * the platform hands back to the activity.
 */
package com.lormetor.video.sdk.video.recorder.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lormetor.video.R;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Returns null when the input array is null or empty, and an empty list when every permission
     * is already granted, so callers must tell these two outcomes apart.
     */
    public static ArrayList<String> getDeniedPermissions(Activity activity, String[] requiredPermissions) {
        ArrayList<String> mDeniedPermissions = null;
        if (requiredPermissions != null && requiredPermissions.length > 0) {
            mDeniedPermissions = new ArrayList<>();
            for (String permission : requiredPermissions) {
                int permissionState = ContextCompat.checkSelfPermission(activity, permission);
                if(permissionState != PackageManager.PERMISSION_GRANTED) {
                    mDeniedPermissions.add(permission);
                }
            }
        }
        return mDeniedPermissions;
    }

    public static void requestPermission(Activity activity, String[] deniePermissions, int requestCode) {
        // The platform delivers the outcome asynchronously to the activity's permission result
        // callback, tagged with requestCode.
        ActivityCompat.requestPermissions(activity, deniePermissions, requestCode);
    }

    public static boolean handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean needDialog) {
        // 验证是否许可权限
        boolean granted = true;
        // A null or empty result array leaves granted true, so it counts as success.
        if(grantResults != null && grantResults.length > 0) {
            // A single denial fails the whole request, and the loop stops at the first one.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
        }
        MyLog.debug("[+] 权限申请 " + granted);
        // 弹出对话框提示用户
        if(!granted) {
            if(needDialog && !granted) {
                // needExit is passed as true here, so choosing cancel in this dialog finishes the
                // activity.
                showPermissionDeniedDialog(activity, true);
            }
        }
        return granted;
    }

    public static void showPermissionDeniedDialog(final Activity activity, boolean needExit) {
        new CustomDialogBuilder(activity)
                .setMessage(R.string.permission_denied)
                .setPositiveButton(R.string.global_settings, (dialog, which) -> onOpenSettingsClick(activity, dialog, which))
                .setNegativeButton(R.string.global_cancel, (dialog, which) -> onCancelClick(needExit, activity, dialog, which))
                .show();
    }

    static void onOpenSettingsClick(Activity activity, DialogInterface dialog, int which) {
        openAppSettings(activity);
    }

    /**
     * Only with needExit does cancelling finish the activity; otherwise the click adds nothing
     * beyond the dialog's own handling.
     */
    static void onCancelClick(boolean needExit, Activity activity, DialogInterface dialog, int which) {
        if(needExit) {
            activity.finish();
        }
    }

    /**
     * 启动应用的设置
     */
    private static void openAppSettings(final Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's details page, where the user can grant the refused
        // permissions by hand.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
