/*
 * Static entry points that forward each ad request to the module that handles it. Banner calls go
 * to UnifiedBanner, interstitial calls to UnifiedInterstitial, feed calls to NativeADUnified and
 * reward video calls to GDTRewardVideo. init must run first: it captures AppActivity.app and hands
 * the app ID to the SDK manager. The per-format init methods then set up each module before its
 * load or show calls are used. Hex colour strings for the feed setters are parsed here into ARGB
 * ints. A splash reward flag is kept here and cleared on each read.
 */
package org.cocos2dx.javascript.gdtad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.qq.e.comm.managers.GDTADManager;

import org.cocos2dx.javascript.AppActivity;

public class GDTMain
{
    /**
     * Set by init from AppActivity.app and null until init runs.
     */
    public static Activity activity;

    public static void init(String appID)
    {
        activity = AppActivity.app;
        GDTADManager.getInstance().initWith(activity, appID);
    }

    public static void initBanner(String appID, String bannerID, String jsListener)
    {
        UnifiedBanner.init(appID, bannerID, jsListener);
    }

    public static void initInterstitial(String appID, String interAD_ID, String jsListener)
    {
        UnifiedInterstitial.init(appID, interAD_ID, jsListener);
    }

    public static void initNativeADUnified(String appID, String nativeADUnifiedID, String jsListener, int reqAdCount)
    {
        NativeADUnified.init(appID, nativeADUnifiedID, jsListener, reqAdCount);
    }

    public static void initRewardVideo(String appID, String codeId, int lv, String jsListener)
    {
        GDTRewardVideo.init(appID, codeId, lv, jsListener);
    }

    public static void preloadADs()
    {
        GDTRewardVideo.preload();
    }

    /**
     * Returns -1 before initRewardVideo has run; otherwise returns the lv that was passed to it.
     */
    public static int getLv()
    {
        return GDTRewardVideo.getLv();
    }

    public static void savePref(String appID, String splashCodeId){
        // Writes both IDs under fixed keys in the default shared preferences. commit writes
        // synchronously on the calling thread, and its boolean result is ignored.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(AppActivity.app.getApplicationContext()).edit();
        edit.putString("gdt_appid", appID);
        edit.putString("gdt_splashCodeId", splashCodeId);
        edit.commit();
    }

    public static void showRewardVideo()
    {
        GDTRewardVideo.show();
    }

    public static void reqNextBanner()
    {
        UnifiedBanner.load();
    }
    
    public static void showBanner(float left, float bottom)
    {
        UnifiedBanner.show(left, bottom);
    }
    
    public static void hideBannerExpress()
    {
        UnifiedBanner.removeAdView();
    }

    public static void moveTo(float left) {
        UnifiedBanner.moveTo(left);
    }

    public static void showInteractionExpress()
    {
        // Only calls UnifiedInterstitial.load; no show method is called here.
        UnifiedInterstitial.load();
    }

    /**
     * showAd reads only y, as the vertical offset.
     */
    public static void showFeed(float x, float y)
    {
        NativeADUnified.showAd(x, y);
    }

    public static void hideFeed()
    {
        NativeADUnified.removeAd();
    }

    public static void loadFeed()
    {
        NativeADUnified.load();
    }

    public static boolean haveRewardVideo()
    {
        return GDTRewardVideo.haveRewardVideo();
    }

    public static void setFeedTitle(int fontSize, String hexColor)
    {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on an unparsable string. A bad colour therefore fails here,
        // before NativeADUnified is reached; the other colour setters below work the same way.
        NativeADUnified.setTitle(fontSize, Color.parseColor(hexColor));
    }

    public static void setFeedTitleSize(int width, int height)
    {
        NativeADUnified.setTitleSize(width, height);
    }

    public static void setFeedDescription(int fontSize, String hexColor)
    {
        NativeADUnified.setDescription(fontSize, Color.parseColor(hexColor));
    }

    public static void setFeedDescriptionSize(int width, int height)
    {
        NativeADUnified.setDescriptionSize(width, height);
    }

    public static void setFeedCreativeBtnText(int fontSize, String hexColor)
    {
        NativeADUnified.setCreativeBtnText(fontSize, Color.parseColor(hexColor));
    }

    public static void setFeedCreativeBtnBackground(String hexColor)
    {
        NativeADUnified.setCreativeBtnBackground(Color.parseColor(hexColor));
    }

    public static void setFeedCreativeBtnSize(int width, int height)
    {
        NativeADUnified.setCreativeBtnSize(width, height);
    }

    public static void setFeedImageViewSize(int width, int height)
    {
        NativeADUnified.setImageViewSize(width, height);
    }

    public static void setFeedFillAreaSize(int width, int height)
    {
        NativeADUnified.setFillArea(width, height);
    }

    /* splash ad*/
    private static boolean _splashAdRewardValid = false;

    public static void setSplashAdReward()
    {
        _splashAdRewardValid = true;
    }

    public static boolean isSplashAdRewardValid()
    {
        // Read-and-clear. After one setSplashAdReward, the first call returns true and every later
        // call returns false until the flag is set again.
        boolean isValid = _splashAdRewardValid;
        _splashAdRewardValid = false;
        return isValid;
    }

}
