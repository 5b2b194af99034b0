// Stand-in for Play Billing's Purchase, written for this project.
package com.android.billingclient.api;

/**
 * One paid product, made by BillingClient.launchBillingFlow when a test has set the user to pay.
 */
public class Purchase {
    private final String sku;
    private final String skuType;
    private final AccountIdentifiers accountIdentifiers;
    private final String purchaseToken;

    Purchase(String sku, String skuType, AccountIdentifiers accountIdentifiers, String purchaseToken) {
        this.sku = sku;
        this.skuType = skuType;
        this.accountIdentifiers = accountIdentifiers;
        this.purchaseToken = purchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    String getSkuType() {
        return skuType;
    }

    @Override
    public String toString() {
        // Lists the sku, token and ids, where Play Billing's toString prints the purchase JSON.
        return "Purchase{sku=" + sku + ", token=" + purchaseToken + ", account="
                + accountIdentifiers.getObfuscatedAccountId() + ", profile="
                + accountIdentifiers.getObfuscatedProfileId() + "}";
    }
}
