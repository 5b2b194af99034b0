// Stand-in for the Facebook SDK's ShareDialog, written for this project: no Facebook app exists
// here, so the share answers from the result that a test or the launcher hands back.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * show starts an intent for result with REQUEST_CODE. It carries EXTRA_URL for a link, or
 * EXTRA_PHOTO_COUNT (pictures that hold a bitmap) for photos.
 * The result for that code goes to the callback registered through any ShareDialog:
 * RESULT_OK calls onSuccess, anything else onCancel.
 */
public class ShareDialog {
    private static final String TAG = "ShareDialog";

    public static final int REQUEST_CODE = 64207;
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PHOTO_COUNT = "photo_count";

    /**
     * The activity is ignored here, unlike the Facebook SDK's dialog, which keeps it to show from.
     */
    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                Log.d(TAG, "onActivityResult: " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    // Never calls onError, unlike the Facebook SDK, which reports a failed share
                    // through onError.
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * Always true: the stand-in can show every kind of content.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareContent content) {
        Intent intent = new Intent();
        if (content instanceof ShareLinkContent) {
            intent.putExtra(EXTRA_URL, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else if (content instanceof SharePhotoContent) {
            int count = 0;
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() != null) {
                    count++;
                }
            }
            intent.putExtra(EXTRA_PHOTO_COUNT, count);
        }
        Log.d(TAG, "show: " + intent.getExtras());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
