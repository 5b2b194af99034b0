/*
 * A singleton made on first use. iniContext has to be called before getDistinctId, which reads
 * through that context. It only reads the "distinct_id" key of the private "chaos_sp" preferences
 * file and never writes to it.
 */
package com.renreno.ying.login.oversea.chaos;

import android.content.Context;

/**
 * Reads the distinct id that an earlier SDK install kept in its own preferences file, so that a
 * device keeps its id across the change.
 */
public class ChaosSP {
    private static ChaosSP s_instance;
    private Context context;

    public static ChaosSP getInstance() {
        if (s_instance == null) {
            s_instance = new ChaosSP();
        }
        return s_instance;
    }

    public void iniContext(Context context) {
        this.context = context;
    }

    /** Null when there is none. */
    public String getDistinctId() {
        return context.getSharedPreferences("chaos_sp", Context.MODE_PRIVATE).getString("distinct_id", null);
    }
}
