package com.baidu.mapapi.search.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the stand-in for the Baidu search SDK (not served): the search service is played by the
 * app server's stand-in (its lbs/* endpoints), at the host of the app's setting sp_host_curl (read
 * through the running application, as the SDK's searches are given no Context).
 * A GET on a worker thread; the reply's data (null on any failure) comes back on the main thread.
 */
public final class SearchClient {
    public interface Reply {
        void onReply(JSONObject data);
    }

    public static void get(String pathAndQuery, Reply reply) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject data = null;
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                String host = app.getSharedPreferences("active_info", Context.MODE_PRIVATE).getString("sp_host_curl", "");
                HttpURLConnection connection = (HttpURLConnection) new URL(host + "/" + pathAndQuery).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    JSONObject body = new JSONObject(out.toString("UTF-8"));
                    if ("200".equals(body.optString("code"))) data = body.optJSONObject("data");
                }
            } catch (Exception e) {
                data = null;
            }
            JSONObject result = data;
            main.post(() -> reply.onReply(result));
        }).start();
    }
}
