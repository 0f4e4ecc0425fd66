/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a small working replacement of the members
 * this app calls. Measures and draws one comment; the Proxy is told before a comment is drawn and after it is gone.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    /** Sets the comment's paintWidth and paintHeight for the paint. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint);

    /** Draws the comment with its top left corner at (left, top). */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
