// Stand-in for the GDT ad SDK (not the real SDK): init only records the app id in the log.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "initWith " + context.getClass().getSimpleName() + " " + appId);
        return true;
    }
}
