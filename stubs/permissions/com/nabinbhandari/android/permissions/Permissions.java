/*
 * Stand-in for the com.nabinbhandari.android.permissions library, which no registry here serves:
 * only the call LoginActivity makes, written for this project.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {

    /**
     * Checks each permission against the context. With all granted it calls onGranted; else it
     * asks for the missing ones (when the context is an activity) and calls onDenied with them.
     */
    public static void check(Context context, String[] permissions, String rationale, Object options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1);
        }
        handler.onDenied(context, missing);
    }
}
