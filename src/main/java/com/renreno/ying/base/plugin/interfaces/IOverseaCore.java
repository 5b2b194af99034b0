/*
 * Reporting calls to the account server, with data carried as string maps.
 */
package com.renreno.ying.base.plugin.interfaces;

import java.util.Map;

public interface IOverseaCore {
    /** Sends the role data of submitExtraData. */
    void report(Map<String, String> extraData);

    /** Sends an event report: event_id and ext. */
    void logReport(Map<String, String> params);
}
