/*
 * Plays an RTMP stream on a TextureView and polls the player until it succeeds or fails.
 * initPlayer acts once per instance: it starts log-file capture and calls loadPlay now if the
 * texture is ready, or later when it becomes available. loadPlay toggles playback. When idle it
 * rewrites the URL, creates the Surface, starts the SDK and starts a 500 ms poll timer. That timer
 * reports onSuccess once video is rendered, or onError on a failure state, then stops itself.
 * stopPlay tears down the player, the timer and the logging. The timer thread and callers share
 * is_playing and the SDK field, so StopRtmpPlay and the poll body lock on the instance.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.aldavia.LogcatFileManager;
import com.aldavia.RtmpPlayerSdk;
import com.obrerex.app.util.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放控制
 */
public class RequestUtil {

    //surface:直播媒体流的绘制表面。
    private Surface player_surface;
    //播放控制接口
    private RtmpPlayerSdk rtmp_player_sdk;
    private Timer state_timer;
    private TextureView videoView;
    private RequestUtilImpl requestUtilImpl;

    private Context mContext;

    /**
     * Set true by StartRtmpPlay and cleared by StopRtmpPlay. It decides whether loadPlay starts or
     * stops playback.
     */
    boolean is_playing = false;

    public RequestUtil(Context context) {
        mContext = context;
    }

    public void initRefresh() {
        if (rtmp_player_sdk != null) {
            rtmp_player_sdk.Refresh();
        }
    }

    public void initPlayer(final String play_url, TextureView videoView, String logcatPath) {
        // Later calls are ignored once a view is stored, even with a different URL or view.
        if (this.videoView == null) {
            startLogcatManager(logcatPath);
            this.videoView = videoView;
            // If the texture is not ready yet, playback is deferred to the availability callback,
            // because a Surface cannot be built without it.
            if (!this.videoView.isAvailable()) {
                this.videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture arg0) { }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
                    }

                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
                        loadPlay(play_url);
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        // Returning false leaves releasing the SurfaceTexture to the app rather
                        // than to the TextureView.
                        return false;
                    }
                });
            } else {
                loadPlay(play_url);
            }
            RtmpPlayerSdk.SetAppContext(mContext.getApplicationContext());
        }
    }

    private void loadPlay(String playUrl) {
        // Calling loadPlay while playing stops playback and the poll timer instead of restarting.
        if (is_playing) {
            StopRtmpPlay();
            is_playing = false;
            if (state_timer != null) {
                state_timer.cancel();
                state_timer = null;
            }
        } else {
            // An empty URL only shows a toast and starts nothing. A null URL would throw here.
            if (playUrl.isEmpty()) {
                ToastHelper.showToast("请输入视频地址");
                return;
            }

            String rtmpurl = playUrl.startsWith("rtmp://") ? playUrl : playUrl.replace("webrtc", "rtmp");
            // The Surface is created once and reused by later starts.
            if (player_surface == null) {
                player_surface = new Surface(videoView.getSurfaceTexture());
            }
            StartRtmpPlay(rtmpurl, player_surface);
            CreateTimerToUpdateInfo();
        }
    }

    private void StartRtmpPlay(String url, Surface surface_) {
        if (is_playing) {
            return;
        }
        // After StopRtmpPlay deletes the SDK instance, a fresh one is built here on the stored
        // surface.
        if (rtmp_player_sdk == null) {
            rtmp_player_sdk = new RtmpPlayerSdk(surface_);
        }
        // The file-event listener is set again on every start and shows the event code and file
        // name in a toast.
        rtmp_player_sdk.SetListener_(new RtmpPlayerSdk.RtmpPlayerSdkListener() {
            @Override
            public void OnRtmpFileEvent(int err_code, int event, String file_name) {
                ToastHelper.showToast("视频地址=="+event+"  ====  "+file_name);
            }
        });
        rtmp_player_sdk.Start(url, true);
        is_playing = true;
    }

    private void CreateTimerToUpdateInfo() {
        state_timer = new Timer();
        // The first check runs after 500 ms and then every 500 ms on the Timer's own thread, so
        // listener callbacks arrive off the UI thread.
        state_timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Shares the lock with StopRtmpPlay, so the SDK cannot be deleted while its state
                // is being read.
                synchronized (RequestUtil.this) {
                if (rtmp_player_sdk != null) {
                    int code = rtmp_player_sdk.GetErrCode();
                    Log.e("zlll", "run: =====code=" + code);

                    switch (code) {

                        case RtmpPlayerSdk.PlayerState.kRtmpConnecting:
                            Log.e("zlll", "run: ====加载中");

                            break;
                        case RtmpPlayerSdk.PlayerState.kRtmpConnectSuccess:
                            // Connection alone is not enough. Success is reported only once a
                            // frame has been rendered, and until then polling continues.
                            if (rtmp_player_sdk.IsVideoRendered()) {
                                if (requestUtilImpl != null) {
                                    requestUtilImpl.onSuccess();
                                }
                                // Cancels only this task. The Timer object itself stays until
                                // stopPlay or loadPlay cancels it.
                                cancel();
                            }
                            break;
                        // Each failure state reports onError once and stops polling. Other codes
                        // keep polling.
                        case RtmpPlayerSdk.PlayerState.kRtmpConnectFailed:
                        case RtmpPlayerSdk.PlayerState.kRtmpRecvFailed:
                        case RtmpPlayerSdk.PlayerState.kRtmpCodecUnSupported:

                            if (requestUtilImpl != null) {
                                requestUtilImpl.onError();
                            }
                            cancel();
                            break;
                    }
                }
                }
            }
        }, 500, 500);
    }

    private void startLogcatManager(String logcatPath) {
        LogcatFileManager.getInstance().start(logcatPath);
    }

    /**
     * Stops the player, the poll timer and the log capture, in that order. It can be called when
     * nothing is playing.
     */
    public void stopPlay() {
        StopRtmpPlay();
        if (state_timer != null) {
            state_timer.cancel();
            state_timer = null;
        }
        stopLogcatManager();
    }

    private void stopLogcatManager() {
        LogcatFileManager.getInstance().stop();
    }

    private void StopRtmpPlay() {
        synchronized (this) {
            if (is_playing) {
                is_playing = false;
                if (rtmp_player_sdk != null) {
                    rtmp_player_sdk.Stop();
                    rtmp_player_sdk.Delete();
                    rtmp_player_sdk = null;
                }
            }
        }
    }

    /**
     * Nothing is written here. The snapshot bitmap and path are only passed on, and nothing
     * happens without both a player and a listener.
     */
    public void saveImg(String savePic) {
        if (rtmp_player_sdk != null) {
            if (requestUtilImpl != null) {
                requestUtilImpl.onSaveImg(savePic, rtmp_player_sdk.ReadSnapBitmap());
            }
        }
    }

    public interface RequestUtilImpl {
        void onSuccess();//请求成功

        void onError();

        void onSaveImg(String savePic, Bitmap yuv_bitmap);
    }

    public void setOnUtilListener(RequestUtilImpl impl) {
        requestUtilImpl = impl;
    }


    /**
     * 静音开关
     */
    public void setMusic(boolean isMusic) {
        if (rtmp_player_sdk != null) {
            // Like the other control methods, this is ignored when no player exists, so the
            // setting is not remembered for the next start.
            rtmp_player_sdk.EnableAudio(isMusic);
        }
    }

    /**
     * 音量调节
     */
    public void setVolume(int volume) {
        if (rtmp_player_sdk != null) {
            rtmp_player_sdk.SetAudioVolume(volume);
        }
    }


    /**
     * 旋转（垂直翻转）
     */
    public void setVideoRotation(boolean isClose) {
        if (rtmp_player_sdk != null) {
            rtmp_player_sdk.SetVFlip(isClose);
        }
    }
}
