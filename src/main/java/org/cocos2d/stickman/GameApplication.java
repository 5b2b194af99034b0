/*
 * Application subclass that hands itself to YingOS once per process, before any Activity is
 * created.
 */
package org.cocos2d.stickman;

import android.app.Application;

import com.renreno.yingos.YingOS;

/**
 * The game's Application: starts the SDK before any Activity.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YingOS.getInstance().ApplicationOnCreat(this);
    }
}
