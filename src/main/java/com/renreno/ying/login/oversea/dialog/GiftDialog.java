/*
 * Any click that is not on the link text dismisses the dialog, so the confirm button needs no id
 * check of its own.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.consts.ViewId;

/**
 * Gift notice. Tapping the link opens its text in a browser; the button closes the dialog.
 */
public class GiftDialog extends BaseDialog implements View.OnClickListener {

    TextView urlTv;

    public GiftDialog(Context context) {
        super(context);
        setContentView(getLayoutId(ViewId.DIALOG_GIFT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewId.BTN_GIFT_CONFIRM).setOnClickListener(this);
        urlTv = (TextView) findViewById(ViewId.TV_GIFT_URL);
        urlTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == urlTv.getId()) {
            // The text the view shows is parsed as the address, so it has to be a full URL with a
            // scheme for a browser to take it.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlTv.getText().toString())));
        } else {
            dismiss();
        }
    }
}
