/*
 * Loads and shows one interstitial express ad at a time and reports its events, plus download
 * progress for download-type ads, to a script listener. init runs once, then preloadExpressAd
 * requests a single ad on the UI thread, replaces any earlier one, binds listeners and starts
 * rendering. show marks that the ad is wanted and displays it at once if rendering has already
 * succeeded; otherwise onRenderSuccess displays it when rendering finishes. Dismissing or clicking
 * the ad clears _willShow and _renderSuccess and starts the next preload, so the flags start fresh
 * for the next ad.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// 全屏插屏广告
public class InteractionExpress {
    private static Activity activity;
    private static ViewGroup _container;
    private static String _jsListener = "";
    private static String TAG = "InteractionExpress";
    private static TTNativeExpressAd _ttNativeExpressAd;
    private static View _adView;
    /**
     * Set once by init; later init calls are ignored with their arguments, and preloadExpressAd
     * does nothing before init.
     */
    private static boolean _isInit = false;
    private static float _width = 480;
    private static float _height = 430;
    private static String _codeId = "";
    private static boolean mHasShowDownloadActive = false;
    private static long startTime = 0;
    /**
     * _willShow records a pending show request and _renderSuccess records that the current ad
     * finished rendering; show displays immediately only when both hold.
     */
    private static boolean _willShow = false;
    private static boolean _renderSuccess = false;

    /**
     * expressViewWidth and expressViewHeight become the accepted express view size for this and
     * every later request.
     */
    public static void init(String jsListener, String codeId, float expressViewWidth, float expressViewHeight) {
        if (_isInit) {
            return;
        }
        activity = AppActivity.app;
        _container = AppActivity.container;
        _jsListener = jsListener;
        _codeId = codeId;
        _width = expressViewWidth;
        _height = expressViewHeight;
        _isInit = true;
        preloadExpressAd(_codeId, _width, _height);
    }
    /**
     * Runs on the UI thread. When called from the listeners, the arguments are the values stored
     * by init.
     */
    public static void preloadExpressAd(final String codeId, final float width, final float height) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!_isInit) {
                    Log.e(TAG, "loadExpressAd: BannerExpress is not initialized");
                    return;
                }
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量
                        .setExpressViewAcceptedSize(width, height) //期望模板广告view的size
                        .setImageAcceptedSize(600, 600)
                        .build();
                TTAdNative mTTAdNative = TTMain.getDefaultAdNative();
                mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        calljs("onError", String.valueOf(code), message);
                        showToast("load error : " + code + ", " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result keeps the earlier ad, if any, and sends nothing to the
                        // script.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // Destroys the ad being replaced before storing the new one.
                        if(_ttNativeExpressAd != null) {
                            _ttNativeExpressAd.destroy();
                            _ttNativeExpressAd = null;
                        }
                        // Only the first ad is used, matching the request for a single ad.
                        _ttNativeExpressAd = ads.get(0);
                        bindAdListener(_ttNativeExpressAd);
                        // The listener is bound before render, so the render result reaches
                        // onRenderSuccess or onRenderFail.
                        _ttNativeExpressAd.render();
                    }
                });
            }
        });
    }

    public static void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set first, so a render that finishes later still shows the ad. For example, show
                // called before rendering ends skips the display here, and onRenderSuccess then
                // shows it because _willShow is true.
                _willShow = true;
                if (_ttNativeExpressAd != null && _renderSuccess) {
                    _ttNativeExpressAd.showInteractionExpressAd(activity);
                }
            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                showToast("广告关闭");
                calljs("onAdDismiss");
                // Resets both flags so the next ad waits for its own render and a new show call.
                _willShow = false;
                _renderSuccess = false;
                if (_ttNativeExpressAd != null) {
                    _ttNativeExpressAd.destroy();
                    _ttNativeExpressAd = null;
                }
                preloadExpressAd(_codeId, _width, _height);
            }

            @Override
            public void onAdClicked(View view, int type) {
                showToast("广告被点击");
                calljs("onAdClicked");
                _willShow = false;
                _renderSuccess = false;
                // Clears the reference without calling destroy, then requests a new ad.
                _ttNativeExpressAd = null;
                preloadExpressAd(_codeId, _width, _height);
            }

            @Override
            public void onAdShow(View view, int type) {
                showToast("广告展示");
                calljs("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                showToast(msg + " code:" + code);
                // _renderSuccess stays false, so show will not display this ad, and no new request
                // is made here.
                calljs("onRenderFail", String.valueOf(code), msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
               showToast("渲染成功");
                calljs("onRenderSuccess");
               // Shows right after rendering when show was already called.
               if (_willShow) {
                   _ttNativeExpressAd.showInteractionExpressAd(activity);
               }
                // Set after the check above, so a later show call displays the ad at once.
                _renderSuccess = true;
            }
        });
        // Download callbacks are bound only for ads whose interaction type is download.
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                showToast("点击开始下载");
                calljs("onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Nothing shown here resets mHasShowDownloadActive, so onDownloadActive reaches
                // the script only once per process.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    showToast("下载中，点击暂停");
                    calljs("onDownloadActive");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                showToast("下载暂停，点击继续");
                calljs("onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                showToast("下载失败，点击重新下载");
                calljs("onDownloadFailed");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                showToast("安装完成，点击图片打开");
                calljs("onInstalled");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                showToast("点击安装");
                calljs("onDownloadFinished");
            }
        });
    }

    /**
     * Empty, so the messages passed in are discarded; events reach the script only through calljs.
     */
    private static void showToast(String msg) {
    }

    /**
     * Does nothing without a listener. Otherwise it posts listener.name(...) to the GL thread with
     * each argument quoted, for example listener.onRenderFail("code","msg").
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
