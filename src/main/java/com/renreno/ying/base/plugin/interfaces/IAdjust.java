/*
 * The attribution calls a plugin offers; AdjustPlugin implements them over Adjust.
 */
package com.renreno.ying.base.plugin.interfaces;

import java.util.Map;

public interface IAdjust {
    void setParameter(Map<String, String> params);

    void trackEvent(Map<String, String> params);

    String getAdid();
}
