/*
 * Checks and requests runtime permissions; PERMISSIONS lists the two external-storage permissions,
 * but both methods accept any permission names. The checker holds the application context, so an
 * instance doesn't keep an Activity alive, although requests still need an Activity.
 */
package com.dorrobex.iflyeva.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private final Context mContext;
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    public void requestPermissions(Activity activity,String... perms){
        // The request code is fixed at 0, so the activity's onRequestPermissionsResult sees 0 for
        // every request made here.
        ActivityCompat.requestPermissions(activity, perms, 0);
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission found missing; with no arguments the loop is skipped
            // and the result is false.
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
