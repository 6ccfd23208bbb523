// Stand-in for the GDT ad SDK (not the real SDK): interstitial events.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    void onNoAD(AdError adError);
    void onADOpened();
    void onADExposure();
    void onADClosed();
    void onADClicked();
    void onVideoCached();
    void onADLeftApplication();
}
