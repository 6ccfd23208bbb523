/*
 * A static facade over the ad SDK that forwards each call to the FullScreenVideo, RewardVideo,
 * BannerExpress, InteractionExpress and Feed helpers. init must run first: it stores
 * AppActivity.app in activity, sets up TTAdManagerHolder with the app id, asks for permissions and
 * caches one default TTAdNative. savePref and getDefaultAdNative read the state that init stores.
 * The splash reward is a one-shot flag: setSplashAdReward raises it and isSplashAdRewardValid
 * reads and lowers it.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.cocos2dx.javascript.AppActivity;

public class TTMain {
    /**
     * Set only by init; it stays null until init runs, so savePref and getAdNative's permission
     * request depend on init having run.
     */
    public static Activity activity;
    private static TTAdNative _defaultAdNative;
    private static boolean _splashAdRewardValid;

    /**
     * TTAdManagerHolder.init runs before either get() call below, so the holder is set up before
     * it is used.
     */
    public static void init(String tt_appid) {
        activity = AppActivity.app;

        TTAdManagerHolder.init(activity.getApplicationContext(), tt_appid);
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        // This instance is cached for later use; TTRewardVideoSlot fetches it through
        // getDefaultAdNative instead of creating its own.
        _defaultAdNative = ttAdManager.createAdNative(activity);
        Log.d("TTMain", "init: " + tt_appid + " " + ttAdManager.getSDKVersion());
    }

    /**
     * Both values go into the default shared preferences under the keys ttcsj_appid and
     * ttcsj_splashCodeId. commit() writes synchronously, so they are stored before this method
     * returns.
     */
    public static void savePref(String tt_appid, String tt_splashCodeId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ttcsj_appid", tt_appid);
        editor.putString("ttcsj_splashCodeId", tt_splashCodeId);
        editor.commit();
    }

    // FullScreenVideo
    public static void initFullScreenVideo(String jsListener, int width, int height, int totalCacheCount, String codeId) {
        FullScreenVideo.init(jsListener, width, height, totalCacheCount, codeId);
    }

    // Reward
    public static void initRewardVideo(String jsListener, String codeId, int lv, String userId) {
        RewardVideo.init(jsListener, codeId, lv, userId);
    }

    public static int getLv() {
        return RewardVideo.getLv();
    }

    public static String getUuid() {
        return RewardVideo.getUuid();
    }

    public static boolean haveRewardVideo() {
        return RewardVideo.haveRewardVideo();
    }

    public static void showRewardVideo() {
        RewardVideo.showAD();
    }

    public static void preloadADs() {
        RewardVideo.preloadADs();
    }

    public static void showFullScreenVideo() {
        FullScreenVideo.showAD();
    }

    public static void preloadFullScreenADs() {
        FullScreenVideo.preloadADs();
    }

    //BannerExpress
    public static void initBannerExpress(String jsListener, String codeId, int reqAdCount, int acceptWidth, int acceptHeight) {
        BannerExpress.init(jsListener, codeId, reqAdCount, acceptWidth, acceptHeight);
    }

    public static void reqNextBanner(float expressViewWidth, float expressViewHeight) {
        BannerExpress.reqNextAd(expressViewWidth, expressViewHeight);
    }

    public static void showBanner(float left, float bottom) {
        BannerExpress.showAdView(left, bottom);
    }

    public static void hideBannerExpress() {
        BannerExpress.removeAdView();
    }

    public static void moveTo(float left) {
        BannerExpress.moveTo(left);
    }

    // Interaction
    public static void initInteractionExpress(String jsListener, String codeId, float width, float height) {
        InteractionExpress.init(jsListener, codeId, width, height);
    }

    public static void showInteractionExpress() {
        InteractionExpress.show();
    }

    // Splash
    public static void setSplashAdReward() {
        _splashAdRewardValid = true;
    }

    /**
     * Read-and-clear: each setSplashAdReward yields true exactly once. For example, set, then read
     * gives true, and a second read gives false until the flag is set again.
     */
    public static boolean isSplashAdRewardValid() {
        boolean result = _splashAdRewardValid;
        _splashAdRewardValid = false;
        return result;
    }

    // feed
    public static void initFeed(String jsListener, String codeId, int reqAdCount) {
        Feed.init(jsListener, codeId, reqAdCount);
    }

    public static void showFeed(float x, float y) {
        Feed.showAd(x, y);
    }

    public static void hideFeed() {
        Feed.removeAd();
    }

    public static void loadFeed() {
        Feed.load();
    }

    public static void setFeedTitle(int size, String color) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot parse. The same holds for the other color
        // setters below.
        Feed.setTitle(size, Color.parseColor(color));
    }

    public static void setFeedTitleSize(int width, int height) {
        Feed.setTitleSize(width, height);
    }

    public static void setFeedDescription(int size, String color) {
        Feed.setDescription(size, Color.parseColor(color));
    }

    public static void setFeedDescriptionSize(int width, int height) {
        Feed.setDescriptionSize(width, height);
    }

    public static void setFeedCreativeBtnText(int size, String color) {
        Feed.setCreativeBtnText(size, Color.parseColor(color));
    }

    public static void setFeedCreativeBtnBackground(String color) {
        Feed.setCreativeBtnBackground(Color.parseColor(color));
    }

    public static void setFeedCreativeBtnSize(int width, int height) {
        Feed.setCreativeBtnSize(width, height);
    }

    public static void setFeedImageViewSize(int width, int height) {
        Feed.setImageViewSize(width, height);
    }

    public static void setFeedFillAreaSize(int width, int height) {
        Feed.setFillArea(width, height);
    }

    public static TTAdNative getDefaultAdNative() {
        // Null if init has not run yet.
        return _defaultAdNative;
    }

    /**
     * Unlike getDefaultAdNative, this creates a new TTAdNative for the given activity on each call
     * and does not cache it. The permission request still uses the stored activity, not app.
     */
    public static TTAdNative getAdNative(Activity app) {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        return ttAdManager.createAdNative(app);
    }
}
