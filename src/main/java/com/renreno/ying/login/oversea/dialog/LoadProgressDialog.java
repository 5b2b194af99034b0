/*
 * Passes the loading style, found by name, to the two-argument BaseDialog constructor, then sets
 * the loading layout. There are no views of its own to wire.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;

import com.renreno.ying.base.utils.ResourceUtils;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.consts.ViewId;

/**
 * The loading indicator, in the loading style. DialogManager builds it but never shows it.
 */
public class LoadProgressDialog extends BaseDialog {

    public LoadProgressDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, ViewId.STYLE_DIALOG_LOADING));
        setContentView(getLayoutId(ViewId.DIALOG_LOADING));
    }
}
