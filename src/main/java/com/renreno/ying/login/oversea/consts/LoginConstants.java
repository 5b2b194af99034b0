/*
 * String constants for verification-code purposes, login account types, a two-value switch and a
 * community chat link.
 */
package com.renreno.ying.login.oversea.consts;

public class LoginConstants {
    public static final String VERIFICATION_CODE_REGISTER = "register";
    public static final String VERIFICATION_CODE_BIND = "bind";
    public static final String VERIFICATION_CODE_RESET_PASSWORD = "reset_password";

    public static final String TYPE_GOOGLE = "google";

    public static final String TYPE_FACEBOOK = "facebook";

    public static final String TYPE_MAIL = "email";

    public static final String TYPE_GUEST = "guest";

    public static final String TYPE_TEMPORARY_TOKEN = "temporary_token";

    /**
     * The switch values run the opposite way to their digits: SWITCH_ON is "0" and SWITCH_OFF is
     * "1". Compare against these constants, not against literals.
     */
    public static final String SWITCH_ON = "0";

    public static final String SWITCH_OFF = "1";

    public static final String WHATSAPP = "https://chat.whatsapp.com/YOUR_INVITE_CODE";

}
