/*
 * Guest-account prompt. The constructor sets the layout, so the two buttons exist when onCreate
 * looks them up and makes this dialog their click listener. onClick closes the dialog for either
 * button and then asks the DialogManager singleton to open the bind flow when the bind button was
 * pressed.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.consts.ViewId;

/**
 * Tip for guest players: cancel closes it, the other button leads to binding the account.
 */
public class TouristDialog extends BaseDialog implements View.OnClickListener {

    public TouristDialog(Context context) {
        super(context);
        // Setting the content view here, before onCreate, is what lets the findViewById calls in
        // onCreate find both buttons.
        setContentView(getLayoutId(ViewId.DIALOG_TOURIST));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewId.BTN_TOURIST_CANCEL).setOnClickListener(this);
        findViewById(ViewId.BTN_TOURIST_TO).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first for every click means the cancel button needs no branch of its own, and
        // the bind dialog never opens on top of this one.
        dismiss();
        // The clicked view's id is compared with the resolved id of the bind button; any other id,
        // cancel included, stops after dismissal.
        if (v.getId() == getId(ViewId.BTN_TOURIST_TO)) {
            DialogManager.getInstance().showBind();
        }
    }
}
