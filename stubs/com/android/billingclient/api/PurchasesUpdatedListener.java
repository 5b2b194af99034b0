// Stand-in for Play Billing's PurchasesUpdatedListener, written for this project.
package com.android.billingclient.api;

import java.util.List;

/**
 * Gets the end of every billing flow; the list is null unless the result is OK.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
