/*
 * GLSurfaceView that requests an OpenGL ES 3 context and redraws continuously through MyGLRender,
 * whose callbacks only write debug logs. It also keeps an RtmpPlayerSdk reference passed in
 * through SetRtmpPlayer.
 */
package com.aldavia;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlayerGLSurfaceView extends GLSurfaceView {
    private static final String TAG = "aldavia";
    private MyGLRender out_render_;
    private RtmpPlayerSdk player_sdk_;

    public PlayerGLSurfaceView(Context context){
        this(context, null);
    }

    public PlayerGLSurfaceView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        // Must be set before setRenderer, which starts the GL thread that creates the context.
        this.setEGLContextClientVersion(3);
        out_render_ = new MyGLRender();
        this.setRenderer(out_render_);
        // Continuous mode calls onDrawFrame repeatedly on the GL thread, so the log below is
        // written for every frame.
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public void SetRtmpPlayer(RtmpPlayerSdk player){
        player_sdk_ = player;
    }

    /**
     * Runs on the GLSurfaceView thread; each method logs its arguments and draws nothing.
     */
    public class MyGLRender implements GLSurfaceView.Renderer{

        MyGLRender() {}

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.d(TAG, "onSurfaceCreated() called with: gl = [" + gl + "], config = [" + config + "]");
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d(TAG, "onSurfaceChanged() called with: gl = [" + gl + "], width = [" + width + "], height = [" + height + "]");
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            Log.d(TAG, "onDrawFrame() called with: gl = [" + gl + "]");

        }
    }
}
