package com.obrerex.app.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless horizontal row for an adapter whose items repeat the same entries cycleNum times (item p
 * looks like item p + itemCount / cycleNum), each item as wide as its own content. Once the row has
 * scrolled a whole cycle forward (or reaches its start going back), it moves back (or forward) by
 * one cycle at the same pixel offset, so the strip looks the same and never runs out.
 */
public class CycleFlexManager extends LinearLayoutManager {

    private final RecyclerView recyclerView;
    private final int cycleNum;

    public CycleFlexManager(Context context, RecyclerView recyclerView, int cycleNum) {
        super(context, HORIZONTAL, false);
        this.recyclerView = recyclerView;
        this.cycleNum = cycleNum;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        int cycle = cycleNum > 1 ? getItemCount() / cycleNum : 0;
        if (cycle <= 0 || getChildCount() == 0) {
            return scrolled;
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (first == RecyclerView.NO_POSITION || firstView == null) {
            return scrolled;
        }
        int offset = getDecoratedLeft(firstView) - getPaddingLeft();
        if (dx > 0 && first >= cycle) {
            jump(first - cycle, offset);
        } else if (dx < 0 && first == 0 && offset >= 0 && getItemCount() > cycle) {
            jump(cycle, offset);
        }
        return scrolled;
    }

    private void jump(int position, int offset) {
        // A fling still running from the old positions would carry on past the jump.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            recyclerView.stopScroll();
        }
        scrollToPositionWithOffset(position, offset);
    }
}
