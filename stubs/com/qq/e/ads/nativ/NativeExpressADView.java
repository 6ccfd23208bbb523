// Stand-in for the GDT ad SDK (not the real SDK): the ad is a solid green placeholder. render()
// reports success on the main thread, attaching it to a window reports its exposure, and a
// destroyed view reports nothing more.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    /** Pattern type 1: an image ad; the stand-in has no video ads (type 2). */
    private static final int PATTERN_IMAGE = 1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
        setMinimumHeight(size.height > 0 ? size.height : size.width / 2);
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    /** Called only for video ads, which the stand-in has none of. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void preloadVideo() {
    }

    public void render() {
        main.post(() -> {
            if (listener != null)
                listener.onRenderSuccess(this);
        });
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null)
            listener.onADExposure(this);
    }

    public static class BoundData {
        public int getAdPatternType() {
            return PATTERN_IMAGE;
        }
    }
}
