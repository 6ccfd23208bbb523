/*
 * Tests the GDT banner through GDTMain. It checks the banner's fixed size, placement with its
 * bottom edge at the asked y, moves along x, and removal on hide. It also checks two shows made
 * off the main thread and the cap on how many banners are preloaded.
 */
package org.cocos2dx.javascript.gdtad;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Arrays;

import org.cocos2dx.javascript.AdTestBase;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnifiedBannerTest extends AdTestBase {
    @Test
    public void bannerIsShownWithItsBottomAtTheAskedPlaceMovedAndRemoved() {
        GDTMain.initBanner("1110654321", "7001234567", "B");
        idle();
        GDTMain.showBanner(0, 400);
        idle();

        assertEquals(1, AppActivity.container.getChildCount());
        View banner = AppActivity.container.getChildAt(0);
        assertEquals(UnifiedBannerView.class, banner.getClass());
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(50, banner.getLayoutParams().height);
        // A 50-high banner with its bottom at y 400 gets translationY 400 - 50 = 350.
        assertEquals(350f, banner.getTranslationY(), 0f);
        GDTMain.moveTo(30);
        assertEquals(30f, banner.getTranslationX(), 0f);

        GDTMain.hideBannerExpress();
        assertEquals(0, AppActivity.container.getChildCount());
        assertEquals(Arrays.asList("B.onADReceive()", "B.onADExposure()"), script());
    }

    @Test
    public void twoShowsFromTheScriptThreadEndAsOnTheUiThread() throws Exception {
        GDTMain.initBanner("1110654321", "7001234567", "B");
        idle();
        // Both shows are called from a plain thread, and the container is checked only after the
        // main looper has idled. The end state must match two shows made in a row on the UI
        // thread.
        Thread script = new Thread(() -> {
            GDTMain.showBanner(0, 400);
            GDTMain.showBanner(0, 400);
        });
        script.start();
        script.join();
        idle();
        // The second show takes the first banner down and, with none left preloaded, shows none.
        assertEquals(0, AppActivity.container.getChildCount());
    }

    @Test
    public void atMostTwoBannersArePreloaded() {
        GDTMain.initBanner("1110654321", "7001234567", "B");
        // init plus two requests give only two received banners, so at most two are held unshown
        // at once.
        GDTMain.reqNextBanner();
        GDTMain.reqNextBanner();
        idle();
        assertEquals(2, count("B.onADReceive()"));

        // Showing takes one banner out of the preloaded pair, which lets the next request load a
        // third.
        GDTMain.showBanner(0, 400);
        GDTMain.reqNextBanner();
        idle();
        assertEquals(3, count("B.onADReceive()"));
    }
}
