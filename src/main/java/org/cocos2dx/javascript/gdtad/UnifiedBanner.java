/*
 * Keeps up to two banner ad views loading in the background and attaches one to the game's
 * container on request. Each ad event is forwarded to a script object through the JS bridge. init
 * must run first, because it captures the activity, container, code id and listener name that the
 * other methods read, and it also starts the first load. load pushes a new view onto a stack, and
 * show pops the newest one, positions it and adds it after detaching and destroying any banner
 * already shown. The stack grows only when load is called again, while view work runs on the UI
 * thread and script calls on the GL thread.
 */
package org.cocos2dx.javascript.gdtad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Stack;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UnifiedBanner {

    private static String _appId = "";
    private static String _codeId = "";
    /**
     * Name of the script object whose methods receive ad events; while it is empty, calljs sends
     * nothing.
     */
    private static String _jsListener = "";
    private static Activity _activity;
    private static ViewGroup _container;
    /**
     * The banner now in the container, or null; show sets it and removeAdView clears it, both on
     * the UI thread.
     */
    private static UnifiedBannerView curbv;
    /**
     * Banners requested but not yet shown, newest on top; load never lets it hold more than two.
     */
    private static Stack<UnifiedBannerView> stack = new Stack<>();

    /**
     * Must run before any other method, since they dereference the activity and container captured
     * here; it also starts the first preload.
     */
    public static void init(String appId, String codeId, String jsListener) {
        _activity = AppActivity.app;
        _container = AppActivity.container;
        _appId = appId;
        _codeId = codeId;
        _jsListener = jsListener;
        load();
    }
    public static void load() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A shown banner has already been popped, so only waiting views count toward this
                // limit of two.
                if(stack.size()>=2)
                    return;
                // Each callback that reports an event forwards it to the script under the same
                // name; the leave-app and overlay callbacks do nothing.
                UnifiedBannerView bv = new UnifiedBannerView(_activity, _codeId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        calljs("onNoAD", String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                    }
                    @Override
                    public void onADReceive() {
                        calljs("onADReceive");
                    }
                    @Override
                    public void onADExposure() {
                        calljs("onADExposure");
                    }
                    @Override
                    public void onADClosed() {
                        calljs("onADClosed");
                    }
                    @Override
                    public void onADClicked() {
                        calljs("onADClicked");
                    }
                    @Override
                    public void onADLeftApplication() {}
                    @Override
                    public void onADOpenOverlay() {}
                    @Override
                    public void onADCloseOverlay() {}
                });
                bv.setRefresh(0);
                bv.loadAD();
                // The view is pushed right after loadAD starts, not when onADReceive arrives, so a
                // view popped by show may still be loading.
                stack.add(bv);
            }
        });
    }

    /**
     * Replaces any attached banner with the newest preloaded one. left is the banner's x, and
     * bottom is the y of its bottom edge, because the view is shifted up by its own height.
     */
    public static void show(float left,float bottom) {
        if(curbv !=null){
            removeAdView();
        }
        // Avoids posting work when nothing is preloaded; the runnable repeats the check on the UI
        // thread.
        if (stack.size() <= 0)
            return;
        Log.d("Unified Banner","show");
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again here: an earlier show from another thread may have attached a
                // banner, or taken the last preloaded one, since the checks above.
                if (curbv != null)
                    removeAdView();
                if (stack.empty())
                    return;
                FrameLayout.LayoutParams params = getUnifiedBannerLayoutParams();
                // Popping takes the view out of the preload pool; only another load call replaces
                // it.
                curbv = stack.pop();
                curbv.setTranslationX(left);
                // Example: a 1080-wide screen gives a height of 169, so bottom 1920 puts the
                // banner's top at 1751.
                curbv.setTranslationY(bottom-params.height);
                _container.addView(curbv, params);
            }
        });
    }
    /**
     * Changes only the horizontal offset; the vertical position set by show stays.
     */
    public static void moveTo(float _left){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(curbv ==null)
                    return;
                Log.d("UnifiedBanner" ,"moveTo:" + _left);
                curbv.setTranslationX(_left);
            }
        });
    }
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width, with height at width/6.4 rounded: a 720-wide screen gives 112.5,
        // rounded to 113.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    public static void removeAdView(){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(curbv ==null)
                    return;
                _container.removeView(curbv);
                // Destroyed after removal and then dropped by nulling curbv, so moveTo and a
                // repeated removeAdView do nothing until show attaches another banner.
                curbv.destroy();
                curbv = null;
            }
        });
    }
    /**
     * Runs the script call on the GL thread: with no args it evaluates listener.name(), otherwise
     * each arg is quoted and joined by commas, so calljs("onNoAD", "5", "no ad") evaluates
     * listener.onNoAD("5","no ad").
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

                    // Drops the comma after the last quoted argument; argc is at least one here,
                    // so the string is never empty.
                    _args = _args.substring(0,_args.length()-1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "(" + _args +")");
                }
            }
        });
    }
}
