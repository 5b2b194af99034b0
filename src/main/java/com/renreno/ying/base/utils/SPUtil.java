/*
 * save serializes the object with Java serialization, Base64-encodes the bytes and writes the
 * text; get reverses those steps. The object and everything it refers to must be Serializable. A
 * class that changed after saving may fail to read back, which gives null.
 */
package com.renreno.ying.base.utils;

import android.content.Context;
import android.util.Base64;

import com.renreno.ying.base.log.YLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in a SharedPreferences file, as Base64 text of its serialized form.
 */
public class SPUtil {
    private static final String TAG = "YingOS-SPUtil";

    public static void save(Context context, String spName, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // A non-Serializable object throws here; the error is only logged and nothing is
                // written.
                out.writeObject(object);
            }
            context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            YLog.e(TAG, "save " + key, e);
        }
    }

    /** Gives null when nothing was saved under the key or it can't be read back. */
    public static Object get(Context context, String spName, String key) {
        String text = context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            YLog.e(TAG, "get " + key, e);
            return null;
        }
    }
}
