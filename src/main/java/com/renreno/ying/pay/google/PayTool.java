/*
 * Keeps purchase records in two lists stored under the "YingOSPayInfo" store of SPUtil: OrderInfo
 * entries (order id, product id, purchase token) under "OrderInfo", and plain order strings under
 * "OrderList". init must run first. It binds the Activity used for every SPUtil call and loads or
 * creates both lists, which the save, get and delete methods then use. When stored OrderInfo
 * entries exist, init resends each one to the server through inAppPay, and the success callback
 * calls deleteOrder. Every add or delete writes the whole list back to storage.
 */
package com.renreno.ying.pay.google;

import android.app.Activity;
import android.util.Log;

import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.net.HttpsRequest;
import com.google.gson.JsonObject;
import com.renreno.ying.base.utils.SPUtil;
import com.renreno.ying.base.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayTool implements Serializable {

    private static final String TAG = "YingOS-PayTool";

    /**
     * Context for all SPUtil reads and writes; only init sets it.
     */
    private Activity activity;
    /**
     * Single instance, created lazily by getInstance.
     */
    private static PayTool instance;
    /**
     * In-memory copy of the "OrderInfo" entry; it holds the orders not yet confirmed by a
     * successful inAppPay.
     */
    private List<OrderInfo> orderInfoList;    // 自定义的数据集
    /**
     * In-memory copy of the "OrderList" entry; getOrderStr treats its last element as the newest
     * string.
     */
    private List<String> orderList;      // 自定义的数据集

    private PayTool() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PayTool getInstance() {
        if (instance == null) {
            instance = new PayTool();
        }
        return instance;
    }

    public void init(Activity act) {
        activity = act;
        // The stored value is cast to a list of OrderInfo without a check, so this key must only
        // ever be written with such a list, as saveOrder and deleteOrder do.
        Object orderObj = SPUtil.get(activity, "YingOSPayInfo", "OrderInfo"); // 谷歌订单，启动时补单
        YLog.d(TAG, "init orderInfoList 存的数据:" + orderObj);
        if (orderObj == null) {
            YLog.d(TAG, "安装后订单信息是空的");
            orderInfoList = new ArrayList<>();
        } else {
            YLog.d(TAG, "安装后存过订单");
            orderInfoList = (List<OrderInfo>) orderObj;
            // Resubmission runs only when something was stored; a fresh install starts with an
            // empty list and sends nothing.
            updateOrders();
        }
        Object orderStrObj = SPUtil.get(activity, "YingOSPayInfo", "OrderList"); // 谷歌订单
        YLog.d(TAG, "init OrderList  的数据:" + orderStrObj);
        if (orderStrObj == null) {
            orderList = new ArrayList<>();
        } else {
            // Order strings are not resubmitted; they are only kept for getOrderStr and
            // deleteOrderStr.
            orderList = (List<String>) orderStrObj;
        }
    }

    /**
     * 保存订单数据
     */
    public void saveOrder(String orderId, String productId, String purchaseToken) {
        // Entries are appended without checking for an existing orderId, so the same order can be
        // stored twice; deleteOrder later removes every copy.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(orderId);
        orderInfo.setProductId(productId);
        orderInfo.setPurchaseToken(purchaseToken);
        orderInfoList.add(orderInfo);
        // The full list is written out, so an order saved here is still present for the next init
        // to resend.
        SPUtil.save(activity, "YingOSPayInfo", "OrderInfo", orderInfoList);
    }

    /**
     * 保存存单数据
     */
    public void saveOrderStr(String orderStr) {
        // Appends to the end, which makes this string the value getOrderStr returns next.
        orderList.add(orderStr);
        SPUtil.save(activity, "YingOSPayInfo", "OrderList", orderList);
    }

    /**
     * 返回最后保存的存单数据
     */
    public String getOrderStr() {
        // Walks the iterator to its end so that only the last element is kept; for ["a", "b"] it
        // returns "b", and it returns null for a null or empty list.
        String retOrder = null;
        if (orderList == null || orderList.size() < 1) {
            return retOrder;
        }
        Iterator<String> iterator = orderList.iterator();
        while(iterator.hasNext()) {
            retOrder = iterator.next();
        }
        return retOrder;
    }

    public void deleteOrderStr(String orderStr) {
        Log.d(TAG, "deleteOrderStr start: " + orderList.size() + " / order:" + orderStr);
        if (orderList == null && orderList.size() < 1) {
            return;
        }
        // Removal goes through the iterator so the list can shrink while it is walked; every entry
        // equal to orderStr goes, so ["a", "b", "a"] with "a" becomes ["b"].
        Iterator<String> iterator = orderList.iterator();
        while(iterator.hasNext()) {
            if (iterator.next().equals(orderStr)) {
                iterator.remove();
            }
        }
        // The list is saved even when nothing matched, which rewrites the same contents.
        SPUtil.save(activity, "YingOSPayInfo", "OrderList", orderList);
        Log.d(TAG, "deleteOrderStr end : " + orderList.size());
    }


    public void deleteOrder(String orderId) {
        Log.d(TAG, "deleteOrder start: " + orderInfoList.size() + " / order:" + orderId);
        if (orderInfoList == null && orderInfoList.size() < 1) {
            return;
        }
        // Matches on orderId only; productId and purchaseToken are not compared.
        Iterator<OrderInfo> iterator = orderInfoList.iterator();
        while(iterator.hasNext()) {
            OrderInfo next = iterator.next();
            if (next.getOrderId().equals(orderId)) {
                iterator.remove();
            }
        }
        // Writing back keeps storage equal to memory, so a confirmed order is not resent by a
        // later init.
        SPUtil.save(activity, "YingOSPayInfo", "OrderInfo", orderInfoList);
        Log.d(TAG, "deleteOrder end : " + orderInfoList.size());
    }

    private void updateOrders() {
        if (orderInfoList  == null && orderInfoList.size() < 1) {
            return;
        }
        // One request is sent per stored order, and each outcome is handled separately in the
        // callback inside inAppPay.
        for (OrderInfo orderInfo : orderInfoList) {
            inAppPay(orderInfo);
        }
    }

    private void inAppPay(OrderInfo orderInfo) {
        // The receipt JSON holds the app package name plus the purchase's product id and token,
        // and is sent as a string under "pay_receipt" beside "order_id".
        JsonObject object = new JsonObject();
        object.addProperty("packageName", Utils.getPackageName());
        object.addProperty("productId", orderInfo.getProductId());
        object.addProperty("purchaseToken", orderInfo.getPurchaseToken());

        Map<String, String> request = new HashMap<>();
        request.put("order_id", orderInfo.getOrderId());
        request.put("pay_receipt", object.toString());

        PayGpContact.inAppPay(request, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String response, Object entity) {
                Log.d(TAG, "inAppPay onSuccess: ");
                // Only a success removes the order; on failure it stays in storage and the next
                // init sends it again.
                PayTool.this.deleteOrder(orderInfo.getOrderId()); // 支付成功，更新本地数据
            }

            @Override
            public void onFail(int statusCode, String response) {
                Log.d(TAG, "inAppPay onFail: ");
            }
        });
    }


    /**
     * GooglePlay购买成功的订单字段
     */
    public static class OrderInfo implements Serializable {
        /**
         * Fields of one purchase: saveOrder fills them through the setters, and inAppPay reads
         * them to build the request.
         */
        private String orderId;
        private String productId;
        private String purchaseToken;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }
    }

}
