// Stand-in for Play Billing's BillingResult, written for this project.
package com.android.billingclient.api;

/**
 * A response code from BillingClient.BillingResponseCode and a text saying what happened.
 */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
