/*
 * Lets an activity's content draw under the status bar, with an optional transparent bar
 * background, and can switch the bar icons to dark for light screens.
 */
package com.obrerex.app.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明沉浸、浅色背景时用深色图标
 */
public class StatusBarCompat {

    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect once the translucent flag is cleared and the
        // bar-background flag is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (hideStatusBarBackground) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // This replaces any earlier system UI flags, so changeToLightStatusBar must be called
        // after it or its light-bar flag is lost.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void changeToLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
