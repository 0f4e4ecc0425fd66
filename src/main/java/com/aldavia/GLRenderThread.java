/*
 * Runs an OpenGL ES 2 render loop on its own thread, drawing into a window surface built over a
 * SurfaceTexture. run first builds the EGL display, config, context and surface in initGL and
 * makes them current on this thread. It then calls the renderer's OnGLInit once, and on every pass
 * calls OnGLDrawFrame followed by a buffer swap. The loop is driven by an AtomicBoolean shared
 * with the caller: clearing it ends the loop, after which destoryGL releases the EGL objects.
 * Renderer GL calls belong inside these callbacks, since only this thread holds the context.
 */
package com.aldavia;

import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

//OpenGL渲染线程
//独立线程运行
public class GLRenderThread extends Thread {
    /**
     * Callbacks run on the render thread with the context current: OnGLInit once after setup, and
     * OnGLDrawFrame once per loop pass before the swap.
     */
    public interface GLRenderer{
        void OnGLInit();
        void OnGLDrawFrame();
    }

    /**
     * Attribute key placed in contextSpec to request a client version; paired with 2, it asks for
     * an ES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Bit for EGL_RENDERABLE_TYPE, so that only configs able to render ES 2 are matched.
     */
    private static final int EGL_OPENGL_ES2_BIT = 0x0004;

    private EGL10 mEgl;
    private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;   //主显示
    private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;   //渲染用的上下文
    private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;   //连接SurfaceTexture的窗口表面
    private SurfaceTexture mSurfaceTexture;
    private GL mGL;
    private GLRenderer mRenderer;
    /**
     * Owned by the caller and read on each pass, so setting it to false from another thread stops
     * drawing after the current frame.
     */
    private AtomicBoolean mShouldRender;

    public GLRenderThread(SurfaceTexture st, GLRenderer render, AtomicBoolean should_render){
        mSurfaceTexture = st;
        mRenderer = render;
        mShouldRender = should_render;
    }

    private void initGL() {
        mEgl = (EGL10) EGLContext.getEGL();

        //主显示
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetdisplay failed : " +
                    GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        int versions[] = new int[2];
        if (!mEgl.eglInitialize(mEglDisplay, versions)) {
            throw new RuntimeException("eglInitialize failed : " +
                    GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        // Requests 8 bits per RGBA channel (32 in total), ES 2 renderability and window-surface
        // support, terminated by EGL_NONE.
        int configAttribs[] = {
                EGL10.EGL_BUFFER_SIZE, 32,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_NONE
        };

        int[] mConfigNum = new int[1];
        EGLConfig[] eglConfigs = new EGLConfig[1];
        // Only the first matching config is asked for, and it is used for both the context and the
        // surface.
        if (!mEgl.eglChooseConfig(mEglDisplay, configAttribs, eglConfigs, 1, mConfigNum)) {
            throw new RuntimeException("eglChooseConfig failed : " +
                    GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        int[] contextSpec = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        mEglContext = mEgl.eglCreateContext(mEglDisplay, eglConfigs[0], EGL10.EGL_NO_CONTEXT, contextSpec);
        // The window surface is created over the SurfaceTexture, so frames swapped here go to
        // whatever consumes that texture.
        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, eglConfigs[0], mSurfaceTexture, null);
        if(mEglSurface == EGL10.EGL_NO_SURFACE || mEglContext == EGL10.EGL_NO_CONTEXT){
            // The error is read before the cleanup calls below, since those EGL calls could
            // replace it.
            int error = mEgl.eglGetError();
            if(mEglContext != EGL10.EGL_NO_CONTEXT){
                mEgl.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = EGL10.EGL_NO_CONTEXT;
            }
            if(mEglSurface != EGL10.EGL_NO_SURFACE){
                mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
                mEglSurface = EGL10.EGL_NO_SURFACE;
            }
            // EGL_BAD_NATIVE_WINDOW gets its own message; any other code is described through
            // getEGLErrorString.
            if(error == EGL10.EGL_BAD_NATIVE_WINDOW){
                throw new RuntimeException("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
            }
            throw new RuntimeException("eglCreateWindowSurface failed : " +
                    GLUtils.getEGLErrorString(error));
        }

        // Binds the surface for both draw and read, and the context to this thread; without this
        // the renderer's GL calls would have no current context.
        if(!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)){
            throw new RuntimeException("eglMakeCurrent failed : " +
                    GLUtils.getEGLErrorString(mEgl.eglGetError()));
        }

        mGL = mEglContext.getGL();
    }

    private void destoryGL(){
        // Unbinds first so the context and surface are no longer current while they are destroyed.
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEgl.eglTerminate(mEglDisplay);
        mEglContext = EGL10.EGL_NO_CONTEXT;
        mEglSurface = EGL10.EGL_NO_SURFACE;
    }

    @Override
    public void run(){
        // Any RuntimeException from initGL leaves run at this point, so neither callback is
        // called.
        initGL();

        if(mRenderer != null){
            mRenderer.OnGLInit();
        }

        // With a null flag the loop body never runs and the thread goes straight to teardown.
        while(mShouldRender != null && mShouldRender.get()){
            if(mRenderer != null){
                mRenderer.OnGLDrawFrame();
            }
            mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
            try{
                // Pauses 5 ms between frames; an interrupt only cuts the pause short and does not
                // end the loop.
                sleep(5);
            }catch (InterruptedException ex){
            }
        }

        destoryGL();
    }

}
