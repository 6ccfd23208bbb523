/*
 * Drives one interstitial ad object whose load and display are requested from script, and reports
 * its events back through the JS bridge. init only records the activity, container, code id and
 * listener name, and nothing loads until load is called. load acts as load-and-show: the first
 * call creates the ad and requests it, and later calls either show a ready ad at once or mark one
 * to show when it arrives. Three flags link the calls and callbacks: _loading prevents overlapping
 * requests, _willShow says a received ad should show at once, and _ready marks an ad received but
 * not yet shown. Closing an ad starts the next request, so that ad can be ready for the following
 * load call.
 */
package org.cocos2dx.javascript.gdtad;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UnifiedInterstitial {
    private static String _appId = "";
    private static String _codeId = "";
    private static String _jsListener = "";
    private static Activity _activity;
    private static ViewGroup _container;
    private static UnifiedInterstitialAD iad;
    /**
     * After onADReceive, _willShow is always false and _ready is true only if no show was pending.
     */
    private static boolean _willShow, _ready, _loading;


    /**
     * Loads nothing; the first load call creates the ad object and requests an ad.
     */
    public static void init(String appId, String codeId, String jsListener) {
        _activity = AppActivity.app;
        _container = AppActivity.container;
        _appId = appId;
        _codeId = codeId;
        _jsListener = jsListener;
    }

    public static void load() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With an ad object present, a ready ad is shown at once; otherwise the show is
                // deferred to onADReceive and a request starts unless one is already in flight.
                if(iad != null){
                    if(_ready){
                        iad.show();
                        _ready = false;
                    }else{
                        _willShow = true;
                        if(!_loading) {
                            _loading = true;
                            iad.loadAD();
                        }
                    }
                }else{
                    // Set before the object exists so the first ad received is shown as soon as it
                    // arrives.
                    _willShow = true;
                    iad = new UnifiedInterstitialAD(_activity, _codeId, new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                            _loading = false;
                            // Example: load called while a request runs sets _willShow, so here
                            // _ready becomes false and the ad shows; an ad reloaded after a close,
                            // with no show pending, is kept with _ready true.
                            _ready = !_willShow;
                            if(_willShow){
                                _willShow = false;
                                iad.show();
                            }
                            calljs("onADReceive");
                        }
                        @Override
                        public void onNoAD(AdError adError) {
                            _loading = false;
                            // _willShow is left as it was, so a show requested before this failure
                            // still applies to the next ad received.
                            _ready = false;
                            calljs("onNoAD", String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                        }
                        @Override
                        public void onADOpened() {
                            calljs("onAdShow");
                        }
                        @Override
                        public void onADExposure() {
                            calljs("onADExposure");
                        }
                        @Override
                        public void onADClosed() {
                            // Requests the next ad right after one closes, unless a request is
                            // already running, so the next load call can show it without waiting.
                            if(!_loading) {
                                _loading = true;
                                iad.loadAD();
                            }
                            calljs("onADClosed");
                        }
                        @Override
                        public void onADClicked() {
                            calljs("onADClicked");
                        }
                        @Override
                        public void onVideoCached() {
                            calljs("onCached");
                        }
                        @Override
                        public void onADLeftApplication() { }
                    });
                    _loading = true;
                    iad.loadAD();
                }
            }
        });
    }

    /**
     * Shows only an ad already marked ready and never starts a request.
     */
    private static void show() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(iad != null && _ready){
                    iad.show();
                    _ready = false;
                }
            }
        });
    }

    public static void close() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(iad != null)
                    iad.close();
            }
        });
    }
    /**
     * Evaluates listener.name() or listener.name("a","b") on the GL thread, with each argument
     * quoted; nothing is sent while the listener name is empty.
     */
    private static void calljs(String name, String... args){
        if(_jsListener.isEmpty())
            return;

        final String funcName = name;
        final int argc = args.length;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if(argc==0)
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "()");
                else
                {
                    String _args = "";
                    // escape so each argument stays a JS string literal
                    for (int i=0;i<argc;i++)
                        _args += "\"" + String.valueOf(args[i]).replace("\\", "\\\\").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r") + "\",";

                    // Removes the comma left after the last argument; at least one argument exists
                    // on this branch.
                    _args = _args.substring(0,_args.length()-1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "(" + _args +")");
                }
            }
        });
    }
}
