/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a small working replacement of the members
 * this app calls. One comment: its text, type, time on the play clock and how long it stays on screen.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays centred at the top. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int textColor = 0xFFFFFFFF;
    public float textSize = 25f;
    /** Above 0: shown even when the screen is full. */
    public int priority;
    /** Measured size, set when the comment is first drawn. */
    public float paintWidth = -1, paintHeight = -1;
    /** The line it runs on, -1 before placing. */
    public int line = -1;
    public boolean shown;

    private final int type;
    private final long duration;
    private long time;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isTimeOut(long now) {
        return now - time >= duration;
    }

    public boolean isMeasured() {
        return paintWidth >= 0;
    }
}
