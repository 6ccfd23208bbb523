/*
 * Shared setup for the ad tests. Before each test it restores the non-final static fields of the
 * listed ad classes to their first-seen values, launches AppActivity and drains the main looper.
 * After each test it stops any stats server the test started. Tests read three things: the script
 * lines logged under the bridge tag, the bodies the stats server received, and private statics
 * through get.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qile.idiom.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import stats.StatsServer;

/**
 * Starts AppActivity as the launcher would, and gives each test the ad classes' static state as a
 * fresh process has it: Robolectric keeps one class loader for all tests of a run.
 */
public abstract class AdTestBase {
    /**
     * Names are relative to org.cocos2dx.javascript, and a class left out keeps whatever static
     * state an earlier test gave it.
     */
    private static final String[] AD_CLASSES = {
            "gdtad.GDTMain", "gdtad.GDTRewardVideo", "gdtad.UnifiedBanner", "gdtad.UnifiedInterstitial",
            "gdtad.NativeADUnified", "ttunion.TTMain", "ttunion.TTAdManagerHolder", "ttunion.RewardVideo",
            "ttunion.FullScreenVideo", "ttunion.BannerExpress", "ttunion.InteractionExpress", "ttunion.Feed"};
    /**
     * Filled once, on the first test run in this class loader, so it holds each field's value as
     * class initialization left it; LinkedHashMap keeps the restore order fixed.
     */
    private static Map<Field, Object> freshStatics;
    private StatsServer stats;

    @Before
    public void startApp() throws Exception {
        if (freshStatics == null) {
            freshStatics = new LinkedHashMap<>();
            for (String name : AD_CLASSES)
                for (Field f : Class.forName("org.cocos2dx.javascript." + name).getDeclaredFields())
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        freshStatics.put(f, f.get(null));
                    }
        }
        for (Map.Entry<Field, Object> e : freshStatics.entrySet()) {
            // A captured collection is the same object the class may have filled since, so it is
            // emptied before being put back. Other values are just reassigned.
            if (e.getValue() instanceof Collection)
                ((Collection<?>) e.getValue()).clear();
            e.getKey().set(null, e.getValue());
        }
        // Cleared before the launch so that script() and count() see only lines from this test.
        ShadowLog.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs whatever the launch queued on the main looper before the test body starts.
        idle();
    }

    @After
    public void stopStats() {
        // Null when the test never called startStats.
        if (stats != null)
            stats.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The script lines the engine has been given so far. */
    protected static List<String> script() {
        List<String> lines = new ArrayList<>();
        // Lines come back in log order, so a test can compare the exact sequence of calls the
        // engine got.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge"))
            lines.add(item.msg);
        return lines;
    }

    /**
     * Counts exact matches only, so the same call with other arguments is not counted.
     */
    protected static long count(String line) {
        return script().stream().filter(line::equals).count();
    }

    /** Listens where ADHttpPost posts; call before the posts are made. */
    protected void startStats() throws Exception {
        // Relies on AppActivity.app, which startApp has set before any test body runs.
        stats = new StatsServer(AppActivity.app.getString(R.string.ad_stats_url));
    }

    /** The next n posts for level lv; posts for other levels, left from earlier tests, are skipped. */
    protected List<String> posts(String lv, int n) throws Exception {
        List<String> bodies = new ArrayList<>();
        String body;
        // Each wait is capped at 5000 ms, and a null return stops the loop, so missing posts show
        // up as a shorter list rather than a hang. The match includes the surrounding ampersands:
        // for lv "7", "type=1&lv=7&event=0" is kept but "type=1&lv=17&event=0" is skipped.
        while (bodies.size() < n && (body = stats.next(5000)) != null)
            if (body.contains("&lv=" + lv + "&"))
                bodies.add(body);
        return bodies;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Class<?> owner, String name) throws Exception {
        // Reads with f.get(null), so name must be a static field; an instance field fails here.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /** A template view's LinearLayout params, as the feed style setters give them. */
    protected static void assertSize(View view, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        // Both the type cast and the CENTER_HORIZONTAL check fail if a setter replaced the params
        // with another kind.
        assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity);
    }

    /** The template after the nine feed style setters of the style tests. */
    protected static void assertFeedStyle(View feed) {
        TextView title = feed.findViewById(R.id.feed_large_img_title);
        TextView description = feed.findViewById(R.id.feed_large_img_description);
        Button button = feed.findViewById(R.id.feed_large_img_btn);
        assertEquals(24f, title.getTextSize(), 0f);
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertSize(title, 200, 40);
        assertEquals(14f, description.getTextSize(), 0f);
        assertEquals(Color.GREEN, description.getCurrentTextColor());
        assertSize(description, 220, 30);
        assertEquals(18f, button.getTextSize(), 0f);
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        // The button background must be a GradientDrawable for its fill color to be read back this
        // way.
        assertEquals(Color.BLUE, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        assertSize(button, 120, 36);
        assertSize(feed.findViewById(R.id.feed_large_imgview), 300, 150);
        assertSize(feed.findViewById(R.id.feed_fill_area), 100, 20);
    }
}
