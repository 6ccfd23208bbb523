/*
 * Tests the TT full screen video cache. init fills the cache up to the asked total. A show plays
 * the oldest ad and then loads only the one slot it freed. With nothing loaded, a show reports
 * that and asks again. Step codes are compared as the script receives them, in order.
 */
package org.cocos2dx.javascript.ttunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import org.cocos2dx.javascript.AdTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest extends AdTestBase {
    private static final String STEP = "F.onFullScreenStepCodeResult(\"%s\")";

    @Test
    public void cacheFillsToTheTotalShowsTheOldestAndRefillsOnlyTheGap() throws Exception {
        TTMain.init("5001121");
        TTMain.initFullScreenVideo("F", 640, 1136, 3, "946123456");
        idle();
        Queue<TTFullScreenVideoAd> cached = get(FullScreenVideo.class, "mttFullVideoAds");
        // Copied so the ads loaded first can still be identified after the queue changes.
        List<TTFullScreenVideoAd> loaded = new ArrayList<>(cached);
        assertEquals(3, loaded.size());
        assertEquals(Arrays.asList(step("301"), step("701"), step("702"), step("703"), step("901"),
                "F.onFullScreenLoaded()", "F.onFullScreenVideoCached()"), script().subList(0, 7));

        TTMain.showFullScreenVideo();
        idle();
        // The queue is back at three with the second-loaded ad at its head: the shown ad left the
        // head and one new ad joined at the tail.
        assertFalse(cached.contains(loaded.get(0)));
        assertSame(loaded.get(1), cached.peek());
        assertEquals(3, cached.size());
        assertEquals(2, count(step("701")));
        assertEquals(1, count(step("702")));
        assertEquals(1, count("F.onFullScreenShow()"));
        assertEquals(1, count("F.onFullScreenClose()"));
    }

    @Test
    public void withNothingLoadedShowReportsNotLoadedAndAsksAgain() {
        TTMain.init("5001121");
        TTMain.initFullScreenVideo("F", 640, 1136, 1, "");
        idle();
        TTMain.showFullScreenVideo();
        idle();
        // With an empty code id the init load fails. The show then reports nothing loaded and
        // makes its own load attempt, which fails again, hence two error lines in all.
        assertEquals(Arrays.asList(step("301"), step("701"), step("801"),
                "F.onFullScreenError(\"20001\",\"no ad for an empty code id\")", "F.notFullScreenLoaded()",
                step("801"), step("701")), script().subList(0, 7));
        assertEquals(2, count("F.onFullScreenError(\"20001\",\"no ad for an empty code id\")"));
    }

    private static String step(String code) {
        return String.format(STEP, code);
    }
}
