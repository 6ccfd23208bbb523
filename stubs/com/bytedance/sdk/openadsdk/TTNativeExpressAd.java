// Stand-in for the TT ad SDK (not the real SDK): the ad is a solid placeholder that keeps the
// asked width:height ratio at whatever width it gets. render() reports success on the main thread
// with the asked size, attaching the view to a window reports the show, and an interaction ad is
// shown in a dialog whose closing reports onAdDismiss. A destroyed ad reports nothing more.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressAd {
    /** Interaction type 2: the ad opens a page; the stand-in offers no downloads. */
    private static final int INTERACTION_TYPE_BROWSER = 2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final float width;
    private final float height;
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float width, float height, int color) {
        this.width = width;
        this.height = height;
        view = new View(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int w = View.MeasureSpec.getSize(widthSpec);
                setMeasuredDimension(w, Math.round(w * height / width));
            }
        };
        view.setBackgroundColor(color);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null)
                    listener.onAdShow(v, INTERACTION_TYPE_BROWSER);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in offers no downloads. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    /** The placeholder has no dislike button, so no menu is ever opened. */
    public void setDislikeDialog(TTDislikeDialogBase dislikeDialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        main.post(() -> {
            if (listener != null)
                listener.onRenderSuccess(view, width, height);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener)
                ((AdInteractionListener) listener).onAdDismiss();
        });
        dialog.show();
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
