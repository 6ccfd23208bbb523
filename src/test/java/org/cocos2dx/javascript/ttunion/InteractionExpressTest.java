/*
 * Checks that an interaction express ad driven through TTMain renders once the main looper runs
 * and is shown in a dialog on request. It also expects the ad to load and render again after that
 * dialog is dismissed, with each step reported to the script under the name given at init. Two
 * more cases cover a show asked for before rendering ends and a load that fails for an empty code
 * id.
 */
package org.cocos2dx.javascript.ttunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Arrays;

import org.cocos2dx.javascript.AdTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InteractionExpressTest extends AdTestBase {
    @Test
    public void renderedAdIsShownOnCallAndReloadedAfterDismiss() {
        TTMain.init("5001121");
        TTMain.initInteractionExpress("X", "948123456", 480, 430);
        idle();
        // The stub loader and render answer through main-looper posts, so before idle() runs them
        // no dialog exists.
        assertNull(ShadowDialog.getLatestDialog());
        TTMain.showInteractionExpress();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        shown.dismiss();
        idle();
        // A second onRenderSuccess follows onAdDismiss: the dismiss starts a fresh load that
        // renders but is not shown.
        assertEquals(Arrays.asList("X.onRenderSuccess()", "X.onAdShow()", "X.onAdDismiss()", "X.onRenderSuccess()"),
                script());
        // The reloaded ad opens no new dialog, so the latest dialog is still the dismissed one.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(shown.isShowing());
    }

    @Test
    public void showBeforeRenderShowsTheAdOnceRendered() {
        TTMain.init("5001121");
        TTMain.initInteractionExpress("X", "948123456", 480, 430);
        TTMain.showInteractionExpress();
        // The show request is held rather than dropped; the dialog appears only once idle() lets
        // the render finish.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("X.onRenderSuccess()", "X.onAdShow()"), script());
    }

    @Test
    public void aFailedLoadIsToldToTheScript() {
        TTMain.init("5001121");
        TTMain.initInteractionExpress("X", "", 480, 430);
        idle();
        assertEquals(Arrays.asList("X.onError(\"20001\",\"no ad for an empty code id\")"), script());
    }
}
