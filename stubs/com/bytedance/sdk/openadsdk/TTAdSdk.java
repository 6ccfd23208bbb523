// Stand-in for the TT ad SDK (not the real SDK): init records the app id in the log and hands
// back the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static TTAdManager init(Context context, String appId) {
        Log.i("TTAdSdk", "init " + appId);
        return new TTAdManager();
    }
}
