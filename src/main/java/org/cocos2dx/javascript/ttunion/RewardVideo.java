/*
 * Thin static front to one TTRewardVideoSlot created by init, plus calljs, which sends named
 * events with quoted string arguments to the script listener on the GL thread. Every other method
 * first checks for a slot and returns a default when there is none, so calls made before init do
 * nothing.
 */
package org.cocos2dx.javascript.ttunion;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideo {
    private static TTRewardVideoSlot _slot;
    private static String TAG = "TTRewardVideo";
    private static String _jsListener = "";


    /**
     * Replaces any earlier slot; the code id, level and user id go to the slot unchanged.
     */
    public static void init(String jsListener, String codeId, int lv, String userId) {
        _jsListener = jsListener;
        _slot = new TTRewardVideoSlot(codeId, userId, lv);
    }

    /**
     * Loads only when the slot reports no valid ad, so repeated calls make no new request while an
     * ad is valid.
     */
    public static void preloadADs() {
        if (_slot == null) {
            return;
        }
        if (!_slot.IsValid()) {
            _slot.Load();
        }
    }

    /**
     * False until init has created a slot; after that, whatever the slot reports as valid.
     */
    public static boolean haveRewardVideo() {
        if(_slot == null) {
            return false;
        }
        return _slot.IsValid();
    }

    /**
     * Returns -1 when there is no slot; otherwise the slot's codelv.
     */
    public static int getLv() {
        if (_slot == null) {
            return -1;
        }
        return _slot.codelv;
    }

    /**
     * Returns an empty string when there is no slot.
     */
    public static String getUuid() {
        if (_slot == null) {
            return "";
        }
        return _slot.getUuid();
    }

    public static void showAD() {
        if (_slot != null) {
            _slot.showAD();
        }
    }

    private static void showToast(final String text) {
        Log.d(TAG, text);
    }

    /**
     * Public, and silent until init sets a listener. Otherwise it posts listener.name(...) to the
     * GL thread, with each argument quoted.
     */
    public static void calljs(final String name, final String... param) {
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
