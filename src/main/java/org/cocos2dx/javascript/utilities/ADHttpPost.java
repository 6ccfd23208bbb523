package org.cocos2dx.javascript.utilities;

import android.util.Log;

import com.qile.idiom.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.javascript.AppActivity;

/**
 * Reports one ad event to the stats server: adType "1" for GDT, "0" for TT; event 0 load asked,
 * 1 cached, 2 shown, 3 closed, -1 error, -2 video error. Posts go out one at a time, off the
 * calling thread, to the address in R.string.ad_stats_url.
 */
public class ADHttpPost {
    private static final String TAG = "ADHttpPost";
    private static final ExecutorService _sender = Executors.newSingleThreadExecutor();

    public static void post(String adType, String lv, String event) {
        final String url = AppActivity.app.getString(R.string.ad_stats_url);
        final String body = "type=" + adType + "&lv=" + lv + "&event=" + event;
        _sender.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    Log.d(TAG, body + " -> " + conn.getResponseCode());
                } catch (Exception e) {
                    Log.w(TAG, "post failed: " + body, e);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }
}
