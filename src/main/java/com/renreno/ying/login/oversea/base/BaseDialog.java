/*
 * Gives dialog subclasses access to layouts, views and strings by resource name through
 * ResourceUtils, plus a short-toast helper. Both constructors drop the title bar before any
 * content view is set; subclasses set theirs in their own constructors, after super returns.
 */
package com.renreno.ying.login.oversea.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.renreno.ying.base.utils.ResourceUtils;
import com.renreno.ying.login.oversea.util.ToastUtils;

/**
 * Base of the login dialogs: a dialog without a title whose layout, views and strings are looked
 * up by name.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Android requires this before setContentView, which is why it runs here, ahead of the
        // subclass constructor's layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public int getLayoutId(String name) {
        return ResourceUtils.getLayoutId(getContext(), name);
    }

    public int getId(String name) {
        return ResourceUtils.getId(getContext(), name);
    }

    public View findViewById(String name) {
        return findViewById(getId(name));
    }

    /** The string resource of that name in the current language. */
    public String languageTips(String name) {
        return getContext().getString(ResourceUtils.getStringId(getContext(), name));
    }

    public void ShowTip(String tip) {
        ToastUtils.showShort(getContext(), tip);
    }
}
