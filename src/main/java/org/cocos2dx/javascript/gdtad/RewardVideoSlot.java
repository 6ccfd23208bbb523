/*
 * Wraps one reward video ad and tracks its state in public flags. load clears the flags and
 * requests an ad. The listener sets loaded, cached or error as SDK events arrive, forwards each
 * event to JS through GDTRewardVideo.calljs, and posts ADHttpPost reports on cache, exposure,
 * close and error, besides the one load makes. isValid combines the flags, the shown state and the
 * expiry time into one answer, which GDTRewardVideo uses to decide whether to load again or report
 * an ad ready.
 */
package org.cocos2dx.javascript.gdtad;

import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utilities.ADHttpPost;

public class RewardVideoSlot {
    public RewardVideoAD rewardVideoAd = null;

    public boolean cached = false;
    public boolean loaded = false;
    public boolean error = false;
    public boolean expired = false;
    /**
     * The lv passed in, echoed in JS events and in every ADHttpPost report.
     */
    public int _idx = 0;
    public String _codeId = "";

    public RewardVideoSlot(String appID, String codeID, int lv)
    {
        this._idx = lv;
        this._codeId = codeID;
        // Field initialisers run before the constructor body, so _listener is already set here.
        rewardVideoAd = new RewardVideoAD(AppActivity.app, codeID, _listener);
    }

    public RewardVideoADListener _listener = new RewardVideoADListener() {
        @Override
        public void onADLoad()
        {
            // A new load clears any earlier expiry. cached stays false until onVideoCached, so
            // isValid is still false at this point.
            expired = false;
            loaded = true;

            Log.d("RewardVideoSlot", "onADLoad success: " + _codeId );
            GDTRewardVideo.calljs("onADLoad");
        }

        @Override
        public void onVideoCached()
        {
            cached = true;
            ADHttpPost.post("1", "" + _idx, "1");
            GDTRewardVideo.calljs("onVideoCached");
        }

        @Override
        public void onADShow() { GDTRewardVideo.calljs("onADShow", String.valueOf(_idx)); }

        @Override
        public void onADExpose() {
            ADHttpPost.post("1", "" + _idx, "2");
            GDTRewardVideo.calljs("onADExpose", String.valueOf(_idx));
        }

        @Override
        public void onReward() {
            GDTRewardVideo.calljs("onReward");
        }

        @Override
        public void onADClick() { GDTRewardVideo.calljs("onADClick"); }

        @Override
        public void onVideoComplete() {
            GDTRewardVideo.calljs("onVideoComplete");
        }

        @Override
        public void onADClose() {
            ADHttpPost.post("1", "" + _idx, "3");
            GDTRewardVideo.calljs("onADClose", String.valueOf(_idx)); }

        @Override
        public void onError(AdError adError) {
            // error stays set until the next load, keeping isValid false.
            error = true;
            Log.d("RewardVideoSlot", "onError: " + _codeId + ", " + adError.getErrorMsg());
            ADHttpPost.post("1", "" + _idx, "-1");
            GDTRewardVideo.calljs("onError", String.valueOf(adError.getErrorCode()), adError.getErrorMsg(), String.valueOf(_idx));
        }
    };

    public boolean isValid()
    {
        if (loaded && rewardVideoAd != null)
        {
            // expired is recomputed only once loaded, and the ad counts as expired 1000 ms before
            // the SDK's expiry timestamp. Example: with a timestamp of 60000 and now at 59000,
            // 59000 < 59000 is false, so the ad is expired.
            if (SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - 1000)
                expired = false;
            else
                expired = true;
        }

        // True only when the ad is cached, has no error, has not yet been shown and has not
        // expired.
        return !(!cached || error || rewardVideoAd.hasShown() || expired);
    }

    public void show()
    {
        // No state check here and no flag changes; hasShown, read in isValid, is what marks the ad
        // as spent afterwards.
        rewardVideoAd.showAD();
    }

    public void load()
    {
        // Clearing the flags first keeps isValid false from this call until the new ad reports
        // onVideoCached.
        error = false;
        loaded = false;
        cached = false;
        ADHttpPost.post("1", "" + _idx, "0");
        rewardVideoAd.loadAD();
    }
}
