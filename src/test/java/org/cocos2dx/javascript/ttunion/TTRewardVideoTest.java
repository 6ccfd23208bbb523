/*
 * Checks the reward video flow through TTMain. A load reports step code 901, then loaded and
 * cached, to the script. Showing reports show, completion, the verified reward and close, and the
 * close starts a new load under a new uuid. Each stage is also posted to the stats server as type
 * 0 with the level and an event number. Further cases cover calls made before init, an empty code
 * id, and how long a TTRewardVideoSlot stays valid.
 */
package org.cocos2dx.javascript.ttunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AdTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTRewardVideoTest extends AdTestBase {
    @Test
    public void rewardVideoLoadsShowsRewardsAndReloadsAfterClose() throws Exception {
        startStats();
        TTMain.init("5001121");
        TTMain.initRewardVideo("R", "945123456", 8, "player-1");
        assertEquals(8, TTMain.getLv());
        TTMain.preloadADs();
        String uuid = TTMain.getUuid();
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        idle();
        assertTrue(TTMain.haveRewardVideo());
        // A second preload while a video is cached is expected to start no load, since the script
        // shows only one load before the show.
        TTMain.preloadADs();
        idle();
        TTMain.showRewardVideo();
        idle();

        // The reward arguments are "true", "1" and the code id; the stub echoes the slot's reward
        // amount and name, so the slot is expected to carry amount 1 and the code id as its reward
        // name.
        assertEquals(Arrays.asList("R.onStepCodeResult(\"901\")", "R.onLoaded()", "R.onCached()", "R.onShow()",
                "R.onVideoComplete()", "R.onRewardVerify(\"true\",\"1\",\"945123456\")", "R.onClose()",
                "R.onStepCodeResult(\"901\")", "R.onLoaded()", "R.onCached()"), script());
        assertNotEquals(uuid, TTMain.getUuid());
        // Six posts for level 8 are expected: events 0 to 3 for the first video, then 0 and 1 for
        // the reload after close.
        assertEquals(Arrays.asList("type=0&lv=8&event=0", "type=0&lv=8&event=1", "type=0&lv=8&event=2",
                "type=0&lv=8&event=3", "type=0&lv=8&event=0", "type=0&lv=8&event=1"), posts("8", 6));
    }

    @Test
    public void beforeInitAndWithNothingLoadedThereIsNoVideo() {
        // Without init there is no level (-1), no uuid and no video.
        assertEquals(-1, TTMain.getLv());
        assertEquals("", TTMain.getUuid());
        assertFalse(TTMain.haveRewardVideo());
        TTMain.init("5001121");
        TTMain.initRewardVideo("R", "945123456", 8, "player-1");
        TTMain.showRewardVideo();
        // A show with nothing loaded reports only notLoaded to the script.
        assertEquals(Collections.singletonList("R.notLoaded()"), script());
    }

    @Test
    public void anEmptyCodeIdSendsStepCode801ThenTheError() throws Exception {
        startStats();
        TTMain.init("5001121");
        TTMain.initRewardVideo("R", "", 9, "player-1");
        TTMain.preloadADs();
        idle();
        // An empty code id gives step code 801 instead of 901, followed by the stub's error 20001
        // and its message; the stats side records event -1 after event 0.
        assertEquals(Arrays.asList("R.onStepCodeResult(\"801\")", "R.onError(\"20001\",\"no ad for an empty code id\")"),
                script());
        assertEquals(Arrays.asList("type=0&lv=9&event=0", "type=0&lv=9&event=-1"), posts("9", 2));
    }

    @Test
    public void slotIsValidOnlyWhenCachedAndUnderAnHourOld() {
        TTMain.init("5001121");
        TTRewardVideoSlot slot = new TTRewardVideoSlot("945123456", "player-1", 1);
        // Validity needs a cached video: false before any load, true once the answer arrives, and
        // false again while a new Load is pending.
        assertFalse(slot.IsValid());
        slot.Load();
        idle();
        assertTrue(slot.IsValid());
        slot.Load();
        assertFalse(slot.IsValid());
        idle();

        // The hour counts from the second cache: 3,599,999 ms later the slot is still valid, and 1
        // ms more (3,600,000 ms in all) ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_599_999));
        assertTrue(slot.IsValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(slot.IsValid());
    }
}
