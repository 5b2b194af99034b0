/*
 * Analytics events by name, with optional Bundle parameters, plus defaults that go with every
 * event.
 */
package com.renreno.ying.base.plugin.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IFirebase {
    void logEvent(String key, @Nullable Bundle value);

    void setDefaultEventParameters(@Nullable Bundle value);
}
