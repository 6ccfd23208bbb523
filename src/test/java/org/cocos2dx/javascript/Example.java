package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qile.idiom.R;

import org.cocos2dx.javascript.gdtad.GDTMain;
import org.cocos2dx.javascript.ttunion.TTMain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stats.StatsServer;

/**
 * The host's part: launches the game's activity, starts the stats stand-in where ADHttpPost
 * points, and calls the bridges as the game's script does. Run: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        StatsServer stats = new StatsServer(AppActivity.app.getString(R.string.ad_stats_url));
        ShadowLog.reset();

        TTMain.init("5001121");
        TTMain.initRewardVideo("ttReward", "945123456", 3, "player-1");
        TTMain.preloadADs();
        idle();
        TTMain.showRewardVideo();
        idle();

        GDTMain.init("1110654321");
        GDTMain.initRewardVideo("1110654321", "6001234567", 2, "gdtReward");
        GDTMain.preloadADs();
        idle();
        GDTMain.showRewardVideo();
        idle();

        GDTMain.initBanner("1110654321", "7001234567", "gdtBanner");
        idle();
        GDTMain.showBanner(0, 400);
        idle();
        GDTMain.hideBannerExpress();
        idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge"))
            System.out.println("script: " + item.msg);
        // the stats server prints each post as it arrives
        while (stats.next(2000) != null) {
        }
        stats.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
