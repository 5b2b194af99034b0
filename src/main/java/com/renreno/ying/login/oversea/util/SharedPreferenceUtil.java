package com.renreno.ying.login.oversea.util;

import com.renreno.ying.base.utils.SPUtil;

/**
 * The login module's name for SPUtil's object store.
 */
public class SharedPreferenceUtil extends SPUtil {
}
