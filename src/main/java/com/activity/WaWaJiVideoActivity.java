/*
 * Plays a game machine's live video over WebRTC, using HTTP pull and stop requests for signalling.
 * It also plays a looping countdown sound that lowers the video volume while it runs. initView
 * reads the machine data from the intent and prepares the sound pool. Each onResume calls
 * refreshVideo(true), which tears down any current session and calls initPlayer. The view's
 * created event posts the local offer through signalingStart, and the answer becomes the remote
 * SDP. The success event sets is_loading, which the 500 ms polling runnable waits for before it
 * dismisses the loading dialog.
 */
package com.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.dialog.GameStartLoadingDialog;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.AsyncHttpURLConnection;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.UtilMethod;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCParameters;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCSurfaceView;
import com.view.MyLEBWebRTCEvents;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.EglRenderer;

public abstract class WaWaJiVideoActivity extends BaseActivity {
    /**
     * Reset to false at every initPlayer and set true only by the view's success event; it gates
     * setPlayerVolume and changeVideoPath.
     */
    private boolean is_loading = false; //是否完成视频初始化。
    public boolean is_music = true; //音乐是否启动
    public String imageSavePath = ""; //图片保存机器本地地址
    public GameMachineBean.GameGroupData groupData; //游戏信息
    public String playerPath = ""; //视频地址
    public GameStartLoadingDialog loadingDialog; //加载页面
    /**
     * Together with streamID this makes a state pair: -1 means the sound was never started, any
     * other value is a paused or playing stream that can be resumed.
     */
    public boolean is_sound = true; //游戏倒计时音乐是否播放结束
    public int streamID = -1;//游戏倒计时音乐返回值

    public abstract void initPageView();

    @Override
    public int getLayoutId() {
        //记录全局页面
        isGamePage = true;
        //游戏页面使用深色状态栏
        mIsDarkMode = false;

        return R.layout.activity_wawaji_machine;
    }

    @Override
    public void initView() {
        // The "machineMap" extra must hold GameGroupData JSON; playerPath starts on url1 to match
        // video_bool starting true.
        groupData = GsonUtils.fromJson(getIntent().getStringExtra("machineMap"), GameMachineBean.GameGroupData.class);
        playerPath = groupData.getMachine_live_url1();

        loadingDialog = new GameStartLoadingDialog(mContext, 1);
        initPageView();

        imageSavePath = UtilMethod.getOwnCacheDirectory(this, "qumali").getPath() + "/screenshot";

        // The id returned by load is kept in timemusic and is what playTimeMusic plays.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); //new 方式创建
        timemusic = soundPool.load(this, R.raw.count_down_time, 1);
    }

    //软件播放器相关=================================================
    public void playTimeMusic() {
        // The first call plays the sound looping forever (loop -1) and keeps its stream id; later
        // calls resume that paused stream. Clearing is_sound makes repeat calls no-ops until
        // stopTimeMusic, and the video drops to 0.3 volume while the sound runs.
        if (is_music && is_sound && streamID == -1) {
            is_sound = false;
            streamID = soundPool.play(timemusic, 1.0f, 1.0f, 0, -1, 1.0f);
            setPlayerVolume(0.3);
        } else if (is_music && is_sound && streamID != -1) {
            is_sound = false;
            soundPool.resume(streamID);
            setPlayerVolume(0.3);
        }
    }

    /**
     * Pausing rather than stopping keeps streamID valid, so the next playTimeMusic resumes the
     * same stream; the video goes back to full volume.
     */
    public void stopTimeMusic() {
        is_sound = true;
        if (null != soundPool && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(1);
    }

    public void setPlayerVolume(double f) {
        // Before the success event the view may not be playing yet, so volume changes made earlier
        // are dropped.
        if (is_loading) { //播放器是否加载完成
            lebWebRTCView.setVolume(f);
        }
    }

    private int timemusic;
    private SoundPool soundPool;
    /**
     * These static fields are shared by every instance of the class, so a new session overwrites
     * the previous one's URL, signature, parameters and view.
     */
    private static String mWebRTCUrl = "";
    private static String mSvrSig;
    private static String mRequestPullUrl = "https://overseas-webrtc.liveplay.myqcloud.com/webrtc/v1/pullstream";
    private static String mRequestStopUrl = "https://overseas-webrtc.liveplay.myqcloud.com/webrtc/v1/stopstream";
    private static LEBWebRTCParameters mLEBWebRTCParameters;
    private static LEBWebRTCSurfaceView lebWebRTCView;

    public void initPlayer() {
        is_loading = false;
        loadingDialog.show();
        startLoadingRefresh();

        //腾讯实时播放视频流处理
        if (playerPath != null && playerPath.contains("://")) {
            mWebRTCUrl = playerPath.replace(playerPath.split("://")[0] + "://", "webrtc://");
            if (!mWebRTCUrl.startsWith("webrtc://")) {
                mWebRTCUrl = "webrtc://play.streaming.example/live/P002";
            }
        }

        mLEBWebRTCParameters = new LEBWebRTCParameters();
        mLEBWebRTCParameters.setStreamUrl(mWebRTCUrl);
        mLEBWebRTCParameters.setLoggingSeverity(4);
        mLEBWebRTCParameters.enableHwDecode(true);
        mLEBWebRTCParameters.setConnectionTimeOutInMs(5000);
        mLEBWebRTCParameters.setStatsReportPeriodInMs(1000);
        // This second call replaces the severity of 4 set above, so logging runs at 0.
        mLEBWebRTCParameters.setLoggingSeverity(0);

        lebWebRTCView = findViewById(R.id.game_sv);
        lebWebRTCView.setScaleType(EglRenderer.ScaleType.SCALE_FILL);
        lebWebRTCView.setVideoRotation(0);
        // The created event hands the local SDP to signalingStart; the success event marks loading
        // done and applies the current mute setting.
        lebWebRTCView.initilize(mLEBWebRTCParameters, new MyLEBWebRTCEvents() {
            @Override
            public void onEventCreated(String sDp) {
                signalingStart(sDp);
            }

            @Override
            public void onEventSuccess() {
                is_loading = true;
                setBgMusic(is_music);
            }

            @Override
            public void onEventError() {

            }
        });

        lebWebRTCView.startPlay();
    }

    //播放视频调整音量
    public void setBgMusic(boolean is_music) {
        this.is_music = is_music;
        // Music off mutes the video's audio, so this flag controls both the stream sound and
        // playTimeMusic.
        lebWebRTCView.mutePlay(!is_music);
    }

    //定时器判断视频是否加载完成
    private final Handler handler = new Handler();
    /**
     * Re-posts itself every 500 ms until is_loading turns true, then dismisses the dialog and
     * stops; an HTTP error in signalingStart also stops it.
     */
    Runnable timedRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (is_loading) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                    endRunnable();
                }
            } else {
                handler.postDelayed(this, 500); //延迟调用,实现定时循环
            }
        }
    };

    public void startLoadingRefresh() {
        // post runs the first check right away on the handler's thread, not after a delay.
        handler.post(timedRefreshRunnable);
    }

    public void endRunnable() {
        handler.removeCallbacks(timedRefreshRunnable);
    }

    //切换视频源
    boolean video_bool = true;

    public void changeVideoPath() {
        // Switching is refused until the current stream has connected; each call toggles between
        // url1 and url2 and rebuilds the player.
        if (!is_loading) {
            return;
        }
        video_bool = !video_bool;
        if (video_bool) {
            playerPath = groupData.getMachine_live_url1();
        } else {
            playerPath = groupData.getMachine_live_url2();
        }
        refreshVideo(true);
    }

    //设置播放源
    public void refreshVideo(boolean isInitPlayer) {
        if (lebWebRTCView != null) {
            // signalingStop must run before mLEBWebRTCParameters is cleared, because it reads the
            // stream URL from it and returns early when it is null.
            lebWebRTCView.stopPlay();
            lebWebRTCView.release();
            lebWebRTCView = null;
            signalingStop();
            mLEBWebRTCParameters = null;
        }
        if (isInitPlayer) {
            initPlayer();
        }
    }

    //判断界面是否显示 true为显示状态
    private boolean isShowActivity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        endRunnable();

        // refreshVideo also sends the pull session's stop and clears its parameters.
        refreshVideo(false);

        if (null != soundPool) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    protected void onPause() {
        isShowActivity = false;

        super.onPause();
        if (lebWebRTCView != null) {
            // The paused view is muted here; onResume does not unpause it but rebuilds it through
            // refreshVideo(true).
            lebWebRTCView.mutePlay(true);
            lebWebRTCView.pausePlay();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        isShowActivity = true;
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        refreshVideo(true);
    }

    public void signalingStart(String sDp) {
        // The pull request carries the offer SDP under localsdp and the stream URL of the current
        // parameters.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectLocalSdp = new JSONObject();
        jsonPut(jsonObjectLocalSdp, "sdp", sDp);
        jsonPut(jsonObjectLocalSdp, "type", "offer");

        jsonPut(jsonObject, "localsdp", jsonObjectLocalSdp);
        jsonPut(jsonObject, "sessionid", "xxxxxx");
        jsonPut(jsonObject, "clientinfo", "xxxxxx");
        jsonPut(jsonObject, "streamurl", mLEBWebRTCParameters.getStreamUrl());

        AsyncHttpURLConnection httpURLConnection = new AsyncHttpURLConnection("POST", mRequestPullUrl, jsonObject.toString(), "origin url", "application/json", new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(final String errorMessage) {
                // The error is handled by posting to the handler, which stops polling, closes the
                // dialog and shows the message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        endRunnable();
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errcode = jsonObject.optInt("errcode");
                    // svrsig is kept statically so signalingStop can send it with the stop
                    // request.
                    mSvrSig = jsonObject.optString("svrsig");

                    JSONObject remoteSdp = new JSONObject(jsonObject.optString("remotesdp"));
                    String type = remoteSdp.optString("type");
                    String sdp = remoteSdp.optString("sdp");
                    // The answer is applied only when errcode is 0, the type is answer and the SDP
                    // is non-empty; otherwise, or on a JSON error, nothing happens and the polling
                    // runnable keeps the dialog up.
                    if (errcode == 0 && type.equals("answer") && sdp.length() > 0) {
                        lebWebRTCView.setRemoteSDP(sdp);
                    }
                } catch (JSONException ignored) {
                }
            }
        });
        httpURLConnection.send();
    }

    public void signalingStop() {
        // With no parameters there is no session to stop, so no request is sent.
        if (mLEBWebRTCParameters == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonPut(jsonObject, "streamurl", mLEBWebRTCParameters.getStreamUrl());
        jsonPut(jsonObject, "svrsig", mSvrSig);
        AsyncHttpURLConnection httpURLConnection = new AsyncHttpURLConnection("POST", mRequestStopUrl, jsonObject.toString(), "origin url", "application/json", new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {

            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errcode = jsonObject.optInt("errcode");
                    String errmsg = jsonObject.optString("errmsg");

                } catch (JSONException ignored) {

                }
            }
        });
        httpURLConnection.send();
    }

    /**
     * Turns the checked JSONException of put into an unchecked exception so the request builders
     * need no try blocks.
     */
    private static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
