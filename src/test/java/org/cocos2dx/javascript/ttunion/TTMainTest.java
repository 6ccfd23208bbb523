/*
 * Checks TTMain's SDK start-up, its shared ad loader, the splash settings it saves to default
 * shared preferences, and its one-shot splash reward flag.
 */
package org.cocos2dx.javascript.ttunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bytedance.sdk.openadsdk.TTAdNative;

import org.cocos2dx.javascript.AdTestBase;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TTMainTest extends AdTestBase {
    @Test
    public void initStartsTheSdkThroughTheHolderAndSharesOneAdNative() {
        TTMain.init("5001121");
        // The stub TTAdSdk.init logs "init " plus the app id, so the first TTAdSdk log line shows
        // the app id reached the SDK.
        assertEquals("init 5001121", ShadowLog.getLogsForTag("TTAdSdk").get(0).msg);
        assertNotNull(TTAdManagerHolder.get());
        TTAdNative shared = TTMain.getDefaultAdNative();
        assertNotNull(shared);
        assertSame(shared, TTMain.getDefaultAdNative());
        // getDefaultAdNative hands back one cached loader on every call, while getAdNative with a
        // context is expected to make a new one.
        assertNotSame(shared, TTMain.getAdNative(AppActivity.app));
    }

    @Test
    public void savePrefKeepsTheSplashConfig() {
        TTMain.init("5001121");
        TTMain.savePref("5001121", "887654321");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppActivity.app);
        // The keys ttcsj_appid and ttcsj_splashCodeId hold the app id and the splash code id.
        assertEquals("5001121", prefs.getString("ttcsj_appid", null));
        assertEquals("887654321", prefs.getString("ttcsj_splashCodeId", null));
    }

    @Test
    public void splashRewardIsTrueOnceAfterEachSet() {
        // Reading the flag clears it: false before any set, true on the first read after a set,
        // and false again on the next read.
        assertFalse(TTMain.isSplashAdRewardValid());
        TTMain.setSplashAdReward();
        assertTrue(TTMain.isSplashAdRewardValid());
        assertFalse(TTMain.isSplashAdRewardValid());
    }
}
