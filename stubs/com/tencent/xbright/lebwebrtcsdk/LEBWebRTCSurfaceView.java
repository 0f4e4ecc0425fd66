/*
 * Stand-in for Tencent LEB WebRTC's LEBWebRTCSurfaceView: a small working replacement of the members this app calls.
 * startPlay hands a local offer SDP to the events (for a webrtc:// stream URL, else it reports an error); setRemoteSDP
 * accepts an answer SDP ("v=0" with a video section), then the view renders a plain frame into its surface and
 * reports the connection and the first frame. Snapshots are a plain bitmap of that colour. Events arrive on the main thread.
 */
package com.tencent.xbright.lebwebrtcsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.twebrtc.EglRenderer;

public class LEBWebRTCSurfaceView extends SurfaceView implements LEBWebRTCView {
    static final int WIDTH = 640, HEIGHT = 360;
    /** The colour of the shown frame. */
    static final int FRAME = Color.rgb(0x2E, 0x5E, 0x3E);

    private final Handler main = new Handler(Looper.getMainLooper());
    private LEBWebRTCParameters parameters;
    private LEBWebRTCEvents events;
    private EglRenderer.ScaleType scaleType = EglRenderer.ScaleType.SCALE_ASPECT_FIT;
    private int rotation;
    private boolean playing;
    private boolean paused;
    private boolean muted;
    private double volume = 1;

    public LEBWebRTCSurfaceView(Context context) {
        super(context);
    }

    public LEBWebRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(EglRenderer.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public void initilize(LEBWebRTCParameters parameters, LEBWebRTCEvents events) {
        this.parameters = parameters;
        this.events = events;
    }

    public void startPlay() {
        if (events == null) {
            return;
        }
        String url = parameters == null ? null : parameters.getStreamUrl();
        if (url == null || !url.startsWith("webrtc://")) {
            main.post(() -> events.onEventError());
            return;
        }
        String offer = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n"
                + "a=recvonly\r\na=rtpmap:96 H264/90000\r\n";
        main.post(() -> events.onEventCreated(offer));
    }

    /** Takes the server's answer; called from whatever thread the signalling answer came back on. */
    public void setRemoteSDP(String sdp) {
        main.post(() -> {
            if (events == null) {
                return;
            }
            if (sdp == null || !sdp.startsWith("v=0") || !sdp.contains("m=video")) {
                events.onEventError();
                return;
            }
            playing = true;
            paused = false;
            drawFrame();
            events.onEventConnected();
            events.onEventSuccess();
        });
    }

    /** Renders the plain frame into the view's surface, when it has one that can be drawn on. */
    private void drawFrame() {
        SurfaceHolder holder = getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        try {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(FRAME);
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException ignored) {
            // a surface that can't be drawn on still counts as showing the stream
        }
    }

    public void pausePlay() {
        paused = true;
    }

    public void mutePlay(boolean mute) {
        muted = mute;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void stopPlay() {
        if (playing && events != null) {
            LEBWebRTCEvents last = events;
            main.post(last::onEventDisconnect);
        }
        playing = false;
    }

    public void release() {
        events = null;
        parameters = null;
    }

    public void takeSnapshot(SnapshotListener listener, float scale) {
        int w = Math.max(1, Math.round((getWidth() > 0 ? getWidth() : WIDTH) * scale));
        int h = Math.max(1, Math.round((getHeight() > 0 ? getHeight() : HEIGHT) * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(playing ? FRAME : Color.BLACK);
        main.post(() -> listener.onSnapshot(bitmap));
    }
}
