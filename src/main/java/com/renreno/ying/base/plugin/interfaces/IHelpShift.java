/*
 * Opens help screens from an activity; the map configures each screen.
 */
package com.renreno.ying.base.plugin.interfaces;

import android.app.Activity;

import java.util.Map;

public interface IHelpShift {
    void showFAQ(Activity activity, Map extra);

    void showConversation(Activity activity, Map extra);
}
