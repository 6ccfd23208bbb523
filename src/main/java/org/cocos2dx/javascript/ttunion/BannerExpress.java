/*
 * Shows a template-rendered banner ad inside the game's container at a position chosen by script,
 * and reports ad, render and download events to a script object through the JS bridge. init runs
 * once and starts the first request. Each request takes the first ad returned, binds listeners and
 * renders it. onRenderSuccess then either attaches the view at once, if showAdView asked for it,
 * or keeps it for the next showAdView, while reqNextAd moves the current view to _preAdView and
 * requests a replacement that swaps in on render success. The flags _willShowAd, _isAdShowing and
 * _dirty, shared by the script-facing methods and the SDK callbacks, decide whether a view is
 * attached, replaced or requested, and _viewList records attached views so removeAdView can detach
 * them all.
 */
package org.cocos2dx.javascript.ttunion;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BannerExpress {
    private static String TAG = "BannerExpress";

    private static Activity activity;

    //For express ad render ready event
    private static View _adView;
    /**
     * The previous view, kept by reqNextAd while its replacement loads so that a render success or
     * removeAdView can take it off screen.
     */
    private static View _preAdView;
    /**
     * Every view attached to the container, possibly the same one twice. removeAdView removes them
     * all and clears the list. Synchronized, as addAdView adds from the script's thread too.
     */
    private static List<View> _viewList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Position from the last showAdView, applied whenever addAdView attaches a view.
     */
    private static float _left = 0.0f;
    private static float _bottom = 0.0f;
    /**
     * Size from the last render success; addAdView uses the ratio to scale the banner height to
     * the container width.
     */
    private static float _bannerRealWidth = 0.0f;
    private static float _bannerRealHeight = 0.0f;
    private static boolean _isInit = false;
    /**
     * Set by the first active-download event and never cleared in this class, so onDownloadActive
     * reaches the script once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * True from the SDK's onAdShow until removeAdView; _willShowAd records that the script wants a
     * banner visible.
     */
    private static boolean _isAdShowing = false;
    private static boolean _willShowAd = false;
    /**
     * True means no rendered view is waiting unshown, so reqNextAd should request one; it starts
     * true, is set when a view is attached, and is cleared by a render kept for later or by
     * removeAdView.
     */
    private static boolean _dirty = true;
    private static boolean _loading = false;

    //config
    private static String _jsListener = "";
    private static String _codeId = "";
    /**
     * Defaults until init replaces them; init's width and height serve as the express view size of
     * the first request and the image size of every request.
     */
    private static int _reqAdCount = 1;
    private static int _acceptWidth = 600;
    private static int _acceptHeight = 100;

    private static TTNativeExpressAd _ttNativeExpressAd;
    private static ViewGroup _container;


    /**
     * 初始化并加载广告
     */
    public static void init(String jsListener, String codeId, int reqAdCount, int acceptWidth, int acceptHeight){
        // A second init is ignored, so code id, listener and sizes keep their first values.
        if(_isInit)
            return;
        activity = AppActivity.app;
        _container = AppActivity.container;
        _codeId = codeId;
        _jsListener = jsListener;
        _reqAdCount = reqAdCount;
        _acceptWidth = acceptWidth;
        _acceptHeight = acceptHeight;
        _isInit = true;
        loadExpressAd(_acceptWidth, _acceptHeight);
    }


    /**
     * Requires init; without it only an error is logged. Width and height set the accepted express
     * view size, while the image size always comes from init's values.
     */
    public static void loadExpressAd(final float expressViewWidth,final float expressViewHeight){
        if(!_isInit) {
            Log.e(TAG, "preloadExpressAd: BannerExpress is not initialized");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(_codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(_reqAdCount)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size
                        .setImageAcceptedSize(BannerExpress._acceptWidth,BannerExpress._acceptHeight)
                        .build();

                //请求广告，对请求回调的广告作渲染处理
                TTAdNative mTTAdNative = TTMain.getDefaultAdNative();
                // An error is forwarded to script as onError(code, message); a non-empty result is
                // rendered.
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        _loading = false;
                        calljs("onError",String.valueOf(code),message);
                        showToast("load error : " + code + ", " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty result ends the request with no script event.
                        if (ads == null || ads.size() == 0){
                            return;
                        }

                        calljs("onLoaded");

                        // Only the first ad is used even when _reqAdCount asks for more; only this
                        // reference is replaced, and a view already on screen stays until removed.
                        _ttNativeExpressAd = ads.get(0);
                        bindAdListener(_ttNativeExpressAd);
                        // The rendered view arrives in onRenderSuccess, which decides whether it
                        // is attached now or kept.
                        _ttNativeExpressAd.render();
                    }
                });
            }
        });
    }

    /**
     * bottom is the y of the banner's bottom edge (see addAdView). If a banner is already showing,
     * only the position and intent are stored, and the next render success swaps the view in.
     */
    public static void showAdView(float left,float bottom){
        _left = left;
        _bottom = bottom;
        _willShowAd = true;
        // With nothing showing, the stored view is attached now; if none has rendered yet,
        // addAdView does nothing and the next render success attaches it because _willShowAd is
        // set.
        if(!_isAdShowing)
            addAdView();
    }
    public static  void reqNextAd(float expressViewWidth, float expressViewHeight){
        // Skips the request while _dirty is false, that is while a rendered view waits unshown or
        // was taken down by removeAdView, so the next showAdView reuses that view instead.
        if(_dirty) {
            // _adView is cleared, so a showAdView before the new render finds nothing to attach
            // and waits for render success.
            _preAdView = _adView;
            _adView = null;
            loadExpressAd(expressViewWidth, expressViewHeight);
        }
    }

    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                showToast("广告被点击");
                calljs("onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                // Cleared only by removeAdView; while set, a render success with a show pending
                // removes _preAdView first.
                _isAdShowing = true;
                showToast("广告展示");
                calljs("onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showToast(msg + " code:" + code);
                _loading = false;
                calljs("onRenderFail",String.valueOf(code),msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showToast("渲染成功");
                _loading = false;
                // Reported to script as strings, so a 600 by 100 render sends
                // onRenderSuccess("600.0","100.0").
                _bannerRealWidth = width;
                _bannerRealHeight = height;
                calljs("onRenderSuccess",String.valueOf(_bannerRealWidth),String.valueOf(_bannerRealHeight));
                // showAdView came before rendering finished, so the new view replaces the one on
                // screen, which reqNextAd moved to _preAdView.
                if(_willShowAd){
                    //防止重复节点
                    if(_isAdShowing) {
                        removeShowingAdView(_preAdView);
                    }
                    _adView = view;
                    addAdView();
                }
                else{
                    // Kept for a later showAdView; clearing _dirty makes reqNextAd skip a new
                    // request while this view waits.
                    _adView = view;
                    _dirty = false;
                }
            }
        });
        // download listener only for download-type ads
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                calljs("onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
     * customStyle builds a DislikeDialog from the ad's filter words and sets nothing when the ad
     * has none; otherwise the SDK's default dislike callback is set. In both styles, picking a
     * reason takes the banner down through removeAdView.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle){
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()){
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    showToast("点击 " + filterWord.getName());
                    removeAdView();
                }
            });
            ad.setDislikeDialog(dislikeDialog);

            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                showToast("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                removeAdView();
            }

            @Override
            public void onCancel() {
                showToast("点击取消 ");
            }

            @Override
            public void onRefuse() {
                showToast("onRefuse ");
            }
        });
    }

    public static void addAdView(){
        // Listed on the calling thread even if the UI step later returns without attaching, as
        // when _willShowAd was cleared meanwhile.
        if (_adView != null)
            _viewList.add(_adView);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // _willShowAd is read again on the UI thread, so a removeAdView called after
                // showAdView stops the attach.
                if(_adView == null || !_willShowAd)
                    return;
                // Any exception is caught and ignored; addView throws IllegalStateException when
                // _adView already has a parent, as on a second addAdView for the same view, and
                // the translation set just before still moves that view.
                try {
                    _adView.setTranslationX(_left);
                    // The height is scaled to the container width. Example: a 600x100 render in a
                    // 1080-wide container is 180 high, so the view moves up 180 and _bottom marks
                    // its bottom edge.
                    _adView.setTranslationY(_bottom - _bannerRealHeight / _bannerRealWidth * _container.getWidth());

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    _container.addView(_adView, params);
                    // The attached view now counts as used, so the next reqNextAd requests a new
                    // ad.
                    _dirty = true;
                    if(_adView != null)
                        _viewList.add(_adView);
                }
                catch (Exception e){
                }
            }
        });
    }
    /**
     * Changes only the current view's x offset; _left is not updated, so a later addAdView puts
     * the view back at showAdView's position.
     */
    public static void moveTo(float left){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_adView == null)
                    return;
                Log.d(TAG, "moveTo:"+left +"," +left);
                _adView.setTranslationX(left);
            }
        });
    }

    /**
     * 移除广告view
     */
    public static void removeAdView(){
        // Cleared on the calling thread before the posted removal runs, so an addAdView step
        // already queued also returns without attaching.
        _willShowAd = false;
        _isAdShowing = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_preAdView != null) {
                    _container.removeView(_preAdView);
                    _preAdView = null;
                }
                // _adView is detached but kept and _dirty cleared, so reqNextAd will not request a
                // new ad and a later showAdView can attach this same view again.
                if(_adView != null) {
                    _container.removeView(_adView);
                    _dirty = false;
                }
                // Removes every recorded view, duplicates included, then empties the record.
                for (int i =0; i< _viewList.size(); i++){
                    _container.removeView(_viewList.get(i));
                }
                _viewList.clear();
            }
        });
    }
    /**
     * Takes one given view off the container, used for _preAdView when a new render replaces it;
     * the _preAdView field itself is left set.
     */
    private static void removeShowingAdView(final View adView){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _container.removeView(adView);
            }
        });
    }

    /**
     * Evaluates listener.name(...) on the GL thread with each argument quoted, so onError with
     * code 12 and message "x" becomes listener.onError("12","x"); nothing is sent while the
     * listener name is empty.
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

                    // Removes the comma after the last argument; this branch always has at least
                    // one.
                    _args = _args.substring(0,_args.length()-1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "(" + _args +")");
                }
            }
        });
    }

    // toasts are disabled
    private static void showToast(String msg){
    }
}
