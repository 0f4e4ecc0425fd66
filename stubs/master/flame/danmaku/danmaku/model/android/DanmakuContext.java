/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a small working replacement of the members
 * this app calls. The settings of a DanmakuView: speed, how comments are drawn, which types keep to free lines.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    /** How long a comment stays on screen at factor 1. */
    public static final long BASE_DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    private float scrollSpeedFactor = 1f;
    private boolean duplicateMerging;
    private BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    private final Map<Integer, Boolean> preventOverlapping = new HashMap<>();

    private DanmakuContext() {
    }

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMerging;
    }

    /** Above 1 scrolls slower (a comment stays longer). */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        if (factor > 0) scrollSpeedFactor = factor;
        return this;
    }

    public long getScrollDuration() {
        return (long) (BASE_DURATION * scrollSpeedFactor);
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStuffer.setProxy(proxy);
        return this;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    /** type -> true: comments of that type wait for a free line instead of overlapping. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        preventOverlapping.clear();
        if (pairs != null) preventOverlapping.putAll(pairs);
        return this;
    }

    public boolean isPreventOverlapping(int type) {
        return Boolean.TRUE.equals(preventOverlapping.get(type));
    }
}
