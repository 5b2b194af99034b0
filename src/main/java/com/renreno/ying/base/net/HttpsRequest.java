/*
 * Each request runs on a shared cached thread pool, so the caller never blocks and several
 * requests may be in flight at once. The result always comes back through a Handler on the main
 * looper, so callbacks may touch views. send builds the form body, does one blocking POST and
 * returns the raw text; post parses that text and picks the callback branch. Requests share
 * nothing but the pool.
 */
package com.renreno.ying.base.net;

import android.os.Handler;
import android.os.Looper;

import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.utils.InfoUtil;
import com.renreno.ying.base.utils.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the SDK's account server: POSTs form fields to the base address of the manifest's
 * YingOS_ServerUrl plus a path, and answers on the main thread. An answer {"code": 0, ...} calls
 * onSuccess(msg, whole body text); another code, or an I/O error (code -1), calls onFail.
 */
public class HttpsRequest {
    private static final String TAG = "YingOS-HttpsRequest";
    /**
     * A cached pool reuses idle threads and creates new ones on demand, with no cap on concurrent
     * requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface RequestCallback {
        void onSuccess(String msg, Object data);

        void onFail(int code, String msg);
    }

    /**
     * A null callback sends the request and drops the answer.
     */
    public static void post(final String path, final Map<String, ?> params, final RequestCallback callback) {
        // The base address is read at call time and path is appended as given. Nothing adds a
        // separator, so the meta-data must end where the path can follow directly.
        final String url = InfoUtil.getMetaData(Utils.getApp(), "YingOS_ServerUrl") + path;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                String body = null;
                try {
                    body = send(url, params);
                    // A body that isn't a JSON object throws here and falls to the catch with code
                    // -1.
                    JSONObject answer = new JSONObject(body);
                    // An answer without a code counts as -1, a failure. Example:
                    // {"code":0,"msg":"ok"} gives onSuccess("ok", that whole text), and
                    // {"code":1002} gives onFail(1002, "") because a missing msg reads as empty.
                    code = answer.optInt("code", -1);
                    msg = answer.optString("msg");
                } catch (Exception e) {
                    YLog.e(TAG, "post " + path, e);
                    code = -1;
                    // String.valueOf turns a null exception message into the text "null", so
                    // onFail never gets a null msg.
                    msg = String.valueOf(e.getMessage());
                }
                // These are final copies because the main-thread runnable can capture only
                // effectively final locals.
                final int finalCode = code;
                final String finalMsg = msg;
                final String finalBody = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check comes after the request, so fire-and-forget reports are
                        // still sent.
                        if (callback == null) {
                            return;
                        }
                        if (finalCode == 0) {
                            callback.onSuccess(finalMsg, finalBody);
                        } else {
                            callback.onFail(finalCode, finalMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Form-encodes params in the map's iteration order, and a null value is sent as an empty
     * field. Example: {a: "x y", b: null} gives a=x+y&b=.
     */
    private static String send(String url, Map<String, ?> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each call opens and closes its own connection. The 10 s limits apply to connecting
            // and to each blocking read separately.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for an HTTP error status, so a 4xx or 5xx answer reaches post
            // as an exception with code -1, its body unread.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            // disconnect runs even when writing or reading throws.
            connection.disconnect();
        }
    }
}
