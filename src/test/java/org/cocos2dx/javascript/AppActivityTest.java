/*
 * Checks that the package's launch intent names AppActivity. Launching it must then publish the
 * activity and its container through the static fields, with the container attached as the content
 * view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherStartsAppActivityWithItsContainerOnScreen() {
        // getLaunchIntentForPackage gives null when the package has no launcher activity, and the
        // next line would then fail.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.qile.idiom");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        assertSame(activity, AppActivity.app);
        assertTrue(AppActivity.container.isAttachedToWindow());
        // setContentView places the container inside the android.R.id.content frame, so that frame
        // is its parent.
        assertSame(activity.findViewById(android.R.id.content), AppActivity.container.getParent());
    }
}
