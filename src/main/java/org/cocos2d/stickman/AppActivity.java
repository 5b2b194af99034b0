/*
 * Host Activity linking the game to the YingOS singleton. onCreate gives the SDK this Activity and
 * a logout listener, then asks for a login at once. Each later lifecycle, result, intent and
 * permission callback calls the framework method first and then the matching YingOS method. Both
 * listeners only write log lines, and AccountTest reads the logout line to detect a logout, so the
 * tag and the message text are part of what the tests match.
 */
package org.cocos2d.stickman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renreno.yingos.YingOS;
import com.renreno.yingsdk.LoginListener;
import com.renreno.yingsdk.LogoutListener;

/**
 * The game's Activity, as far as the SDK sees it: attaches the SDK, asks for a login and forwards
 * every lifecycle callback that YingOS asks for.
 */
public class AppActivity extends Activity {
    /**
     * AccountTest looks for this exact tag with the message "onlogout: true", so changing either
     * text breaks its logout checks.
     */
    private static final String TAG = "Stickman-AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // YingOS.onCreate runs before login, so the SDK already holds this Activity and the logout
        // listener when the login request starts.
        YingOS.getInstance().onCreate(this, new LogoutListener() {
            @Override
            public void onlogout(Boolean status) {
                // Concatenating a null Boolean prints "null" instead of throwing.
                Log.d(TAG, "onlogout: " + status);
            }
        });
        YingOS.getInstance().login(new LoginListener() {
            @Override
            public void onFinish(int code, String data) {
                // Code 0 comes with the JSON account data; other codes are logged the same way.
                Log.d(TAG, "login onFinish: " + code + " " + data);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every forward comes after super, so YingOS runs once the framework has finished that
        // lifecycle step.
        YingOS.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YingOS.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YingOS.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YingOS.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YingOS.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results such as the Google sign-in answer reach the SDK only through this forward.
        YingOS.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed on after super, so YingOS sees what the Activity received.
        YingOS.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers reach the SDK only through this call.
        YingOS.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
