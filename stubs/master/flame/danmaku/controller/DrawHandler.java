/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a small working replacement of the members
 * this app calls. DrawHandler holds the callback a DanmakuView reports to.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    private DrawHandler() {
    }

    /** Reports of a DanmakuView, on the main thread. */
    public interface Callback {
        /** The view is ready to start. */
        void prepared();

        /** A frame is drawn at the timer's time. */
        void updateTimer(DanmakuTimer timer);

        /** A comment appears on the screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** No comment is left on the screen. */
        void drawingFinished();
    }
}
