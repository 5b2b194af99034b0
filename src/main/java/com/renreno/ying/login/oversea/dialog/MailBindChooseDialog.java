/*
 * Lets the user choose between binding an existing email account and creating a new one, or going
 * back to the previous bind screen. Each choice reports an event under "lot_bind_email", closes
 * this dialog and asks DialogManager for the next one. This makes the dialog one step in a chain
 * where it hands control on rather than returning a result.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;

public class MailBindChooseDialog extends BaseDialog implements View.OnClickListener {

    Context context;
    Button backBtn;
    public static String TAG = "YingOS-BindDialog";

    public MailBindChooseDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(getLayoutId("yingos_dialog_mail_bind_choose"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backBtn = (Button) findViewById("yingos_btn_bind_Choose_back");
        backBtn.setOnClickListener(this);
        findViewById("yingos_bind_choose_new").setOnClickListener(this);
        findViewById("yingos_bind_choose_old").setOnClickListener(this);
        // When the stored special flag is set, the back button is hidden, leaving the two bind
        // choices as the only ways forward.
        if (OverseaSP.getIsSpecial()){
            backBtn.setVisibility(View.GONE);
        }else {
            backBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only closes this dialog and opens no other screen; returning false reports
        // the key as not consumed by this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by resource name at click time, so any view outside these three names
        // falls through with no effect.
        if (id == getId("yingos_bind_choose_old")) {
            dismiss();
            DialogManager.getInstance().showBindOldEmail();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email", "account_acing");
        } else if (id == getId("yingos_bind_choose_new")) {
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email", "account_new_acing");
            dismiss();
            DialogManager.getInstance().showBindNewEmail();
        } else if (id == getId("yingos_btn_bind_Choose_back")) {
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email", "account_return_2");
            dismiss();
            DialogManager.getInstance().showBind();
        }
    }
}
