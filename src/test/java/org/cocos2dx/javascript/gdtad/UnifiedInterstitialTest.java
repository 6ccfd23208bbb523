/*
 * Tests the GDT interstitial. A show asked before any ad has arrived displays the ad once it
 * arrives, and closing that dialog loads the next ad without showing it. The next show then
 * displays the preloaded ad at once, with no further receive.
 */
package org.cocos2dx.javascript.gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Arrays;

import org.cocos2dx.javascript.AdTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnifiedInterstitialTest extends AdTestBase {
    @Test
    public void firstAdIsShownOnArrivalAndThePreloadedNextAtOnce() {
        GDTMain.initInterstitial("1110654321", "8001234567", "I");
        GDTMain.showInteractionExpress();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals(Arrays.asList("I.onADReceive()", "I.onAdShow()", "I.onADExposure()"), script());

        // Closing starts the next load: a second receive arrives, but no new dialog opens until a
        // show is asked.
        UnifiedInterstitial.close();
        idle();
        assertFalse(first.isShowing());
        assertEquals(1, count("I.onADClosed()"));
        assertEquals(2, count("I.onADReceive()"));
        assertEquals(first, ShadowDialog.getLatestDialog());

        GDTMain.showInteractionExpress();
        idle();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Still two receives, because the show used the ad loaded on close instead of requesting
        // another.
        assertEquals(2, count("I.onADReceive()"));
    }
}
