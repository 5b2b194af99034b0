package com.renreno.yingos;

import android.app.Dialog;

import com.renreno.ying.login.oversea.dialog.LoginDialog;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends SdkTestBase {

    @Test
    public void launchShowsLoginDialog() {
        launch();
        Dialog dialog = shownDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof LoginDialog);
    }
}
