/*
 * Shows rendered express feed ads inside the app's shared container and reports their clicks and
 * impressions to a script listener. init stores the activity, container and request settings,
 * inflates a custom feed layout whose child views the set* methods restyle, and then calls load.
 * load requests ads and hands each one to bindData, which renders it; each successful render
 * queues the view and updates the shared vertical offset. showAd takes the oldest queued view and
 * places it in the container. removeAd takes every shown view back out and starts a new load, so a
 * show after removeAd waits for that load's renders.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qile.idiom.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * All state is static, so the process has one set of settings, one queue and one offset.
 */
public class Feed {
    private static Activity _activity;
    private static ViewGroup _container;
    private static String _codeId = "";
    private static String _jsListener = "";
    /**
     * Rendered ad views wait here in render order; showAd removes them from the head, so each view
     * is shown at most once.
     */
    private static Queue<View> _feedAdDatas = new LinkedList<View>();
    private static int _reqAdCount = 1;
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    /**
     * Views that showAd has added to the container; removeAd removes and clears all of them.
     */
    private static List<View> _viewList = new ArrayList<View>();
    private static float posY;
    /**
     * Height of the most recently rendered ad, scaled to the container width; every queued view
     * uses this one value.
     */
    private static float offset;
    private static boolean _imgSuccessed = false;

    private static View _feedView;
    private static TextView _description;
    private static TextView _title;
    private static ImageView _img;
    private static Button _creativeBtn;
    private static ImageView _fillView;

    /**
     * AppActivity.app and AppActivity.container must be set before this call, because their
     * members are used here directly. reqAdCount is the number of ads asked for in each load.
     */
    public static void init(String jsListener, String codeId, int reqAdCount) {
        _activity = AppActivity.app;
        _container = AppActivity.container;
        _jsListener = jsListener;
        _codeId = codeId;
        _reqAdCount = reqAdCount;

        _feedView = _activity.getLayoutInflater().inflate(R.layout.feed_ad_custom, null);
        _description = _feedView.findViewById(R.id.feed_large_img_description);
        _title = _feedView.findViewById(R.id.feed_large_img_title);
        _img = _feedView.findViewById(R.id.feed_large_imgview);
        _creativeBtn = _feedView.findViewById(R.id.feed_large_img_btn);
        _fillView = _feedView.findViewById(R.id.feed_fill_area);
        posY = _container.getHeight();
        load();
    }

    public static void load() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request asks for 640x320 creatives and _reqAdCount ads; every one that
                // renders successfully ends up in the queue.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(_codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(640, 320)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(_reqAdCount)
                        .build();
                final TTAdNative mTTAdNative = TTMain.getDefaultAdNative();
                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed request is only logged; nothing is sent to the script and no
                        // retry is made.
                        showToast(message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result is logged and leaves the queue unchanged.
                        if (ads == null || ads.isEmpty()) {
                            showToast("on FeedAdLoaded: ad is null!");
                            return;
                        }
                        for (TTNativeExpressAd ad : ads) {
                            bindData(ad);
                        }
                    }
                });
            }
        });
    }

    /**
     * _x and _y are translations in container pixels. The work is posted to the UI thread, so the
     * call returns before the view is added.
     */
    public static void showAd(final float _x, final float _y) {
        Log.d("Feed", "showAd: ++++++++++++++++++++++++++++++++++" + _x + ", " + _y);
        posY = _y;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View ad = _feedAdDatas.poll();
                // The call is dropped, not deferred, when nothing has rendered yet or every
                // rendered view has already been shown.
                if (ad == null) {
                    Log.d("Feed", "showAd: null");
                    return;
                }

                _viewList.add(ad);
                // From here _feedView refers to the shown ad instead of the inflated custom
                // layout, so removeAd removes this view.
                _feedView = ad;
                _feedView.setTranslationX(_x);
                // Moves the view up by the scaled ad height. For example, a 640x320 render in a
                // 1080-wide container gives an offset of 540, so a _y of 1500 gives a translation
                // of 960.
                _feedView.setTranslationY(_y - offset);

                // The view fills the container and is positioned only by translation, so every
                // shown ad starts from the same origin.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                _container.addView(ad, layoutParams);
            }
        });
    }

    /**
     * Removes every shown feed view and then reloads, so the queue refills without a separate
     * call.
     */
    public static void removeAd() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_feedView != null) {
                    _container.removeView(_feedView);
                    _feedView = null;
                }
                for (int i = 0; i < _viewList.size(); i++) {
                    _container.removeView(_viewList.get(i));
                }
                // Clearing after the removals keeps _viewList matching what showAd has put in the
                // container.
                _viewList.clear();
                load();
            }
        });
    }

    /**
     * The font size is taken in raw pixels, not scaled units; color is a packed ARGB int.
     */
    public static void setTitle(int fontSize, int color) {
        _title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _title.setTextColor(color);
    }

    /**
     * Width and height are pixels or layout constants such as MATCH_PARENT. Fresh params replace
     * the title's old ones, so any earlier margins are lost.
     */
    public static void setTitleSize(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _title.setLayoutParams(params);
    }

    public static void setDescription(int fontSize, int color) {
        _description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _description.setTextColor(color);
    }

    /**
     * Same as the title: fresh params with a fixed size, centered horizontally.
     */
    public static void setDescriptionSize(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _description.setLayoutParams(params);
    }

    public static void setCreativeBtnText(int fontSize, int color) {
        _creativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _creativeBtn.setTextColor(color);
    }

    public static void setCreativeBtnBackground(int color) {
        // The cast requires the button's background to be a GradientDrawable; any other drawable
        // throws ClassCastException. The color is set on that drawable in place.
        GradientDrawable drawable = (GradientDrawable)_creativeBtn.getBackground();
        drawable.setColor(color);
    }

    public static void setCreativeBtnSize(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _creativeBtn.setLayoutParams(params);
    }

    /**
     * Fixed-size, horizontally centered params for the custom layout's image view.
     */
    public static void setImageViewSize(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _img.setLayoutParams(params);
    }

    // A width of 0 or less fills the parent's width
    public static void setFillArea(int width, int height) {
        LinearLayout.LayoutParams params = null;
        if (width <= 0) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params = new LinearLayout.LayoutParams(width, height);
            // Only fixed widths get centering gravity; a MATCH_PARENT width already spans the
            // parent.
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        _fillView.setLayoutParams(params);
    }

    /**
     * Returns false only for a null ad. True means rendering was started, not that it succeeded.
     */
    private static boolean bindData(TTNativeExpressAd ad) {
        if (ad == null) {
            return false;
        }

        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // Rendering is asynchronous; the view reaches the queue only through
                // onRenderSuccess below.
                ad.render();
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (ad != null) {
                            calljs("onAdClicked");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (ad != null) {
                            calljs("onAdShow");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int errorCode) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i("Feed", "1_container size = (" + _container.getWidth() + ", " + _container.getHeight() + ")");
                        // width and height are the rendered size. Their ratio times the container
                        // width gives the ad's height at full width; for example, 640x320 in a
                        // 1080-wide container gives 540.
                        offset = (height / width) * _container.getWidth();
                        _feedAdDatas.offer(view);
                    }
                });
            }
        });

        return true;
    }

    private static void showToast(String text) {
        Log.d("Feed", text);
    }

    /**
     * Does nothing when no listener is set. Otherwise it posts a call to the GL thread, such as
     * listener.onAdShow(), or, when arguments are given, listener.name("a","b") with each argument
     * quoted.
     */
    private static void calljs(final String name, final String... param) {
        if (_jsListener.isEmpty()) {
            return;
        }
        final int argc = param.length;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            final String funcName = name;
            @Override
            public void run() {
                if (argc == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + '.' + funcName + '(' + ')');
                } else {
                    String params = "";
                    for (int i = 0; i < argc; ++i) {
                        params += '\"';
                        // escape so the argument stays inside its JS string literal
                        params += String.valueOf(param[i]).replace("\\", "\\\\").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        params += '\"';
                        params += ',';
                    }
                    // Drops the comma after the last argument; argc is at least 1 in this branch,
                    // so params is never empty here.
                    params = params.substring(0, params.length() - 1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + '.' + funcName + '(' + params + ')');
                }
            }
        });
    }

    /**
     * Sets the custom layout's image view directly, so it must run on the UI thread.
     */
    public static void setImg(Bitmap bm) {
        _img.setImageBitmap(bm);
    }
}
