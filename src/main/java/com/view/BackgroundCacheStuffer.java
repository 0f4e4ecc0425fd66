/*
 * Draws each danmaku comment on a half-transparent rounded dark rectangle before its text. The
 * Paint and RectF are reused for every draw, so none are allocated per comment. The static proxy
 * clears a comment's text when the library releases it.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrerex.app.util.ScreenUtil;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws each barrage comment on a rounded, half-transparent dark bubble so it stays readable over the video.
 */
public class BackgroundCacheStuffer extends SpannedCacheStuffer {
    private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    /** Drops a comment's text once it has left the screen. */
    public static final BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            danmaku.text = null;
        }
    };

    public BackgroundCacheStuffer(Context context) {
        // Alpha 110 of 255 makes the black about 43% opaque.
        bubble.setColor(Color.argb(110, 0, 0, 0));
        // padding is inherited from the library's stuffer. It is set here so that text measured
        // and drawn for each comment leaves room around it inside the bubble.
        padding = ScreenUtil.dip2px(5);
        radius = ScreenUtil.dip2px(12);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        // The bubble spans the comment's painted size, inset 2 px at top and bottom, so bubbles in
        // adjacent lines do not touch.
        rect.set(left, top + 2, left + danmaku.paintWidth, top + danmaku.paintHeight - 2);
        canvas.drawRoundRect(rect, radius, radius, bubble);
    }
}
