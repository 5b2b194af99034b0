/*
 * Builds a language tag from the first locale in the context's configuration.
 */
package com.renreno.ying.base.utils;

import android.content.Context;

import java.util.Locale;

public class PhoneUtils {

    /**
     * The context's current locale as language-country, e.g. "zh-CN" or "en-US"; just the
     * language when the locale has no country.
     */
    public static String getLaguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Example: a locale with language en and no country gives "en", while one with country US
        // gives "en-US".
        if (locale.getCountry().isEmpty()) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
