/*
 * Tests the GDT native feed driven through GDTMain. showFeed puts one loaded ad in the container
 * at the asked y offset, and a repeated show while one is on screen adds nothing. hideFeed removes
 * the shown view, a later show takes another loaded ad, and a newer load replaces the view on
 * screen. The nine template style setters are checked through AdTestBase.assertFeedStyle.
 */
package org.cocos2dx.javascript.gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.qile.idiom.R;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.cocos2dx.javascript.AdTestBase;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeADUnifiedTest extends AdTestBase {
    @Test
    public void firstLoadedAdIsShownAtTheAskedOffsetAndRemovedOnHide() {
        // Two ads are asked for, so after hideFeed there is still another view to show.
        GDTMain.initNativeADUnified("1110654321", "9001234567", "N", 2);
        idle();
        GDTMain.showFeed(0, 300);
        idle();
        // The second show while one is on screen must leave a single child, as asserted below.
        GDTMain.showFeed(0, 300);
        idle();

        assertEquals(1, AppActivity.container.getChildCount());
        View ad = AppActivity.container.getChildAt(0);
        assertTrue(ad instanceof NativeExpressADView);
        // The y argument is used as translationY directly, with no height taken off.
        assertEquals(300f, ad.getTranslationY(), 0f);
        assertEquals(1, count("N.onLoaded()"));
        assertTrue(script().contains("N.onAdShow()"));
        assertTrue(script().contains("N.onRenderSuccess()"));

        GDTMain.hideFeed();
        assertEquals(0, AppActivity.container.getChildCount());

        // The hidden view was destroyed; showing again takes the next loaded one.
        GDTMain.showFeed(0, 300);
        idle();
        assertNotSame(ad, AppActivity.container.getChildAt(0));
        assertEquals(3, count("N.onRenderSuccess()"));
    }

    @Test
    public void aNewlyLoadedFeedReplacesTheOneOnScreen() {
        GDTMain.initNativeADUnified("1110654321", "9001234567", "N", 1);
        idle();
        GDTMain.showFeed(0, 300);
        idle();
        View first = AppActivity.container.getChildAt(0);
        // A fresh load while a feed is on screen: the next show swaps the shown view for the new
        // one and applies the new offset.
        GDTMain.loadFeed();
        idle();
        GDTMain.showFeed(0, 200);
        idle();

        assertEquals(1, AppActivity.container.getChildCount());
        assertNotSame(first, AppActivity.container.getChildAt(0));
        assertEquals(200f, AppActivity.container.getChildAt(0).getTranslationY(), 0f);
    }

    @Test
    public void feedStyleSettersChangeTheTemplate() throws Exception {
        GDTMain.initNativeADUnified("1110654321", "9001234567", "N", 1);
        // The template view the setters change, read right after init.
        View feed = get(NativeADUnified.class, "_feedView");

        GDTMain.setFeedTitle(24, "#FF0000");
        GDTMain.setFeedTitleSize(200, 40);
        GDTMain.setFeedDescription(14, "#00FF00");
        GDTMain.setFeedDescriptionSize(220, 30);
        GDTMain.setFeedCreativeBtnText(18, "#FFFFFF");
        GDTMain.setFeedCreativeBtnBackground("#0000FF");
        GDTMain.setFeedCreativeBtnSize(120, 36);
        GDTMain.setFeedImageViewSize(300, 150);
        GDTMain.setFeedFillAreaSize(100, 20);

        assertFeedStyle(feed);

        // A width of 0 gives MATCH_PARENT instead of a zero-width view.
        GDTMain.setFeedFillAreaSize(0, 20);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, feed.findViewById(R.id.feed_fill_area).getLayoutParams().width);

        // A color string that is not a parsable color must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> GDTMain.setFeedTitle(24, "red-ish"));
    }
}
