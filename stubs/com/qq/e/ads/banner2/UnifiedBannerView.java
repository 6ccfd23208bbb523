// Stand-in for the GDT ad SDK (not the real SDK): the banner is a solid blue placeholder that
// never refreshes itself. loadAD() answers on the main thread with onADReceive, or with onNoAD for
// an empty code id; attaching it to a window reports its exposure; a destroyed banner reports
// nothing more.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String codeId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String codeId, UnifiedBannerADListener listener) {
        super(activity);
        this.codeId = codeId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        main.post(() -> {
            if (listener == null)
                return;
            if (codeId == null || codeId.isEmpty())
                listener.onNoAD(new AdError(4001, "no ad for an empty code id"));
            else
                listener.onADReceive();
        });
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null)
            listener.onADExposure();
    }
}
