/*
 * Shows or hides the soft keyboard on the page given to init, which must run first; before init,
 * or once that page has been garbage collected, showKeyboard does nothing.
 */
package com.obrerex.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * 软键盘显示/隐藏，作用于 init 时传入的页面
 */
public class KeyHelper {

    /**
     * The page is held weakly so a closed page can still be collected, and each init call replaces
     * the previous page.
     */
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);
    private static InputMethodManager imm;

    public static void init(Activity activity, Context context) {
        activityRef = new WeakReference<>(activity);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * @param show true 给当前焦点控件弹出键盘，false 收起键盘
     */
    public static void showKeyboard(boolean show) {
        Activity activity = activityRef.get();
        if (activity == null || imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (show) {
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            // With nothing focused, hiding uses the decor view's window token, so the keyboard
            // still closes.
            View view = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
