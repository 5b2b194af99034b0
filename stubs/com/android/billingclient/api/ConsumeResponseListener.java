// Stand-in for Play Billing's ConsumeResponseListener, written for this project.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
