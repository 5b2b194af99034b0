/*
 * Plain holder whose string fields are all public and start as null. The caller sets the fields
 * directly, and toString prints all ten, null ones as the text null.
 */
package com.renreno.yingpay;

/**
 * What the game pays for, as YingOS.pay reads it.
 */
public class PayParam {
    public String money;
    public String cpOrderID;
    public String extension;
    public String gameCallbackUrl;
    public String productID;
    public String productDesc;
    public String roleID;
    public String roleName;
    public String serverID;
    public String serverName;

    @Override
    public String toString() {
        // Every field is printed by name, so this text shows which fields a caller left unset.
        return "PayParam{money=" + money + ", cpOrderID=" + cpOrderID + ", extension=" + extension
                + ", gameCallbackUrl=" + gameCallbackUrl + ", productID=" + productID
                + ", productDesc=" + productDesc + ", roleID=" + roleID + ", roleName=" + roleName
                + ", serverID=" + serverID + ", serverName=" + serverName + "}";
    }
}
