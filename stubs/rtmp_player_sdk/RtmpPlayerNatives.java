/*
 * Stand-in for the native library rtmp_player_sdk (librtmp_player_sdk.so, can't be had here): the functions that
 * com.aldavia.RtmpPlayerSdk declares native, as plain Java, one player per handle. A player accepts an rtmp:// stream,
 * "connects" shortly after Start, then renders a plain frame into its Surface and reports the connection as
 * successful; any other address fails to connect. Snapshots are a plain frame of the stream's size.
 * The JVM has no library to link the native methods to, so the host (Robolectric) binds them to these functions.
 */
package rtmp_player_sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class RtmpPlayerNatives {
    /** The codes GetRtmpErrCode gives (RtmpPlayerSdk.PlayerState). */
    public static final int INIT = 0, CONNECTING = 1, CONNECT_SUCCESS = 2, CONNECT_FAILED = 3;
    /** How long a connection takes. */
    static final long CONNECT_MILLIS = 200;
    static final int WIDTH = 640, HEIGHT = 360;
    /** The colour of the rendered frame. */
    static final int FRAME = Color.rgb(0x1E, 0x4E, 0x6E);

    private static final Map<Long, Player> players = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    private RtmpPlayerNatives() {
    }

    static final class Player {
        Surface surface;
        String url;
        long startedAt;
        int state = INIT;
        boolean rendered;
        boolean audio = true;
        int volume = 100;
        boolean vflip;
        int cacheMillis;
    }

    public static void environmentInit() {
    }

    public static long create(Surface surface) {
        long handle = handles.incrementAndGet();
        Player p = new Player();
        p.surface = surface;
        players.put(handle, p);
        return handle;
    }

    public static void delete(long handle) {
        players.remove(handle);
    }

    public static void updateSurface(long handle, Surface surface) {
        Player p = players.get(handle);
        if (p != null) p.surface = surface;
    }

    public static void setCacheMillsecs(long handle, int millis) {
        Player p = players.get(handle);
        if (p != null) p.cacheMillis = millis;
    }

    public static void start(long handle, String url) {
        Player p = players.get(handle);
        if (p == null) return;
        p.url = url;
        p.rendered = false;
        p.startedAt = System.currentTimeMillis();
        p.state = url != null && url.startsWith("rtmp://") && url.length() > "rtmp://".length() ? CONNECTING : CONNECT_FAILED;
    }

    public static void stop(long handle) {
        Player p = players.get(handle);
        if (p == null) return;
        p.state = INIT;
        p.rendered = false;
    }

    public static void enableAudioPlay(long handle, boolean enable) {
        Player p = players.get(handle);
        if (p != null) p.audio = enable;
    }

    public static void setVFlip(long handle, boolean vflip) {
        Player p = players.get(handle);
        if (p != null) p.vflip = vflip;
    }

    public static void setAudioVolume(long handle, int volume) {
        Player p = players.get(handle);
        if (p != null) p.volume = volume;
    }

    public static int getRtmpErrCode(long handle) {
        Player p = players.get(handle);
        if (p == null) return INIT;
        connect(p);
        return p.state;
    }

    public static boolean isVideoRendering(long handle) {
        Player p = players.get(handle);
        if (p == null) return false;
        connect(p);
        return p.rendered;
    }

    public static int getWidth(long handle) {
        Player p = players.get(handle);
        return p != null && p.state == CONNECT_SUCCESS ? WIDTH : 0;
    }

    public static int getHeight(long handle) {
        Player p = players.get(handle);
        return p != null && p.state == CONNECT_SUCCESS ? HEIGHT : 0;
    }

    /** Fills data with the current frame, 4 bytes (R, G, B, A) a pixel; returns the bytes written, 0 without a frame. */
    public static int readSnapData(long handle, byte[] data) {
        Player p = players.get(handle);
        if (p == null || !p.rendered) return 0;
        int n = Math.min(data.length, WIDTH * HEIGHT * 4) / 4 * 4;
        for (int i = 0; i < n; i += 4) {
            data[i] = (byte) Color.red(FRAME);
            data[i + 1] = (byte) Color.green(FRAME);
            data[i + 2] = (byte) Color.blue(FRAME);
            data[i + 3] = (byte) 0xFF;
        }
        return n;
    }

    /** Writes the current frame as a PNG file. */
    public static void savePicture(long handle, String path) {
        Player p = players.get(handle);
        if (p == null || !p.rendered) return;
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME);
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception ignored) {
        }
    }

    /** Completes a connection once its time has passed and renders the first frame into the Surface. */
    private static void connect(Player p) {
        if (p.state != CONNECTING || System.currentTimeMillis() - p.startedAt < CONNECT_MILLIS) return;
        p.state = CONNECT_SUCCESS;
        if (p.surface != null && p.surface.isValid()) {
            try {
                Canvas canvas = p.surface.lockCanvas(null);
                canvas.drawColor(FRAME);
                p.surface.unlockCanvasAndPost(canvas);
            } catch (RuntimeException ignored) {
                // a surface that can't be drawn on still counts as showing the stream
            }
        }
        p.rendered = true;
    }
}
