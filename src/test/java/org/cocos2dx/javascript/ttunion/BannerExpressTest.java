/*
 * Tests the TT express banner. A banner renders at init but stays off screen until asked, and is
 * then placed scaled to the container width with its bottom at the asked y. An unshown rendered
 * banner is reused instead of being replaced by a new request. A show made while one is on screen
 * is held and applied to the next banner that renders.
 */
package org.cocos2dx.javascript.ttunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.cocos2dx.javascript.AdTestBase;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerExpressTest extends AdTestBase {
    /** A 600x100 render scaled to the 320-wide container. */
    private static final float HEIGHT = 100f / 600f * 320f;

    @Test
    public void renderedBannerIsShownWithItsBottomAtTheAskedYMovedAndRemoved() {
        TTMain.init("5001121");
        TTMain.initBannerExpress("E", "947123456", 1, 600, 100);
        idle();
        ViewGroup container = AppActivity.container;
        assertEquals(0, container.getChildCount());

        TTMain.showBanner(0, 400);
        idle();
        View banner = container.getChildAt(0);
        // In the 320-wide container a 600x100 render is about 53.33 high, so translationY is 400 -
        // 53.33 = 346.67; the 0.01 tolerance covers float rounding.
        assertEquals(400f - HEIGHT, banner.getTranslationY(), 0.01f);
        TTMain.moveTo(25);
        assertEquals(25f, banner.getTranslationX(), 0f);
        TTMain.hideBannerExpress();
        assertEquals(0, container.getChildCount());
        // The render size reaches the script as the float strings of the asked width and height.
        assertEquals(Arrays.asList("E.onLoaded()", "E.onRenderSuccess(\"600.0\",\"100.0\")", "E.onAdShow()"), script());
    }

    @Test
    public void anUnshownRenderedBannerIsKeptInsteadOfRequestingAnother() throws Exception {
        TTMain.init("5001121");
        TTMain.initBannerExpress("E", "947123456", 1, 600, 100);
        idle();
        View kept = get(BannerExpress.class, "_adView");
        // A request while the rendered banner is still unshown loads nothing, so onLoaded stays at
        // one.
        TTMain.reqNextBanner(600, 100);
        idle();
        assertEquals(1, count("E.onLoaded()"));
        TTMain.showBanner(0, 400);
        idle();
        assertSame(kept, AppActivity.container.getChildAt(0));
    }

    @Test
    public void showWhileShowingWaitsForTheNextRenderedBanner() throws Exception {
        TTMain.init("5001121");
        TTMain.initBannerExpress("E", "947123456", 1, 600, 100);
        idle();
        TTMain.showBanner(0, 400);
        idle();
        View first = AppActivity.container.getChildAt(0);
        // A show during a show leaves the current banner where it is. The new x and y only take
        // effect on the next render.
        TTMain.showBanner(10, 300);
        idle();
        assertEquals(1, AppActivity.container.getChildCount());
        assertEquals(400f - HEIGHT, first.getTranslationY(), 0.01f);

        TTMain.reqNextBanner(600, 100);
        idle();
        View next = get(BannerExpress.class, "_adView");
        // The new render takes the old one's place as the single child, at the held position: x 10
        // and y 300 - 53.33.
        assertSame(AppActivity.container, next.getParent());
        assertEquals(1, AppActivity.container.getChildCount());
        assertEquals(10f, next.getTranslationX(), 0f);
        assertEquals(300f - HEIGHT, next.getTranslationY(), 0.01f);
        assertEquals(2, count("E.onLoaded()"));
    }
}
