/*
 * Boots AppActivity under Robolectric with an AccountServer on port 18766, clicks the guest login
 * button of the dialog shown, and prints its labels and the logs tagged Stickman-AppActivity.
 * Order matters: the server starts first, and settle runs before the dialog is read and again
 * before the logs are.
 */
package org.cocos2d.stickman;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renreno.stub.AccountServer;
import com.renreno.ying.base.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game under Robolectric, the Android host here, with the account-server stand-in up,
 * and prints what the SDK did: the dialog it shows, then the login callback after a guest login.
 * Not a test: it asserts nothing. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        AccountServer server = AccountServer.start(18766);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("SDK shows " + dialog.getClass().getSimpleName() + ":" + texts(dialog.getWindow().getDecorView()));
        System.out.println("Tapping the guest login button");
        dialog.findViewById(ResourceUtils.getId(activity, "yingos_btn_login_guest")).performClick();
        settle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stickman-AppActivity")) {
            System.out.println("Game got: " + item.msg);
        }
        server.stop();
    }

    /**
     * Walks the tree depth first, so labels come out in child order. A parent's own visibility is
     * not checked, so a label inside a hidden layout still counts.
     */
    private static String texts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint: an empty field hinted Password gives " [Password]".
            return text.length() > 0 ? " [" + text + "]" : hint != null ? " [" + hint + "]" : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void settle() throws InterruptedException {
        // Fifty rounds of idle, each followed by a 20 ms sleep, give other threads about a second
        // to post back. A post that lands during the last sleep is not run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
