/*
 * Reports a NestedScrollView's scroll offsets and a three-valued scroll state to one listener. The
 * touch handler records whether a finger is down. Each scroll change is then classed as DRAG while
 * touching and SCROLLING otherwise. Once the finger lifts, a delayed runnable keeps polling
 * scrollY every IDLE_DELAY ms until two readings match, and then reports IDLE.
 */
package com.obrerex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可监听滚动位置与滚动状态（停止 / 拖动 / 惯性滚动）的 NestedScrollView
 */
public class NewNestedScrollView extends NestedScrollView {

    public enum ScrollState {
        /** 滚动停止 */
        IDLE,
        /** 用户拖动产生的滚动 */
        DRAG,
        /** 非用户拖动产生的滚动 */
        SCROLLING
    }

    public interface AddScrollChangeListener {
        void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollState(ScrollState scrollState);
    }

    /** No scroll change for this long after the finger is up means the scroll has stopped. */
    private static final long IDLE_DELAY = 100;

    private AddScrollChangeListener listener;
    /**
     * Starts at IDLE. setState notifies the listener only when this value actually changes, so
     * repeated DRAG frames call onScrollState once.
     */
    private ScrollState state = ScrollState.IDLE;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While it is set, idle checks do
     * nothing.
     */
    private boolean touching;
    private int lastCheckedY;

    /**
     * Example: a fling after lift moves scrollY from 800 to 900 within 100 ms, so the check stores
     * 900 and reposts itself. The next check still reads 900 and reports IDLE.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (touching) {
                return;
            }
            if (getScrollY() == lastCheckedY) {
                setState(ScrollState.IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_DELAY);
            }
        }
    };

    public NewNestedScrollView(Context context) {
        super(context);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addScrollChangeListener(AddScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event before children or interception decide anything, so
        // the finger state is tracked even when a child consumes the touch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // A new touch during a fling cancels any pending check, so IDLE cannot be reported
                // while the finger is down.
                removeCallbacks(idleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                scheduleIdleCheck();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(l, t, oldl, oldt);
        }
        setState(touching ? ScrollState.DRAG : ScrollState.SCROLLING);
        if (!touching) {
            // Each non-touch scroll frame restarts the timer, so the first check runs 100 ms after
            // the latest movement.
            scheduleIdleCheck();
        }
    }

    private void scheduleIdleCheck() {
        removeCallbacks(idleCheck);
        lastCheckedY = getScrollY();
        postDelayed(idleCheck, IDLE_DELAY);
    }

    private void setState(ScrollState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (listener != null) {
            listener.onScrollState(newState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending check is dropped on detach so it cannot run against a view that has left the
        // window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
