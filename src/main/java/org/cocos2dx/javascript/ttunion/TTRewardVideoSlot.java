/*
 * Manages one reward-video ad for a single code id and level. Load builds an AdSlot and requests
 * the ad asynchronously through TTMain's default TTAdNative. The SDK callbacks store the loaded
 * ad, its load time and the cached flag, and report each event both to RewardVideo.calljs and to
 * ADHttpPost.post tagged with codelv. showAD plays the stored ad on the UI thread. IsValid says
 * whether a loaded, cached ad is still within the one-hour window. Closing an ad clears it and
 * asks RewardVideo to preload again.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utilities.ADHttpPost;

public class TTRewardVideoSlot {
    private static String TAG = "TTRewardVideo";
    /**
     * The -1 default is always replaced by the constructor; the value tags every report and log
     * line from this slot.
     */
    public int codelv = -1;
    private Activity app;
    private String uuid;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour, measured from loadTimer in IsValid.
     */
    private long expiredTime = 1000 * 60 * 60;
    private boolean isRewardVerify = false;
    private boolean hasShow = false;
    /**
     * Stamped with SystemClock.elapsedRealtime() when the ad material loads. That clock is
     * monotonic, so changes to the wall-clock time do not affect expiry.
     */
    private long loadTimer;
    /**
     * 801 after a load error and 901 after a load; sent to the script side as onStepCodeResult.
     */
    private int _stepCode = 0;
    private boolean _cached = false;

    //声明TTAdNative对象
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd videoSlot;
    private String codeID;
    private String userID;

    public TTRewardVideoSlot(String codeid, String uid, int lv) {
        this.codeID = codeid;
        this.userID = uid;
        this.codelv = lv;
        app = AppActivity.app;

        // The constructor reads TTMain's cached native, so TTMain.init must run before any slot is
        // built. Otherwise mTTAdNative is null and Load fails.
        mTTAdNative = TTMain.getDefaultAdNative();
    }

    public String getUuid() {
        return uuid;
    }

    public void Load() {
        // The first argument is always "0" and the second is codelv. The third is a status that
        // differs per callback: "0" on request, "1" on cached, "2" on show, "3" on close, "-1" on
        // load error and "-2" on video error.
        ADHttpPost.post("0", codelv + "", "0");
        // A fresh 32-hex-character id for each Load, sent as media extra and exposed by getUuid so
        // a caller can match a reward to this request.
        uuid = UUID.randomUUID().toString().replaceAll("-", "");
        // Reset so that IsValid stays false until this new request reaches onRewardVideoCached.
        _cached = false;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID) //广告代码位
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500) //期望模板广告View的size,单位dp
                .setRewardName(codeID) //奖励的名称
                .setRewardAmount(1)  //奖励的数量,每个广告位单独配置
                .setUserID(userID)//用户id,必传参数
                .setMediaExtra(uuid) //附加参数,可选
                .setOrientation(1) //必填参数，期望视频的播放方向：竖屏
                .build();

        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // videoSlot is not cleared here, but _cached is still false from Load, so IsValid
                // reports false.
                _stepCode = 801;
                showToast("onError : " + code + " " + message);
                RewardVideo.calljs("onStepCodeResult", "" + _stepCode);
                ADHttpPost.post("0", codelv + "", "-1");
                RewardVideo.calljs("onError", String.valueOf(code), message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
                ADHttpPost.post("0", codelv + "", "1");
                RewardVideo.calljs("onCached");
                // Set after the onCached call, so IsValid called from inside that callback still
                // returns false.
                _cached = true;
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd loadedAd) {
                videoSlot = loadedAd;
                // The hour counts from material load, not from caching, so a slow cache shortens
                // the usable window.
                loadTimer = SystemClock.elapsedRealtime();
                _stepCode = 901;
                RewardVideo.calljs("onStepCodeResult", "" + _stepCode);
                RewardVideo.calljs("onLoaded");
                showToast("onLoaded : ");
                //设置广告互动监听回调
                loadedAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        showToast("onAdShow : ");
                        ADHttpPost.post("0", codelv + "", "2");
                        RewardVideo.calljs("onShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        RewardVideo.calljs("onVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        showToast("onAdClose : " + isRewardVerify);
                        ADHttpPost.post("0", codelv + "", "3");
                        RewardVideo.calljs("onClose");
                        // With videoSlot null, IsValid returns false and showAD reports notLoaded
                        // until the next load completes.
                        videoSlot = null;
                        RewardVideo.preloadADs();
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完毕
                        RewardVideo.calljs("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        ADHttpPost.post("0", codelv + "", "-2");
                        RewardVideo.calljs("onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // String.valueOf turns a null reward name into the text "null" rather than
                        // throwing.
                        RewardVideo.calljs("onRewardVerify", String.valueOf(rewardVerify), String.valueOf(rewardAmount), String.valueOf(rewardName));
                    }

                    @Override
                    public void onSkippedVideo() {
                        //是跳过视频
                        RewardVideo.calljs("onSkippedVideo");
                    }
                });
                //设置视频和插屏下载的状态回调
                loadedAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        //初始状态
                        RewardVideo.calljs("onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only logged, since showToast writes to Logcat.
                        showToast("下载中，点击暂停");
                        RewardVideo.calljs("onDownloadActive", String.valueOf(totalBytes), String.valueOf(currBytes), appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        //暂停下载
                        RewardVideo.calljs("onDownloadPaused", String.valueOf(totalBytes), String.valueOf(currBytes), appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        //下载失败
                        RewardVideo.calljs("onDownloadFailed", String.valueOf(totalBytes), String.valueOf(currBytes), appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        //下载完成
                        RewardVideo.calljs("onDownloadFinished", appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        //安装完成
                        RewardVideo.calljs("onInstalled", appName);
                    }
                });
            }
        });
    }

    //激励视频广告缓存后播放
    public void showAD() {
        //展示广告
        app.runOnUiThread(new Runnable() {
            public void run() {
                // videoSlot is checked when the runnable executes on the UI thread, not when
                // showAD is called, so a close in between leads to notLoaded.
                if (videoSlot != null) {
                    // Reset before each show and printed in the close log.
                    isRewardVerify = false;
                    videoSlot.showRewardVideoAd(app);
                } else {
                    RewardVideo.calljs("notLoaded");
                }
            }
        });
    }

    /**
     * Writes only to Logcat under TAG, prefixed with codelv; no toast is shown.
     */
    private void showToast(String msg) {
        Log.d(TAG, "codelv : " + codelv + "  " + msg);
    }

    public boolean IsValid() {
        if (this.videoSlot == null) {
            return false;
        }

        Log.d("TTRewardVideoSlot", "curtime: " + SystemClock.elapsedRealtime() + "  loadtimer: " + loadTimer);
        // Both conditions must hold. For example, with loadTimer at 10,000 and _cached true, the
        // check passes at 3,609,999 (difference 3,599,999) and fails from 3,610,000.
        return _cached && SystemClock.elapsedRealtime() - loadTimer < this.expiredTime;
    }
}
