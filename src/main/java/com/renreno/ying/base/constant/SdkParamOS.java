package com.renreno.ying.base.constant;

/**
 * The oversea SDK's constants; Regular_email is SdkParam's.
 */
public class SdkParamOS extends SdkParam {
}
