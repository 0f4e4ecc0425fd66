/*
 * A RecyclerView that scrolls itself by 2 px every 16 ms through a runnable that posts itself
 * again. A touch pauses the motion but does not stop the loop. Detaching cancels the runnable, and
 * the running flag lets a re-attach resume it.
 */
package com.obrerex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动匀速滚动的 RecyclerView（公告条），start 后一直滚动，手指按住时暂停
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * About one frame at 60 fps; with STEP this gives roughly 62.5 ticks × 2 px = 125 px per
     * second.
     */
    private static final long TICK = 16;
    private static final int STEP = 2;

    private boolean running;
    private boolean touching;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (!touching) {
                LayoutManager lm = getLayoutManager();
                // Scrolls vertically only for a layout manager that is vertical and not
                // horizontal; a null manager or any other kind falls back to horizontal steps.
                if (lm != null && lm.canScrollVertically() && !lm.canScrollHorizontally()) {
                    scrollBy(0, STEP);
                } else {
                    scrollBy(STEP, 0);
                }
            }
            // The task reposts itself even while a finger is down, so scrolling resumes on release
            // without another start call.
            postDelayed(this, TICK);
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开始自动滚动，重复调用不会叠加
     */
    public void start() {
        removeCallbacks(pollTask);
        running = true;
        postDelayed(pollTask, TICK);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The touch is recorded and the event still passes to super, so children get it as usual;
        // ACTION_CANCEL also clears the flag, or a cancelled gesture would leave the scroll
        // frozen.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paused while off screen; running stays set so a re-attach carries on.
        removeCallbacks(pollTask);
        super.onDetachedFromWindow();
    }
}
