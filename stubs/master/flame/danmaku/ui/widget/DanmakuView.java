/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a small working replacement of the members
 * this app calls. A transparent view that shows the comments added to it: scrolling ones run from the right edge to
 * the left over their duration, top ones stay centred; each keeps to a line. It reports to its DrawHandler.Callback
 * on the main thread.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final IDanmakus danmakus = new Danmakus();

    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /** Play time at the last pause, and the uptime the clock runs from since then. */
    private long playedMillis;
    private long runningSince;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * In this stub the flag is only stored and is never read, so drawing is the same either way;
     * in DanmakuFlameMaster this setting turns the drawing cache for comments on or off.
     */
    public void enableDanmakuDrawingCache(boolean enabled) {
        drawingCache = enabled;
    }

    /** Takes the parser's comments and the settings, then reports prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        IDanmakus first = parser.getDanmakus();
        if (first != null) {
            for (BaseDanmaku d : first.items()) danmakus.addItem(d);
        }
        post(() -> {
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
        playedMillis = 0;
        runningSince = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (!started || paused) return;
        playedMillis = getCurrentTime();
        paused = true;
    }

    public void resume() {
        if (!started || !paused) return;
        runningSince = SystemClock.uptimeMillis();
        paused = false;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Play time in milliseconds (stops while paused). */
    public long getCurrentTime() {
        if (!started) return 0;
        if (paused) return playedMillis;
        return playedMillis + SystemClock.uptimeMillis() - runningSince;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) return;
        danmakus.addItem(danmaku);
        postInvalidate();
    }

    public void release() {
        started = false;
        prepared = false;
        for (BaseDanmaku d : danmakus.items()) {
            danmakus.removeItem(d);
            BaseCacheStuffer stuffer = stuffer();
            if (stuffer != null && stuffer.getProxy() != null) stuffer.getProxy().releaseResource(d);
        }
        callback = null;
        invalidate();
    }

    /** The comments on the screen or waiting for their time. */
    public List<BaseDanmaku> getDanmakus() {
        return danmakus.items();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BaseCacheStuffer stuffer = stuffer();
        if (!started || stuffer == null) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);

        int width = getWidth();
        List<float[]> lineEnds = new ArrayList<>();
        boolean anyLeft = false;
        for (BaseDanmaku d : danmakus.items()) {
            if (d.isTimeOut(now)) {
                danmakus.removeItem(d);
                if (stuffer.getProxy() != null) stuffer.getProxy().releaseResource(d);
                continue;
            }
            anyLeft = true;
            if (d.getTime() > now) continue;
            if (!d.isMeasured()) {
                if (stuffer.getProxy() != null) stuffer.getProxy().prepareDrawing(d, false);
                stuffer.measure(d, paint);
            }
            float progress = (now - d.getTime()) / (float) d.getDuration();
            float left = d.getType() == BaseDanmaku.TYPE_SCROLL_RL
                    ? width - progress * (width + d.paintWidth)
                    : (width - d.paintWidth) / 2f;
            if (d.line < 0) d.line = freeLine(d, left, lineEnds);
            float top = d.line * d.paintHeight;
            if (top + d.paintHeight > getHeight() && d.priority <= 0) continue;
            while (lineEnds.size() <= d.line) lineEnds.add(new float[]{Float.NEGATIVE_INFINITY});
            lineEnds.get(d.line)[0] = Math.max(lineEnds.get(d.line)[0], left + d.paintWidth);
            stuffer.drawDanmaku(d, canvas, left, top, paint);
            if (!d.shown) {
                d.shown = true;
                if (callback != null) callback.danmakuShown(d);
            }
        }
        if (anyLeft && !paused) {
            postInvalidateOnAnimation();
        } else if (!anyLeft && callback != null) {
            callback.drawingFinished();
        }
    }

    /** The first line whose last comment has fully come in (for types kept apart), else line 0. */
    private int freeLine(BaseDanmaku d, float left, List<float[]> lineEnds) {
        if (context == null || !context.isPreventOverlapping(d.getType())) return 0;
        for (int i = 0; i < lineEnds.size(); i++) {
            if (lineEnds.get(i)[0] <= left) return i;
        }
        return lineEnds.size();
    }

    private BaseCacheStuffer stuffer() {
        return context == null ? null : context.getCacheStuffer();
    }
}
