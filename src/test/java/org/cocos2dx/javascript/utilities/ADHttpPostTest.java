/*
 * Checks that ADHttpPost.post sends each call to the stats server as a body of the form
 * type=..&lv=..&event=.., and that a failed send is logged under the tag ADHttpPost instead of
 * thrown.
 */
package org.cocos2dx.javascript.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.cocos2dx.javascript.AdTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ADHttpPostTest extends AdTestBase {
    @Test
    public void eachCallPostsOneEventToTheStatsServer() throws Exception {
        startStats();
        ADHttpPost.post("1", "41", "-2");
        ADHttpPost.post("0", "41", "3");
        // The arguments map to type, level and event in that order, and two calls give two bodies
        // in call order.
        assertEquals(Arrays.asList("type=1&lv=41&event=-2", "type=0&lv=41&event=3"), posts("41", 2));
    }

    @Test
    public void aFailedPostIsLoggedNotThrown() throws Exception {
        // No startStats() here, so nothing receives the post and it is expected to fail.
        ADHttpPost.post("0", "42", "1");
        boolean logged = false;
        // Waits for the failure log, checking every 100 ms for up to 50 rounds, which is about
        // five seconds.
        for (int i = 0; i < 50 && !logged; i++) {
            Thread.sleep(100);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADHttpPost"))
                logged |= item.msg.equals("post failed: type=0&lv=42&event=1");
        }
        assertTrue(logged);
    }
}
