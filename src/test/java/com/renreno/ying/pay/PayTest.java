/*
 * Checks payment through YingOS.pay after a guest login: Google Play billing driven by
 * BillingClient's test hooks, the web pay dialog in special mode, and orders stored under
 * "YingOSPayInfo"/"OrderInfo" being sent for verification again at the next launch. pay() builds a
 * fixed PayParam and returns the result codes collected so far. restart() clears PayTool's
 * instance and launches again, so the stored orders must be read back from preferences. Server
 * order ids, paid flags and verify request counts show what was sent.
 */
package com.renreno.ying.pay;

import android.app.Dialog;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.SPUtil;
import com.renreno.ying.pay.dialog.PayDialog;
import com.renreno.ying.pay.google.PayTool;
import com.renreno.yingos.SdkTestBase;
import com.renreno.yingos.YingOS;
import com.renreno.yingpay.PayParam;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay: Google Play billing, special-mode web pay, and orders re-sent after a restart. */
public class PayTest extends SdkTestBase {

    private void loginAsGuest() {
        launch();
        tap(shownDialog(), "yingos_btn_login_guest");
    }

    /**
     * Returns once a result code has arrived or the server has created an order beyond those that
     * existed before the call, then settles; an empty list therefore means an order was made but
     * no code came back.
     */
    private List<Integer> pay(String productId) {
        PayParam param = new PayParam();
        param.productID = productId;
        param.money = "0.99";
        param.cpOrderID = "cp1";
        param.roleID = "r1";
        param.serverID = "s1";
        List<Integer> codes = new ArrayList<>();
        int orders = server.orderIds().size();
        YingOS.getInstance().pay(param, codes::add);
        waitFor(() -> !codes.isEmpty() || server.orderIds().size() > orders);
        settle();
        return codes;
    }

    private Object savedOrders() {
        return SPUtil.get(activity, "YingOSPayInfo", "OrderInfo");
    }

    /**
     * Nulls PayTool's static instance through reflection before launching, so the next getInstance
     * builds a new one that has to read saved orders from storage.
     */
    private void restart() throws Exception {
        Field instance = PayTool.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        launch();
    }

    /**
     * Without setUserPaysForTest the billing flow does not pay, leaving one unpaid order on the
     * server, whose id is returned.
     */
    private String unpaidOrder(String productId) {
        pay(productId);
        return server.orderIds().get(0);
    }

    @Test
    public void paidPurchaseIsConsumedAndVerified() {
        loginAsGuest();
        BillingClient.setUserPaysForTest(true);
        List<Integer> codes = pay("gem1");
        waitFor(() -> !codes.isEmpty());
        assertEquals(Collections.singletonList(0), codes);
        // A paid order is marked paid on the server, its purchase is consumed so BillingClient
        // holds none, and the saved order list ends empty.
        assertTrue(server.isPaid(server.orderIds().get(0)));
        assertTrue(BillingClient.purchasesForTest().isEmpty());
        assertEquals(Collections.emptyList(), savedOrders());
    }

    @Test
    public void unpaidFlowDeletesOrderStringAndCallsNoListener() {
        loginAsGuest();
        assertEquals(Collections.emptyList(), pay("gem1"));
        assertEquals(1, server.orderIds().size());
        assertFalse(server.isPaid(server.orderIds().get(0)));
        // When the user does not pay, the listener gets nothing and the stored order string is
        // deleted.
        assertNull(PayTool.getInstance().getOrderStr());
    }

    @Test
    public void payWhileLoggedOutGivesTwo() {
        launch();
        // Paying before any login gives code 2 and creates no server order.
        assertEquals(Collections.singletonList(2), pay("gem1"));
        assertTrue(server.orderIds().isEmpty());
    }

    @Test
    public void specialModeShowsWebPayPage() throws Exception {
        loginAsGuest();
        OverseaSP.saveIsSpecial(true);
        pay("gem1");
        Dialog dialog = shownDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof PayDialog);
        WebView webView = (WebView) view(dialog, "yingos_wb_pay");
        // The page is the server's pay/h5 URL for the new order; both the close button and
        // closeWindow through the "YingOSSDK" JavaScript interface dismiss the dialog.
        assertEquals(server.baseUrl() + "pay/h5?order_id=" + server.orderIds().get(0),
                shadowOf(webView).getLastLoadedUrl());
        tap(dialog, "yingos_btn_pay_close");
        assertFalse(dialog.isShowing());

        pay("gem1");
        Dialog second = shownDialog();
        assertTrue(String.valueOf(second), second instanceof PayDialog);
        WebView secondView = (WebView) view(second, "yingos_wb_pay");
        ((PayDialog.JsAndroid) shadowOf(secondView).getJavascriptInterface("YingOSSDK")).closeWindow();
        settle();
        assertFalse(second.isShowing());
    }

    @Test
    public void orderSavedBeforeRestartIsResentAndRemoved() throws Exception {
        loginAsGuest();
        String order = unpaidOrder("gem1");
        // An unpaid order saved with its own product id and a token is sent for verification after
        // the restart, which marks it paid and empties the stored list.
        PayTool.getInstance().saveOrder(order, "gem1", "token1");
        restart();
        waitFor(() -> server.isPaid(order));
        settle();
        assertEquals(Collections.emptyList(), savedOrders());
    }

    @Test
    public void orderWhoseVerifyAnswerWasLostIsRemovedAtNextLaunch() throws Exception {
        loginAsGuest();
        String order = unpaidOrder("gem1");
        PayTool.getInstance().saveOrder(order, "gem1", "token1");
        restart();
        waitFor(() -> server.isPaid(order));
        settle();
        // The same order and token saved again after it is already paid must still be removed once
        // the second verify answers. A different token then gives a third verify, after which one
        // order stays stored.
        PayTool.getInstance().saveOrder(order, "gem1", "token1");
        restart();
        waitFor(() -> server.requests("pay/verify").size() == 2);
        settle();
        assertEquals(Collections.emptyList(), savedOrders());
        PayTool.getInstance().saveOrder(order, "gem1", "token2");
        restart();
        waitFor(() -> server.requests("pay/verify").size() == 3);
        settle();
        assertEquals(1, ((List<?>) savedOrders()).size());
    }

    @Test
    public void failedVerifyKeepsSavedOrder() throws Exception {
        loginAsGuest();
        String order = unpaidOrder("gem1");
        // A product id that does not match the order fails verification, so the order stays unpaid
        // and remains stored under its id.
        PayTool.getInstance().saveOrder(order, "otherGem", "token1");
        restart();
        waitFor(() -> !server.requests("pay/verify").isEmpty());
        settle();
        assertFalse(server.isPaid(order));
        List<?> saved = (List<?>) savedOrders();
        assertEquals(1, saved.size());
        assertEquals(order, ((PayTool.OrderInfo) saved.get(0)).getOrderId());
    }

    @Test
    public void orderStringListGivesLastAndDeletesEveryCopy() {
        launch();
        PayTool tool = PayTool.getInstance();
        // Saving "a", "b", "a" keeps three entries: getOrderStr gives the last, "a"; deleting "a"
        // removes both copies, leaving "b"; deleting "b" leaves null.
        tool.saveOrderStr("a");
        tool.saveOrderStr("b");
        tool.saveOrderStr("a");
        assertEquals("a", tool.getOrderStr());
        tool.deleteOrderStr("a");
        assertEquals("b", tool.getOrderStr());
        tool.deleteOrderStr("b");
        assertNull(tool.getOrderStr());
    }

    @Test
    public void disconnectedLaunchReconnectsAndStillPays() {
        loginAsGuest();
        BillingClient.setUserPaysForTest(true);
        // With BillingClient's hook dropping the connection at the next launch, pay must still end
        // with code 0, a paid order and a consumed purchase.
        BillingClient.disconnectNextLaunchForTest();
        List<Integer> codes = pay("gem1");
        waitFor(() -> !codes.isEmpty());
        assertEquals(Collections.singletonList(0), codes);
        assertTrue(server.isPaid(server.orderIds().get(0)));
        assertTrue(BillingClient.purchasesForTest().isEmpty());
    }
}
