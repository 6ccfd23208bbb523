// Stand-in for the Cocos2d-x engine's helper (not the engine): there is no GL thread here, so a
// task given to runOnGLThread runs at once on the calling thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable task) {
        task.run();
    }
}
