/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a small working replacement of the members
 * this app calls. The play time of a DanmakuView, in milliseconds.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long millis) {
        long elapsed = millis - currMillisecond;
        currMillisecond = millis;
        return elapsed;
    }
}
