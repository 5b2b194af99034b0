/*
 * Shared constants; the email pattern needs a top-level domain of two or more letters.
 */
package com.renreno.ying.base.constant;

public class SdkParam {
    public static final String Regular_email = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
}
