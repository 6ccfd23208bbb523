/*
 * Loads native express feed ads and attaches one at a time to the activity's container at a
 * vertical offset, reporting SDK and video events to a JS object by name. init must run first: it
 * captures the activity and container, inflates the styled template the setters adjust, builds the
 * NativeExpressAD and starts a load. onADLoaded stores the returned views. showAd attaches and
 * renders the first stored view on the UI thread. Closing the ad or calling removeAd detaches it,
 * destroys it and drops it from the list, so a later showAd takes the next one.
 */
package org.cocos2dx.javascript.gdtad;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.qile.idiom.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeADUnified
{
    private static Activity _activity;
    private static ViewGroup _container;
    /**
     * Views that showAd attached to _container. It holds at most one, since showAd and removeAd
     * clear it before adding.
     */
    private static List<View> _viewList = new ArrayList<>();
    private static String _jsListener = "";

    /**
     * Replaced by init's codeId before the ad manager is built.
     */
    private static String _codeId = "938826037";
    private static NativeExpressAD mAdManager;
    /**
     * Number of ads requested on each load.
     */
    private static int _reqAdCount = 1;
    private static View _feedView;

    private static TextView _title;
    private static TextView _description;
    private static Button _creativeBtn;
    private static ImageView _img;
    private static ImageView _fillView;

    public static String TAG = "GDTFeed";

    // video and slide
    private static List<NativeExpressADView> preLoadAdDataList;
    /**
     * View picked by the last showAd, and null before the first one. destroyAd does not clear it,
     * so after a close it can still refer to a destroyed view until the next showAd picks again.
     */
    private static NativeExpressADView nativeExpressADView;
    private static float tempF = 1;
    /**
     * Forwards each video event to JS under the event's name; only onVideoError adds an argument,
     * the SDK's error message. onADLoaded attaches it only to ads of the video pattern.
     */
    public static NativeExpressMediaListener mediaListener=new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView view) { calljs("onVideoInit");}

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) { calljs("onVideoCached");}

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {calljs("onVideoLoading"); }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) { calljs("onVideoReady"); }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {calljs("onVideoStart"); }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {calljs("onVideoPause"); }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) { calljs("onVideoComplete");}

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) { calljs("onVideoError", adError.getErrorMsg());}

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) { calljs("onVideoPageOpen");}

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) { calljs("onVideoPageClose");}
    };


    public static void init(String appID, String codeId, String jsListener, int reqAdCount)
    {
        _activity = AppActivity.app;
        _container = AppActivity.container;
        _jsListener = jsListener;
        _codeId = codeId;
        // Sets the number of ads requested by every later load, including the one at the end of
        // init.
        _reqAdCount = reqAdCount;

        // The style setters work on this template, as in ttunion.Feed.
        _feedView = _activity.getLayoutInflater().inflate(R.layout.feed_ad_custom, null);
        _title = _feedView.findViewById(R.id.feed_large_img_title);
        _description = _feedView.findViewById(R.id.feed_large_img_description);
        _img = _feedView.findViewById(R.id.feed_large_imgview);
        _creativeBtn = _feedView.findViewById(R.id.feed_large_img_btn);
        _fillView = _feedView.findViewById(R.id.feed_fill_area);

        // 广告宽度取屏幕宽度
        Display display = _activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Every callback below logs or forwards to JS, or both; only onADLoaded and onADClosed
        // change the stored ads.
        mAdManager = new NativeExpressAD(_activity, new ADSize(point.x, -2), _codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i(TAG, "onLoadSuccess: size " + list.size());
                calljs("onLoaded");
                // Each batch replaces the list wholesale, so the first view of the newest batch is
                // the next one showAd uses.
                preLoadAdDataList=list;
                for (int i=0;i<list.size();i++){//视频预加载
                    // 2: video ad pattern
                    if(list.get(i).getBoundData().getAdPatternType()==2){
                        list.get(i).setMediaListener(mediaListener);
                        list.get(i).preloadVideo();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The code is sent as a string first, then the message, e.g.
                // onNoAD("<code>","<msg>").
                calljs("onNoAD", ""+adError.getErrorCode(),adError.getErrorMsg());
            }

            @Override
            public void onADExposure(NativeExpressADView ad) {
                Log.i(TAG, "onExposed: ");
                calljs("onAdShow");
            }

            @Override
            public void onADClicked(NativeExpressADView ad) {
                Log.i(TAG, "onClick: ");
                calljs("onAdClicked");
            }

            @Override
            public void onADClosed(NativeExpressADView ad) {
                Log.i(TAG, "onAdClosed: ");
                calljs("onAdClosed");
                // removeAd only posts its detach to the UI thread. destroyAd here runs at once,
                // destroying the closed view and dropping it from the loaded list so the next
                // showAd takes the following one.
                removeAd();
                destroyAd();
            }

            @Override
            public void onRenderFail(NativeExpressADView ad) {
                Log.i(TAG, "onRenderFail: ");
                calljs("onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView ad) {
                Log.i(TAG, "onRenderSuccess: ");
                calljs("onRenderSuccess");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADCloseOverlay");
                calljs("onADCloseOverlay");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) { calljs("onADOpenOverlay");}

        });
        // Configured before the load call at the end of init, so that request is made with these
        // options already set.
        mAdManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        mAdManager.setVideoPlayPolicy(1);
        load();
    }

    public static void load()
    {
        // Results arrive asynchronously in onADLoaded or onNoAD; loading shows nothing. mAdManager
        // is still null until init has run.
        mAdManager.loadAD(_reqAdCount);
    }

    /**
     * Destroys whichever view showAd last selected, if any, and drops it from the loaded list, so
     * the next showAd takes the next loaded view.
     */
    private static void destroyAd(){
        if(nativeExpressADView!=null){
            Log.d(TAG,"destroyAD");
            nativeExpressADView.destroy();
            preLoadAdDataList.remove(nativeExpressADView);
        }
    }

    public static void showAd(final float x, final float y)
    {
        // Returns without effect when nothing has loaded yet or when every loaded view has been
        // closed and removed from the list.
        if (preLoadAdDataList == null) {
            return;
        } else {
            if(preLoadAdDataList.size()>0){
                // Index 0 is read but not removed. Repeated showAd calls therefore show the same
                // view until a close or removeAd drops it.
                nativeExpressADView = preLoadAdDataList.get(0);
            }else{
                return;
            }

            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the static field when it runs, so a pick made by a later
                    // call before it runs is the one attached.
                    if (nativeExpressADView == null) return;
                    // Full container width and natural height; vertical placement comes only from
                    // the translation below.
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // y is the vertical offset itself, so showing again at the same y keeps the place.
                    nativeExpressADView.setTranslationY(y);

                    // A view may have only one parent, and addView on an attached view throws
                    // IllegalStateException, so detach it first; a view from an earlier load is
                    // taken off and destroyed. _viewList holds only views added here.
                    for (View view : _viewList) {
                        _container.removeView(view);
                        if (view != nativeExpressADView)
                            ((NativeExpressADView) view).destroy();
                    }
                    _viewList.clear();
                    // If adding throws, the exception is swallowed and nothing is tracked, so the
                    // view is neither shown nor detached by a later removeAd.
                    try {
                        _container.addView(nativeExpressADView, rp);
                        _viewList.add(nativeExpressADView);
                        // Render results reach JS through onRenderSuccess or onRenderFail.
                        nativeExpressADView.render();
                    } catch (Exception e) {
                        return;
                    }
                }
            });

        }


    }

    /**
     * Posts its work to the UI thread and returns before that work runs. Every tracked view is
     * detached, and destroyAd then destroys the last picked view. Before any showAd, destroyAd
     * finds no view and does nothing.
     */
    public static void removeAd(){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < _viewList.size(); i++)
                    _container.removeView(_viewList.get(i));
                _viewList.clear();
                destroyAd();
            }
        });
    }

    // A width of 0 or less fills the parent's width
    public static void setFillArea(final int width, final int height)
    {
        // Example: width 300 and height 40 give a 300 by 40 px area centred horizontally. Width 0
        // with height 40 spans the parent and is 40 px tall.
        LinearLayout.LayoutParams params = null;
        if (width <= 0) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params = new LinearLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        _fillView.setLayoutParams(params);
    }

    public static void setTitle(final int fontSize, final int color)
    {
        // Size is in raw pixels (COMPLEX_UNIT_PX), so it is not scaled by screen density or the
        // user's font size setting; the other text setters work the same way.
        _title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _title.setTextColor(color);
    }

    public static void setTitleSize(final int width, final int height)
    {
        // Fresh LinearLayout params replace those from the layout, so margins and weight reset to
        // zero. The same holds for the other size setters.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _title.setLayoutParams(params);
    }

    public static void setDescription(final int fontSize, final int color)
    {
        _description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _description.setTextColor(color);
    }

    public static void setDescriptionSize(final int width, final int height)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _description.setLayoutParams(params);
    }

    public static void setCreativeBtnText(final int fontSize, final int color)
    {
        _creativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        _creativeBtn.setTextColor(color);
    }

    public static void setCreativeBtnBackground(final int color)
    {
        // Assumes the button's background is a GradientDrawable; any other drawable makes this
        // cast throw ClassCastException. setColor changes the fill colour of that drawable.
        GradientDrawable drawable = (GradientDrawable) _creativeBtn.getBackground();
        drawable.setColor(color);
    }

    public static void setCreativeBtnSize(final int width, final int height)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _creativeBtn.setLayoutParams(params);
    }

    public static void setImageViewSize(int width, int height)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        _img.setLayoutParams(params);
    }

    private static void updateAdAction(Button button, NativeUnifiedADData data)
    {
        if (!data.isAppAd())
        {
            button.setText("查看详情");
            return;
        }
        switch (data.getAppStatus())
        {
            case 0:
                button.setText("下载应用");
                break;
            case 1:
                button.setText("启动应用");
                break;
            case 2:
                button.setText("更新应用");
                break;
            case 4:
                button.setText(data.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("查看详情");
        }
    }

    private static void showToast(String text) {
    }

    /**
     * Builds the call the same way as GDTRewardVideo.calljs but with this class's listener name.
     * Each argument is quoted and escaped, the arguments are joined with commas, and the call is
     * evaluated on the GL thread. When the listener name is empty the event is dropped.
     */
    private static void calljs(String func, String... params) {
        if (_jsListener.isEmpty()) return;
        final String funcName = func;
        final String args[] = params;
        final int argc = params.length;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (argc == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "()");
                } else {
                    String joined = "";
                    for (int i = 0; i < argc; i++) {
                        // escape so the value stays inside the JS string literal
                        String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        joined += "\"" + arg + "\",";
                    }
                    joined = joined.substring(0, joined.length() - 1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "(" + joined + ")");
                }
            }
        });
    }
}
