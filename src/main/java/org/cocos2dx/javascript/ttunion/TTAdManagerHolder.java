package org.cocos2dx.javascript.ttunion;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the TT ad SDK and keeps the manager it hands back. get() is null until init has run.
 */
public class TTAdManagerHolder {
    private static TTAdManager _manager;

    public static void init(Context context, String appId) {
        _manager = TTAdSdk.init(context, appId);
    }

    public static TTAdManager get() {
        return _manager;
    }
}
