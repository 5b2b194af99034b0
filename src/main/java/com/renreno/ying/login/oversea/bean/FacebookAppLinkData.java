/*
 * Plain Serializable holder for Facebook app-link values: a ref string, a target Uri, an argument
 * Bundle, a promotion code and the raw JSON. Each is set and read through its own getter and
 * setter with no checks, so any of them may be null.
 */
package com.renreno.ying.login.oversea.bean;

import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONObject;

public class FacebookAppLinkData implements Serializable {


    private String ref;

    private Uri targetUri;

    private Bundle argumentBundle;

    private String promotionCode;

    /**
     * Kept as a raw JSONObject next to the separate fields; nothing in this class keeps the two in
     * step.
     */
    private JSONObject appLinkData;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }

    public void setArgumentBundle(Bundle argumentBundle) {
        this.argumentBundle = argumentBundle;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public JSONObject getAppLinkData() {
        return appLinkData;
    }

    public void setAppLinkData(JSONObject appLinkData) {
        this.appLinkData = appLinkData;
    }
}
