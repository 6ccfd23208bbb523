package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The launcher activity. The ad classes read app as their activity and add their views to
 * container, which fills the screen.
 */
public class AppActivity extends Activity {
    public static Activity app;
    public static ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        container = new FrameLayout(this);
        setContentView(container);
    }
}
