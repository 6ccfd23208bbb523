/*
 * Keeps the single reward video slot and the name of the JS object that receives its events. init
 * replaces the slot, and preload loads it only when it holds no usable ad. The slot's listener
 * reports events back through calljs.
 */
package org.cocos2dx.javascript.gdtad;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GDTRewardVideo
{
    private static RewardVideoSlot _slot;
    private static String _jsListener = "";

    public static void init(String appID, String codeID, int lv, String jsListener)
    {
        _jsListener = jsListener;
        _slot = new RewardVideoSlot(appID, codeID, lv);
    }

    public static void preload()
    {
        if (_slot == null) return;
        if (!_slot.isValid())
            _slot.load();
    }

    public static int getLv()
    {
        if (_slot == null) return -1;
        return _slot._idx;
    }

    public static void show()
    {
        if (_slot == null) return;
        _slot.show();
    }

    /**
     * isValid also refreshes the slot's expired flag, so this check is what notices an ad that
     * timed out.
     */
    public static boolean haveRewardVideo() { return _slot != null && _slot.isValid();}

    public static void calljs(String func, String... params) {
        // With an empty listener name every event is dropped. The script is evaluated on the GL
        // thread, and _jsListener is read there when the runnable runs, not when it is queued.
        // Example: listener "ad", func "onError" and params "5004","x" build
        // ad.onError("5004","x").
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
                    // Removes the trailing comma the loop leaves after the last argument.
                    joined = joined.substring(0, joined.length() - 1);
                    Cocos2dxJavascriptJavaBridge.evalString(_jsListener + "." + funcName + "(" + joined + ")");
                }
            }
        });
    }
}
