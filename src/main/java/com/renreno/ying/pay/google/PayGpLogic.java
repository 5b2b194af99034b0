/*
 * Runs a game's in-app purchase through Google Play Billing, with a server on both ends. pay asks
 * the server to create an order. Depending on an OverseaSP flag, the server reply either opens the
 * server's H5 page in PayDialog or looks up the product on Play and launches the billing flow,
 * carrying the product id and the server order id inside the flow. Finished purchases come back
 * through the listener set in init, or through queryPurchases for ones left over. They are
 * consumed, then reported to the server by inAppPay, and the outcome goes to the handler saved by
 * the latest pay call. init must run before pay because it creates billingClient. Each stage also
 * sends a report event through logReport.
 */
package com.renreno.ying.pay.google;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.plugin.PluginManager;
import com.renreno.ying.base.plugin.PluginResult;
import com.renreno.ying.base.plugin.interfaces.IOverseaCore;
import com.renreno.ying.base.plugin.interfaces.PluginResultHandler;
import com.google.gson.JsonObject;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.Utils;
import com.renreno.ying.pay.dialog.PayDialog;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayGpLogic {
    private static final String TAG = "YingOS-PayGpLogic";
    private static PayGpLogic instance;
    /**
     * Assigned in init. googlePlay and launchBilling use it without a null check, while
     * queryPurchases does nothing while it is still null.
     */
    private BillingClient billingClient;

    /**
     * Handler of the most recent pay call, and each pay replaces it. While it is null, consume and
     * server results are only logged and reported.
     */
    private PluginResultHandler payHandler;

    private PayGpLogic() {

    }

    public static PayGpLogic getInstance() {
        if (instance == null) {
            instance = new PayGpLogic();
        }
        return instance;
    }

    /**
     * Builds the billing client with the purchase listener below, connects it, and looks for
     * purchases that were never consumed.
     */
    public void init(final Activity activity) {
        Log.d(TAG, "init: ");
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
                        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getDebugMessage());
                        logReport("yingos_purchases_Updated", billingResult.getResponseCode() + "");
                        // A successful update consumes every purchase at once. The order id then
                        // comes from the purchase itself, not from PayTool.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                consumePurchase(purchase);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            String orderId = PayTool.getInstance().getOrderStr();
                            //取消支付
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", billingResult.getResponseCode());
                            jsonObject.addProperty("orderId", orderId);

                            Log.d(TAG, "yingos_purchases_cancel: " + jsonObject.toString());
                            logReport("yingos_purchases_cancel", jsonObject.toString());
                            if (!TextUtils.isEmpty(orderId)) {
                                PayTool.getInstance().deleteOrderStr(orderId);
                            }

                        } else {
                            String orderId = PayTool.getInstance().getOrderStr();
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("code", billingResult.getResponseCode());
                            jsonObject.addProperty("orderId", orderId);

                            Log.d(TAG, "yingos_purchases_fail: " + jsonObject.toString());

                            logReport("yingos_purchases_fail", billingResult.getResponseCode() + "");
                            if (!TextUtils.isEmpty(orderId)) {
                                PayTool.getInstance().deleteOrderStr(orderId);
                            }
                        }
                    }
                }).enablePendingPurchases()
                .build();

        // Connects asynchronously. When setup succeeds, purchases still owned from earlier
        // sessions are queried and consumed.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });
        // Runs a query right away as well, separately from the setup callback above.
        queryPurchases();
    }

    /**
     * Consumes one purchase, then reports it to the server. The product id and order id are read
     * back from the account-id and profile-id fields that launchBilling set on the billing flow.
     */
    private void consumePurchase(Purchase purchase) {
        Log.d(TAG, "consumePurchase: ");
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        String productId = accountIdentifiers.getObfuscatedAccountId();
        final String order = accountIdentifiers.getObfuscatedProfileId();

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("orderId", order);
        // The success event is sent before consuming, so it fires even if the consume later fails.
        logReport("yingos_purchases_suc", jsonObject.toString());

        Log.d(TAG, "consumePurchase productId: " + productId);
        Log.d(TAG, "consumePurchase order: " + order);
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Consuming makes the product purchasable again. Only a successful consume leads to the
        // server report.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                Log.d(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                Log.d(TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
                Log.d(TAG, "onConsumeResponse: " + token);

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The order is saved through PayTool before the server call and deleted only
                    // when inAppPay succeeds, so a failed report leaves it in PayTool's store.
                    PayTool.getInstance().saveOrder(order, productId, token);
                    //消耗成功，进行自己的业务逻辑到server
                    JsonObject receiptJson = new JsonObject();
                    receiptJson.addProperty("packageName", Utils.getPackageName());
                    receiptJson.addProperty("productId", productId);
                    receiptJson.addProperty("purchaseToken", token);


                    Map map = new HashMap<>();
                    // order_id is the server order id that travelled through the billing flow,
                    // which lets the server match this receipt to the order created in pay.
                    map.put("order_id", order);
                    map.put("pay_receipt", receiptJson.toString());

                    PayGpContact.inAppPay(map, new HttpsRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String result, Object obj) {
                            Log.d(TAG, "inAppPay onSuccess: ");
                            PayTool.getInstance().deleteOrder(order);

                            logReport("yingos_consume_suc", jsonObject.toString());
                            if (payHandler != null) {
                                // Code 0 tells the plugin handler the purchase succeeded. A
                                // failure passes the server's own code and message through
                                // unchanged.
                                PluginResult pluginResult = new PluginResult(0, "successs");
                                payHandler.onHandlePluginResult(pluginResult);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Log.d(TAG, "inAppPay onFail: ");
                            if (payHandler != null) {
                                payHandler.onHandlePluginResult(new PluginResult(code, msg));
                            }
                        }
                    });
                } else {
                    // On a failed consume nothing is saved and no handler is called; only this
                    // event is reported. The purchase stays owned, so a later queryPurchases tries
                    // it again.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("productId", productId);
                    jsonObject.addProperty("orderId", order);
                    jsonObject.addProperty("code", billingResult.getResponseCode());
                    jsonObject.addProperty("msg", billingResult.getDebugMessage());
                    logReport("yingos_consume_fail", jsonObject.toString());
                }

            }
        });
    }

    /**
     * Reads the game's fields from map: productID, cpOrderID, serverID, serverName, roleID,
     * roleName, extension, gameCallbackUrl, money and productDesc. A missing key simply sends null
     * to the server.
     */
    public void pay(final Activity activity, Map<String, String> map, final PluginResultHandler pluginResultHandler) {
        Log.d(TAG, "====start google pay====");
        // Saved first so that both an order failure here and the later consume results reach this
        // caller.
        payHandler = pluginResultHandler;
        final String productID = map.get("productID");
        final String cpOrderID = map.get("cpOrderID");
        final String deviceID = PayGpContact.getDistinctId();
        final String userID = PayGpContact.getOpenId();
        //服务器ID/服务器名字/角色ID/角色名称
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("server_id", map.get("serverID"));
        jsonObject.addProperty("server_name", map.get("serverName"));
        jsonObject.addProperty("role_id", map.get("roleID"));
        jsonObject.addProperty("role_name", map.get("roleName"));
        jsonObject.addProperty("device_id", deviceID);
        jsonObject.addProperty("device_type", "1");

        Map orderMap = new HashMap<>();
        orderMap.put("openid", userID);
        orderMap.put("app_order_id", cpOrderID);
        orderMap.put("app_payload", map.get("extension"));
        orderMap.put("notify_url", map.get("gameCallbackUrl"));
        orderMap.put("money", map.get("money"));
        orderMap.put("product_id", productID);
        orderMap.put("product_desc", map.get("productDesc"));
        orderMap.put("extension", jsonObject.toString());

        PayGpContact.inAppOrder(orderMap, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String result, Object obj) {
                Log.d(TAG, "onSuccess: " + obj.toString());

                try {
                    // The reply must hold data.order_id. A missing key throws JSONException, which
                    // is only printed, so the handler gets no result in that case.
                    JSONObject objectData = new JSONObject(obj.toString());
                    JSONObject objOrder = objectData.getJSONObject("data");
                    String orderId = objOrder.getString("order_id");
                    // When OverseaSP marks the user as special, payment goes through the server's
                    // h5_url page instead of Google Play. show() comes first because the dialog's
                    // WebView exists only after onCreate.
                    if (OverseaSP.getIsSpecial()) {
                        String h5_url = objOrder.getString("h5_url");
                        PayDialog payDialog = new PayDialog(activity);
                        payDialog.show();
                        payDialog.setUrl(h5_url);

                    } else {
                        googlePlay(activity, productID, orderId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onFail: " + msg);
                // If the order cannot be created, the server's code and message go straight to the
                // caller.
                pluginResultHandler.onHandlePluginResult(new PluginResult(code, msg));
            }
        });
    }

    /**
     * Looks up the single product as a one-time in-app item, then launches billing for each detail
     * returned.
     */
    private void googlePlay(final Activity activity, final String productID, final String orderID) {
        Log.d(TAG, "googlePlay: " + productID);
        List<String> skuList = new ArrayList<>();
        skuList.add(productID);//商品id
        final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode());
                Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getDebugMessage());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An OK reply with an empty list launches nothing and reports nothing.
                    if (list.size() > 0) {
                        for (SkuDetails details : list) {
                            Log.d(TAG, "onSkuDetailsResponse: " + details.toString());
                            launchBilling(activity, details, productID, orderID);
                        }
                    }
                } else {
                    //查询product返回非0
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("productId", productID);
                    jsonObject.addProperty("orderId", orderID);
                    jsonObject.addProperty("code", billingResult.getResponseCode());
                    logReport("yingos_querySku_fail", jsonObject.toString());
                }

            }
        });
    }

    /**
     * The product id goes in the account-id field and the server order id in the profile-id field,
     * so consumePurchase can read both back from the resulting Purchase.
     */
    private void launchBilling(final Activity activity, SkuDetails details, final String productID, final String orderID) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setObfuscatedAccountId(productID);
        builder.setObfuscatedProfileId(orderID);
        builder.setSkuDetails(details);
        BillingResult billingResult = billingClient.launchBillingFlow(activity, builder.build());
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "launchBilling: ok");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("productId", productID);
            jsonObject.addProperty("orderId", orderID);
            jsonObject.addProperty("code", code);

            logReport("yingos_launch_billing_suc", jsonObject.toString());
            // Only a successful launch stores the order id. The purchase listener reads and
            // removes it when the user cancels or the purchase fails.
            PayTool.getInstance().saveOrderStr(orderID);
        } else {
            Log.d(TAG, "launchBilling  fail : " + code);
            // For service unavailable, disconnected or a generic error, the client reconnects and
            // launches the same flow again once setup finishes. The failure event below is still
            // logged for the first attempt.
            if (code == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                    || code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                    || code == BillingClient.BillingResponseCode.ERROR) {
                //先连接，然后再支付
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                        billingClient.launchBillingFlow(activity, builder.build());

                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d(TAG, "onBillingServiceDisconnected: ");
                    }
                });
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("productId", productID);
            jsonObject.addProperty("orderId", orderID);
            jsonObject.addProperty("code", code);

            logReport("yingos_launch_billing_fail", jsonObject.toString());
        }
    }

    /**
     * Fetches one-time purchases the account still owns, meaning ones not yet consumed, and passes
     * each through consumePurchase.
     */
    public void queryPurchases() {
        if (billingClient != null) {
            Log.d(TAG, "queryPurchases: ");
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    Log.d(TAG, "onQueryPurchasesResponse: " + billingResult.getResponseCode());
                    Log.d(TAG, "onQueryPurchasesResponse: " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            consumePurchase(purchase);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends an event to the core_os plugin as event_id plus a free-text ext, which here is either
     * a response code or a JSON string with product, order and code.
     */
    private void logReport(String event, String msg) {
        Map params = new HashMap();
        params.put("event_id", event);
        params.put("ext", msg);
        // Assumes the core_os plugin is registered. If it is not, overseaCore is null and the next
        // line throws.
        IOverseaCore overseaCore = (IOverseaCore) PluginManager.getDefault(null).findPlugin("core_os");
        overseaCore.logReport(params);
    }

}
