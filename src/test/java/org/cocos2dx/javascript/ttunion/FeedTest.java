/*
 * Tests the TT feed. Each showFeed adds one rendered feed to the container, placed at the asked x
 * with its bottom at the asked y after scaling to the container width. hideFeed removes every
 * shown feed and brings the queue back to the count given to initFeed. The style setters and
 * setImg change the shared template.
 */
package org.cocos2dx.javascript.ttunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qile.idiom.R;

import java.util.Queue;

import org.cocos2dx.javascript.AdTestBase;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AdTestBase {
    @Test
    public void renderedFeedsAreShownOnePerCallAndReloadedOnHide() throws Exception {
        TTMain.init("5001121");
        TTMain.initFeed("D", "949123456", 2);
        idle();
        ViewGroup container = AppActivity.container;

        TTMain.showFeed(10, 400);
        idle();
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        assertEquals(10f, ad.getTranslationX(), 0f);
        // a 640x320 render is 160 high in the 320-wide container
        assertEquals(240f, ad.getTranslationY(), 0.01f);
        assertEquals(1, count("D.onAdShow()"));
        // Two more shows with two ads requested add only one view, so a show with no rendered ad
        // queued adds nothing.
        TTMain.showFeed(10, 400);
        TTMain.showFeed(10, 400);
        idle();
        assertEquals(2, container.getChildCount());

        TTMain.hideFeed();
        idle();
        assertEquals(0, container.getChildCount());
        // After hide the queue holds two ads again, the count passed to initFeed.
        Queue<View> queued = get(Feed.class, "_feedAdDatas");
        assertEquals(2, queued.size());
    }

    @Test
    public void feedStyleSettersChangeTheTemplate() throws Exception {
        TTMain.init("5001121");
        TTMain.initFeed("D", "949123456", 1);
        View feed = get(Feed.class, "_feedView");

        TTMain.setFeedTitle(24, "#FF0000");
        TTMain.setFeedTitleSize(200, 40);
        TTMain.setFeedDescription(14, "#00FF00");
        TTMain.setFeedDescriptionSize(220, 30);
        TTMain.setFeedCreativeBtnText(18, "#FFFFFF");
        TTMain.setFeedCreativeBtnBackground("#0000FF");
        TTMain.setFeedCreativeBtnSize(120, 36);
        TTMain.setFeedImageViewSize(300, 150);
        TTMain.setFeedFillAreaSize(100, 20);
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // setImg is static and puts this very Bitmap object into the template's large image view.
        Feed.setImg(bitmap);

        assertFeedStyle(feed);
        ImageView image = feed.findViewById(R.id.feed_large_imgview);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // A width of 0 gives MATCH_PARENT instead of a zero-width view.
        TTMain.setFeedFillAreaSize(0, 20);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, feed.findViewById(R.id.feed_fill_area).getLayoutParams().width);

        // A background string that is not a parsable color must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> TTMain.setFeedCreativeBtnBackground("blue-ish"));
    }
}
