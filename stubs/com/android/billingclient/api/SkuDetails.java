// Stand-in for Play Billing's SkuDetails, written for this project.
package com.android.billingclient.api;

/**
 * A product as querySkuDetailsAsync answers it: its sku and type.
 */
public class SkuDetails {
    private final String sku;
    private final String type;

    /**
     * Takes the sku and type directly, unlike Play Billing's SkuDetails, whose public constructor
     * parses a JSON string.
     */
    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + "}";
    }
}
