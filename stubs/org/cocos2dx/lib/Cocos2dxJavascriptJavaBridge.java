// Stand-in for the Cocos2d-x engine's script bridge (not the engine): no script engine runs here,
// so each script line is logged under the tag "Cocos2dxJavascriptJavaBridge" instead of evaluated.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
