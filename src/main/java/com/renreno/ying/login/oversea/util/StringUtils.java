/*
 * Checks password text against one fixed pattern; null is rejected before matching.
 */
package com.renreno.ying.login.oversea.util;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * For example "abc12" fails on length and "abc_123" fails on the underscore.
     */
    private static final String REGULAR_PWD = "^[A-Za-z0-9]{6,20}$";

    /** A password is 6 to 20 letters or digits. */
    public static boolean isPwd(String pwd) {
        return pwd != null && Pattern.matches(REGULAR_PWD, pwd);
    }
}
