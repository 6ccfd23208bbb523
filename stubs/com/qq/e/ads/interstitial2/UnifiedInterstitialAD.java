// Stand-in for the GDT ad SDK (not the real SDK): no network. loadAD() answers on the main thread
// with onADReceive, or with onNoAD for an empty code id; show() puts a received ad, a solid orange
// placeholder, in a dialog that reports opened and exposure, and closed when the dialog closes.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String codeId;
    private final UnifiedInterstitialADListener listener;
    private boolean received;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String codeId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "no ad for an empty code id"));
                return;
            }
            received = true;
            listener.onADReceive();
        });
    }

    public void show() {
        if (!received)
            return;
        received = false;
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.rgb(0xFB, 0x8C, 0x00));
        placeholder.setMinimumHeight(activity.getWindow().getDecorView().getHeight() / 2);
        dialog = new Dialog(activity);
        dialog.setContentView(placeholder);
        dialog.setOnShowListener(d -> {
            listener.onADOpened();
            listener.onADExposure();
        });
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
