/*
 * Forms the first step of account deletion, where the user must tick the agreement checkbox before
 * the deletion button does anything. The checkbox listener switches the button background between
 * the normal and gray drawables, matching whether the box is ticked. While the box is ticked a tap
 * on the button applies a fast-click guard, unticks the box, dismisses this dialog and opens
 * LogoutConfirmDialog through DialogManager. The agreement text opens a web page through
 * OverseaLogic.showWeb with a path from getOffLineService, and back unticks and closes.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renreno.ying.base.utils.ResourceUtils;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.util.ClickUtils;

/**
 * 注销账号，同意协议页面
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private boolean isCheck = false;

    private static final String TAG = "YingOS-LogoutDialog";
    Context context;
    Button btn, btn_back;
    TextView textView;
    CheckBox checkBox;

    public LogoutDialog(Context context) {
        super(context);
        this.context = context;
        // The layout is set before onCreate, whose findViewById calls depend on it.
        setContentView(getLayoutId("yingos_dialog_account_logout"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        checkBox = (CheckBox) findViewById("yingos_agreement_cb");
        textView = (TextView) findViewById("yingos_agreement_tv");
        btn = (Button) findViewById("yingos_account_logout_btn");
        btn_back = (Button) findViewById("yingos_btn_logout_Choose_back");
        btn.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        textView.setOnClickListener(this);
        // The box starts unticked each time onCreate runs, so the deletion button has no effect
        // until the user ticks it.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getId() == checkBox.getId()) {
                    if (isChecked) {
                        // The drawable id is looked up by name through ResourceUtils on every
                        // change.
                        btn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style")));
                    } else {
                        btn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style_gray")));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: ");
        int id = v.getId();
        if (id == btn.getId()) {
            // Taps while the box is unticked return without reaching the fast-click guard.
            if (checkBox.isChecked()) {
                if (ClickUtils.isFastClick()) {
                    Log.e(TAG, "onClick  is fast ");
                    return;
                }
                // Unticking before moving on means any later use of this dialog needs a fresh
                // tick.
                checkBox.setChecked(false);
                logoutConfirm();
            }

        } else if (id == textView.getId()) { //协议链接
            OverseaLogic.getInstance().showWeb("https://www.game-studio.example/" + OverseaLogic.getInstance().getOffLineService());

        } else if (id == btn_back.getId()) {
            // Back also unticks the box so that it is not left ticked when the dialog is
            // dismissed.
            checkBox.setChecked(false);
            dismiss();
        }

    }

    /**
     * The dialog is dismissed before the confirm dialog is requested.
     */
    private void logoutConfirm() {
        dismiss();
        DialogManager.getInstance().showLogoutDialogConfirm();
    }


}
