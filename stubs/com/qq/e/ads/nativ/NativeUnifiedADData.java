// Stand-in for the GDT ad SDK (not the real SDK): the app-download state of a native ad.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    boolean isAppAd();
    int getAppStatus();
    int getProgress();
}
