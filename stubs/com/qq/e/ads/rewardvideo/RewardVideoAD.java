// Stand-in for the GDT ad SDK (not the real SDK): no network and no video. A load answers on the
// main thread with an ad that stays valid for 30 minutes of SystemClock.elapsedRealtime, or with
// an error for an empty code id; a shown ad reports show, exposure, reward, completion and close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final long VALID_MS = 30 * 60 * 1000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public void loadAD() {
        loaded = false;
        shown = false;
        main.post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onError(new AdError(4001, "no ad for an empty code id"));
                return;
            }
            loaded = true;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        main.post(() -> {
            if (!loaded || shown) {
                listener.onError(new AdError(4014, "no loaded ad to show"));
                return;
            }
            shown = true;
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
