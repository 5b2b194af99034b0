/*
 * Subscribes the device to, or unsubscribes it from, push topics by name.
 */
package com.renreno.ying.base.plugin.interfaces;

public interface IPush {
    void subscribeToTopic(String topic);

    void unsubscribeFromTopic(String topic);
}
