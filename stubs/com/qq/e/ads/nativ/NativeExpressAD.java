// Stand-in for the GDT ad SDK (not the real SDK): no network. A load answers on the main thread
// with the asked count of placeholder views of the asked size, or with onNoAD for an empty code id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize size;
    private final String codeId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String codeId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.codeId = codeId;
        this.listener = listener;
    }

    /** The stand-in plays no video. */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    public void loadAD(int count) {
        main.post(() -> {
            if (codeId == null || codeId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "no ad for an empty code id"));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++)
                views.add(new NativeExpressADView(context, size, listener));
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);
        void onNoAD(AdError adError);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onADCloseOverlay(NativeExpressADView view);
        void onADOpenOverlay(NativeExpressADView view);
    }
}
