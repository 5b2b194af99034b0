/*
 * One pending request is kept in static fields between requestPermissionsResult and the Activity's
 * forwarded onRequestPermissionsResult, so only the latest request can be answered. A new request
 * made before the answer arrives replaces the stored listener. The Activity must forward its
 * result callback here, or a request that needed asking never resolves.
 */
package com.renreno.ying.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Runs a runtime permission request: granted at once when every permission is held, else asks the
 * system and answers when the Activity forwards onRequestPermissionsResult.
 */
public class MPermissionUtils {
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            // With &=, the result stays false once any permission is missing; an empty array
            // counts as granted.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        // The request is stored only when the system has to be asked; an immediate grant leaves
        // the earlier pending state as it was.
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        activity.requestPermissions(permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code, or a second delivery for the same one, are ignored.
        if (requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // The listener is cleared before it is called, so a request started inside the listener
        // isn't wiped afterwards.
        mOnPermissionListener = null;
        // An empty result array, which the system gives when the request is cancelled, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /** Opens this app's page in the system settings. */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
