/*
 * Keeps a pool of preloaded full-screen video ads and forwards their life-cycle events to a script
 * listener as method calls. init stores the settings, gets the shared ad loader and calls
 * preloadADs, which requests enough ads to bring the loaded count up to the pool size. Each
 * successful load raises _LeftCachedCount, queues the ad and attaches its event listener. showAD
 * takes the oldest ad, lowers the count, shows the ad and tops the pool up again. Numeric step
 * codes are sent to the script through onFullScreenStepCodeResult as loading goes on.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 全屏物料展示类型：视频
 */

public class FullScreenVideo {
    private static Activity app;
    private static String _jsListener = "";
    /**
     * Loaded ads wait here in load order; showAD takes the oldest, from the script's thread.
     */
    private static Queue<TTFullScreenVideoAd> mttFullVideoAds = new ConcurrentLinkedQueue<>();

    private static TTAdNative mTTAdNative;
    private static int _width = 640;
    private static int _height = 1136;
    /**
     * Target pool size; _LeftCachedCount counts ads that have loaded and have not been shown yet.
     */
    private static int _TotalCachedCount = 3;
    private static int _LeftCachedCount = 0;
    private static String _codeId = "";

    //插屏广告步骤码
    private static int _stepCode = 0;

    /**
     * Resets _LeftCachedCount to 0 without emptying the queue, so the preloadADs call at the end
     * requests a full pool.
     */
    public static void init(final String jsListener, int width, int height, int totalCacheCount, final String codeId) {
        app = AppActivity.app;
        _jsListener = jsListener;
        _width = width;
        _height = height;
        _TotalCachedCount = totalCacheCount;
        _LeftCachedCount = 0;
        _codeId = codeId;
        Log.d("FullScreenRewardVideo", "CodeId: " + _codeId);
        _stepCode = 101;

        _stepCode = 201;
        mTTAdNative = TTMain.getDefaultAdNative();
        _stepCode = 301;
        preloadADs();
    }

    public static void preloadADs() {
        // Reports the current step code once, then one code for each request made below.
        calljs("onFullScreenStepCodeResult", "" + _stepCode);
        // Requests the pool size minus the loaded count. For example, 3 and 1 give two requests
        // with step codes 701 and 702; when the loaded count reaches or exceeds the pool size, no
        // request is made.
        for (int i = 0; i < _TotalCachedCount - _LeftCachedCount; ++i) {
            _stepCode = 701 + i;
            calljs("onFullScreenStepCodeResult", "" + _stepCode);
            loadAD();
        }
    }

    /**
     * Needs mTTAdNative from init; each call makes one asynchronous request.
     */
    public static void loadAD() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(_codeId)
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(1) // 期望视频的播放方向
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // An error changes neither the count nor the queue, so the missing ad is requested
                // again at the next preloadADs.
                _stepCode = 801;
                Log.d("FullScreenRewardVideo", "onError: " + code + ", " + message);
                calljs("onFullScreenStepCodeResult", "" + _stepCode);
                calljs("onFullScreenError", String.valueOf(code), message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The count rises only on a successful load, and only then is the ad queued.
                ++_LeftCachedCount;
                mttFullVideoAds.offer(ad);

                _stepCode = 901;
                calljs("onFullScreenStepCodeResult", "" + _stepCode);

                calljs("onFullScreenLoaded");

                // The listener is attached to each ad, so every shown ad reports its own show, bar
                // click, close, completion and skip.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        calljs("onFullScreenShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        calljs("onFullScreenVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        calljs("onFullScreenClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        calljs("onFullScreenVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        calljs("onFullScreenSkippedVideo");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                calljs("onFullScreenVideoCached");
            }
        });
    }

    public static void showAD() {
        // The poll runs on the caller's thread; the showing and the refill below run on the UI
        // thread.
        final TTFullScreenVideoAd ad = mttFullVideoAds.poll();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    // Clamped at 0 so the count never goes negative.
                    _LeftCachedCount = Math.max(0, _LeftCachedCount - 1);
                    ad.showFullScreenVideoAd(app);
                } else {
                    calljs("notFullScreenLoaded");
                }
                // Runs whether or not an ad was available, so every show attempt refills the pool.
                preloadADs();
            }
        });
    }

    /**
     * Does nothing without a listener. Otherwise it posts listener.name(...) to the GL thread with
     * each argument quoted; for example, an error becomes
     * listener.onFullScreenError("code","message").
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
                    // Drops the comma after the last argument; argc is at least 1 in this branch.
                    params = params.substring(0, params.length() - 1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + '.' + funcName + '(' + params + ')');
                }
            }
        });
    }
}
