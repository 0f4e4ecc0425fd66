/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a small working replacement of the members
 * this app calls. Draws a comment's text with its spans (colours), over a background subclasses may draw.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {
    /** Space around the text, in pixels. */
    protected int padding = 8;

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        paint.setTextSize(danmaku.textSize);
        Layout layout = layout(text, paint);
        danmaku.paintWidth = layout.getWidth() + 2f * padding;
        danmaku.paintHeight = layout.getHeight() + 2f * padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        if (!danmaku.isMeasured()) measure(danmaku, paint);
        drawBackground(danmaku, canvas, left, top);
        paint.setTextSize(danmaku.textSize);
        paint.setColor(danmaku.textColor);
        Layout layout = layout(danmaku.text == null ? "" : danmaku.text, paint);
        canvas.save();
        canvas.translate(left + padding, top + padding);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Draws behind the text; nothing here. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    private static Layout layout(CharSequence text, TextPaint paint) {
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1))
                .setIncludePad(false).build();
    }
}
