/*
 * Wraps MPermissionUtils permission requests behind a single done() callback and supplies a dialog
 * for the denial case. getPemission asks for phone-state access and continues either way.
 * requestPermissions continues only when permission is granted and otherwise shows the tips
 * dialog, whose buttons quit the process or open the app's settings.
 */
package com.renreno.ying.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class PemissionUtils {
	private static final String TAG = "Yingos-PemissionUtils";

	public interface IPermission {
		public void done();
	}

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException; the request
	 * uses the fixed code 1, and done() runs on both grant and denial.
	 */
	public static void getPemission(Context context, final IPermission iPermission) {
		String[] perms = {Manifest.permission.READ_PHONE_STATE};
		MPermissionUtils.requestPermissionsResult((Activity) context, 1, perms, new MPermissionUtils.OnPermissionListener() {
			@Override
			public void onPermissionGranted() {
				Log.d(TAG, "getPemission onPermissionGranted: ");
				iPermission.done();
			}

			@Override
			public void onPermissionDenied() {
				Log.d(TAG, "getPemission onPermissionDenied: ");
				iPermission.done();
			}
		});
	}

	public static void requestPermissions(Activity activity, int requestCode, String[] permissions, final IPermission iPermission) {
		MPermissionUtils.requestPermissionsResult(activity, requestCode, permissions, new MPermissionUtils.OnPermissionListener() {
			@Override
			public void onPermissionGranted() {
				Log.d(TAG, "requestPermissions onPermissionGranted: ");
				iPermission.done();
			}

			@Override
			public void onPermissionDenied() {
				Log.d(TAG, "requestPermissions onPermissionDenied: ");
				// On denial done() is never called, so the caller gets no callback and the flow
				// stops at the dialog.
				showTipsDialog(activity);
			}
		});
	}

	public static void showTipsDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(ResourceUtils.getStringId(context, "yingos_permisson_title"))
				.setMessage(ResourceUtils.getStringId(context, "yingos_permisson_msg_tips"))
				.setNegativeButton(ResourceUtils.getStringId(context, "yingos_permisson_quit"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Quit ends the whole process with status 0, not just the current
						// Activity.
						System.exit(0);
					}
				})
				.setPositiveButton(ResourceUtils.getStringId(context, "yingos_permisson_settings"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MPermissionUtils.startAppSettings(context);
					}
				}).show();
	}
}
