/*
 * Tests the GDT reward video path through GDTMain. It covers the script callbacks and stats posts
 * of a full load, show and close, and when a RewardVideoSlot counts as valid. It also covers the
 * error path for an empty code id and how calljs quotes and escapes its arguments.
 */
package org.cocos2dx.javascript.gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AdTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTRewardVideoTest extends AdTestBase {
    @Test
    public void rewardVideoLoadsShowsAndReportsEachEvent() throws Exception {
        startStats();
        // -1 before any initRewardVideo shows the level was reset between tests.
        assertEquals(-1, GDTMain.getLv());
        GDTMain.initRewardVideo("1110654321", "6001234567", 7, "L");
        assertEquals(7, GDTMain.getLv());
        GDTMain.preloadADs();
        idle();
        assertTrue(GDTMain.haveRewardVideo());
        // A second preload while a valid video is cached adds no callbacks or posts, as the exact
        // lists below confirm.
        GDTMain.preloadADs();
        idle();
        GDTMain.showRewardVideo();
        idle();

        assertFalse(GDTMain.haveRewardVideo());
        assertEquals(Arrays.asList("L.onADLoad()", "L.onVideoCached()", "L.onADShow(\"7\")", "L.onADExpose(\"7\")",
                "L.onReward()", "L.onVideoComplete()", "L.onADClose(\"7\")"), script());
        // Posts leave through ADHttpPost's background executor, so they are collected with waits
        // by posts() rather than read right after idle.
        assertEquals(Arrays.asList("type=1&lv=7&event=0", "type=1&lv=7&event=1", "type=1&lv=7&event=2",
                "type=1&lv=7&event=3"), posts("7", 4));
    }

    @Test
    public void slotIsValidOnlyWhenCachedUnshownAndOneSecondBeforeExpiry() {
        RewardVideoSlot slot = new RewardVideoSlot("1110654321", "6001234567", 1);
        assertFalse(slot.isValid());
        slot.load();
        idle();
        assertTrue(slot.isValid());

        // left is the time until one second before expiry. Idling left - 1 ms keeps the slot
        // valid, and one more ms ends it. For example, an expiry 60000 ms ahead gives left =
        // 59000: valid after 58999 ms, invalid after 59000.
        long left = slot.rewardVideoAd.getExpireTimestamp() - 1000 - SystemClock.elapsedRealtime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left - 1));
        assertTrue(slot.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(slot.isValid());

        // A freshly loaded video that has been shown is invalid even though it has not expired.
        slot.load();
        idle();
        slot.show();
        idle();
        assertFalse(slot.isValid());
    }

    @Test
    public void anEmptyCodeIdReportsTheErrorAndLeavesNoVideo() throws Exception {
        startStats();
        GDTMain.initRewardVideo("1110654321", "", 9, "L");
        GDTMain.preloadADs();
        idle();
        assertFalse(GDTMain.haveRewardVideo());
        // One error line reaches the script, and the stats get the load request (event 0) followed
        // by the error (event -1).
        assertEquals(Collections.singletonList("L.onError(\"4001\",\"no ad for an empty code id\",\"9\")"), script());
        assertEquals(Arrays.asList("type=1&lv=9&event=0", "type=1&lv=9&event=-1"), posts("9", 2));
    }

    @Test
    public void scriptArgumentsAreQuotedAndEscapedAndAnEmptyListenerGetsNone() {
        GDTMain.initRewardVideo("1110654321", "6001234567", 1, "L");
        GDTRewardVideo.calljs("f");
        // Each argument is wrapped in double quotes, with quotes, backslashes and newlines
        // escaped, and arguments are joined by commas. A call with no arguments gets empty
        // parentheses.
        GDTRewardVideo.calljs("g", "say \"hi\"", "C:\\dir", "two\nlines");
        // With an empty listener name calljs logs nothing, so no h line appears.
        GDTMain.initRewardVideo("1110654321", "6001234567", 1, "");
        GDTRewardVideo.calljs("h", "x");
        assertEquals(Arrays.asList("L.f()", "L.g(\"say \\\"hi\\\"\",\"C:\\\\dir\",\"two\\nlines\")"), script());
    }
}
