// Stand-in for Play Billing's BillingClient, written for this project: no Play Store exists here.
// The user does not pay unless a test has said so through setUserPaysForTest.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Every answer to a listener is posted on the main looper. startConnection answers OK;
 * querySkuDetailsAsync answers one SkuDetails per requested sku. launchBillingFlow answers OK and
 * then ends the flow through the PurchasesUpdatedListener: USER_CANCELED, or, while a test has set
 * the user to pay, OK with a Purchase carrying the flow's obfuscated ids and a fresh random token.
 * That purchase stays unconsumed, and is listed by queryPurchasesAsync, until consumeAsync is
 * given its token. Unconsumed purchases are kept per process, so a client built later (a restart
 * in the same test JVM) still sees them.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> unconsumed = new ArrayList<>();
    private static boolean userPays;
    private static boolean disconnectNextLaunch;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while Play Billing uses it to reach the Play Store.
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing here, while Play Billing's build throws unless this was called.
            return this;
        }

        public BillingClient build() {
            // A null listener is accepted here, while Play Billing's build throws.
            return new BillingClient(listener);
        }
    }

    /** Test hook: while true, every billing flow ends paid. */
    public static void setUserPaysForTest(boolean pays) {
        userPays = pays;
    }

    /** Test hook: the next launchBillingFlow answers SERVICE_DISCONNECTED and starts no flow. */
    public static void disconnectNextLaunchForTest() {
        disconnectNextLaunch = true;
    }

    /** Test hook: the purchases not consumed yet. */
    public static List<Purchase> purchasesForTest() {
        return new ArrayList<>(unconsumed);
    }

    /** Test hook: forgets every purchase and both settings above. */
    public static void resetForTest() {
        unconsumed.clear();
        userPays = false;
        disconnectNextLaunch = false;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                // The answer is always OK and onBillingServiceDisconnected is never called,
                // whereas a real connection can fail or drop later.
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected"));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            // Every requested sku gets details here, known or not, while Play Billing returns only
            // products the store knows.
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, details.size() + " sku"), details);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen is shown.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (disconnectNextLaunch) {
            disconnectNextLaunch = false;
            Log.d(TAG, "launchBillingFlow: disconnected");
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "service disconnected");
        }
        SkuDetails details = params.getSkuDetails();
        if (userPays) {
            final Purchase purchase = new Purchase(details.getSku(), details.getType(),
                    new AccountIdentifiers(params.getObfuscatedAccountId(), params.getObfuscatedProfileId()),
                    UUID.randomUUID().toString());
            unconsumed.add(purchase);
            Log.d(TAG, "launchBillingFlow: paid " + purchase);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, "paid"),
                            Collections.singletonList(purchase));
                }
            });
        } else {
            Log.d(TAG, "launchBillingFlow: not paid " + details.getSku());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
                }
            });
        }
        return new BillingResult(BillingResponseCode.OK, "flow launched");
    }

    /**
     * The purchase is removed at once; the answer follows on the main looper.
     */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        boolean found = false;
        Iterator<Purchase> iterator = unconsumed.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPurchaseToken().equals(token)) {
                iterator.remove();
                found = true;
            }
        }
        final BillingResult result = found
                ? new BillingResult(BillingResponseCode.OK, "consumed")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, token);
            }
        });
    }

    /**
     * The list is taken when the answer runs, so a consume asked for before then is left out.
     */
    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                for (Purchase purchase : unconsumed) {
                    if (purchase.getSkuType().equals(skuType)) {
                        purchases.add(purchase);
                    }
                }
                responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, purchases.size() + " unconsumed"), purchases);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
