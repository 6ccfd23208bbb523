/*
 * Covers the GDTMain entry points that need no ad load. These are SDK start with the current
 * activity, saving the splash settings to default shared preferences, and the splash reward flag
 * that is true for one check after each set.
 */
package org.cocos2dx.javascript.gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.cocos2dx.javascript.AdTestBase;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GDTMainTest extends AdTestBase {
    @Test
    public void initStartsTheSdkWithTheActivityAndAppId() {
        GDTMain.init("1110654321");
        assertSame(AppActivity.app, GDTMain.activity);
        // Expects the first line logged under the GDTADManager tag to carry the activity's class
        // name and the app id given to init.
        assertEquals("initWith AppActivity 1110654321", ShadowLog.getLogsForTag("GDTADManager").get(0).msg);
    }

    @Test
    public void savePrefKeepsTheSplashConfig() {
        GDTMain.savePref("1110654321", "8001234567");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppActivity.app);
        assertEquals("1110654321", prefs.getString("gdt_appid", null));
        assertEquals("8001234567", prefs.getString("gdt_splashCodeId", null));
    }

    @Test
    public void splashRewardIsTrueOnceAfterEachSet() {
        // After the per-test reset no reward is set. A set makes the next check true, and that
        // check consumes it, so the one after is false again.
        assertFalse(GDTMain.isSplashAdRewardValid());
        GDTMain.setSplashAdReward();
        assertTrue(GDTMain.isSplashAdRewardValid());
        assertFalse(GDTMain.isSplashAdRewardValid());
    }
}
