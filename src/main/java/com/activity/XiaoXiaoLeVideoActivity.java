/*
 * Base screen for a game machine page that plays the machine's live video over WebRTC, loops a
 * countdown sound and saves snapshots of the video frame. initPlayer rewrites the machine's stream
 * URL to the webrtc scheme, builds the player parameters and starts the surface view. The SDK's
 * created event posts a local offer to the pull endpoint, and the answer in the response is handed
 * back to the view. A handler checks every 500 ms until the success event sets is_loading, then
 * dismisses the loading dialog. The view, parameters and server signature are static, so all
 * instances share one player, which onResume rebuilds and onDestroy releases.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.dialog.GameStartLoadingDialog;
import com.interfaces.OnSaveSuccessListener;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.AsyncHttpURLConnection;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.UtilMethod;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCParameters;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCSurfaceView;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCView;
import com.view.MyLEBWebRTCEvents;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.EglRenderer;

public abstract class XiaoXiaoLeVideoActivity extends BaseActivity {

    /**
     * Static, so shared by every instance of every subclass; set in initPlayer and cleared in
     * refreshVideo, and read by the static signalingStop.
     */
    private static LEBWebRTCSurfaceView lebWebRTCView;
    private static LEBWebRTCParameters mLEBWebRTCParameters;
    /**
     * Taken from the last pull response's svrsig field and sent back in the stop request.
     */
    private static String mSvrSig = null;
    public GameMachineBean.GameGroupData groupData;
    /**
     * Reset to false by each initPlayer and set true only by the SDK success event; it gates
     * volume changes and ends the loading poll.
     */
    private boolean is_loading = false;
    public boolean is_music = true;//设置默认的背景音乐
    public String imageSavePath = "";
    private SoundPool soundPool;
    private int timemusic;
    public boolean is_jump = false;// 是否需要跳转
    public String is_jump_id = "";// 跳转的房间id
    public boolean is_sound = true;// 一局游戏倒计时音效只能播放一次
    /**
     * -1 until the countdown sound first plays; after that it holds the SoundPool stream id, which
     * resume and pause reuse.
     */
    public int streamID = -1;
    /**
     * Created with no looper argument, so it runs posted work on the thread that built the
     * activity; carries both the poll and the HTTP error callback.
     */
    private final Handler handler = new Handler();//轮询画面加载状态
    OnSaveSuccessListener onSaveSuccessListener;
    public GameStartLoadingDialog loadingDialog;
    private boolean isShowActivity;
    private static String mWebRTCUrl = "";
    private static String mRequestPullUrl = "https://overseas-webrtc.liveplay.myqcloud.com/webrtc/v1/pullstream";
    private static String mRequestStopUrl = "https://overseas-webrtc.liveplay.myqcloud.com/webrtc/v1/stopstream";

    /**
     * Called from initView after groupData and loadingDialog are set, so subclasses can use both.
     */
    public abstract void initPageView();


    @Override
    public int getLayoutId() {
        isGamePage = true;
        mIsDarkMode = false;
        return R.layout.activity_xiaoxiaole_machine;
    }

    @Override
    public void initView() {
        // groupData must be set here before initPlayer reads its live URL.
        groupData = GsonUtils.fromJson(getIntent().getStringExtra("machineMap"), GameMachineBean.GameGroupData.class);
        loadingDialog = new GameStartLoadingDialog(mContext, 1);
        //初始化控件
        initPageView();
        imageSavePath = UtilMethod.getOwnCacheDirectory(this, "qumali").getPath() + "/screenshot"; //截屏保存路径
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        timemusic = soundPool.load(this, R.raw.count_down_time, 1);//加载声音资源
    }


    /**
     * 播放倒计时音效
     */
    public void playTimeMusic() {
        // The first branch starts the sound looping without end (loop -1) and keeps its id; the
        // second resumes the paused stream. Both clear is_sound, so repeat calls in one round do
        // nothing until stopTimeMusic, and both drop the video to 0.3 volume.
        if (is_music && is_sound && streamID == -1) {//背景音乐打开,音乐一开始还没播放过就开始设置
            is_sound = false;
            streamID = soundPool.play(timemusic, 1, 1, 0, -1, 1);
            setPlayerVolume(0.3);
        } else if (is_music && is_sound) {//背景音乐打开,音乐已经存在
            if (streamID != -1) {
                is_sound = false;
                soundPool.resume(streamID);
                setPlayerVolume(0.3);
            }
        }
    }

    /**
     * 关闭倒计时音效,倒计时间隙时关闭
     */
    public void stopTimeMusic() {
        // Re-arms playTimeMusic for the next round; pause, not stop, keeps streamID valid for a
        // later resume, and the video returns to full volume.
        is_sound = true;
        if (soundPool != null && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(1);
    }


    /**
     * 设置音量
     *
     * @param isadd
     */
    public void setPlayerVolume(double isadd) {
        // Calls made before the success event are dropped, not deferred.
        if (is_loading) {
            lebWebRTCView.setVolume(isadd);
        }
    }


    /**
     * 初始化视频播放器
     */
    public void initPlayer() {
        // Reset so the poll keeps the dialog up until the new stream reports success.
        is_loading = false;
        loadingDialog.show();
        startLoadingRefresh();
        String machine_live_url1 = groupData.getMachine_live_url1();
        if (machine_live_url1 != null && machine_live_url1.contains("://")) {
            mWebRTCUrl = machine_live_url1.replace(machine_live_url1.split("://")[0] + "://", "webrtc://");
            // Any rewrite that does not yield the webrtc scheme falls back to this fixed stream
            // URL.
            if (!mWebRTCUrl.startsWith("webrtc://")) mWebRTCUrl = "webrtc://play.example/live/P002";
        }
        mLEBWebRTCParameters = new LEBWebRTCParameters();
        mLEBWebRTCParameters.setStreamUrl(mWebRTCUrl);

        // The second setLoggingSeverity call below overrides this value, so severity 0 is the one
        // in effect.
        mLEBWebRTCParameters.setLoggingSeverity(4);                            //日志级别
        mLEBWebRTCParameters.enableHwDecode(true);                             //启用硬解
        mLEBWebRTCParameters.setConnectionTimeOutInMs(5000);                   //设置与服务器连接超时时长
        mLEBWebRTCParameters.setStatsReportPeriodInMs(1000);                   //状态报告通知时长
        mLEBWebRTCParameters.setLoggingSeverity(0); //日志级别

        // Writing the static field means the newest screen's view replaces any view an earlier
        // instance held.
        lebWebRTCView = findViewById(R.id.game_sv);
        lebWebRTCView.setScaleType(EglRenderer.ScaleType.SCALE_FILL);

        lebWebRTCView.setVideoRotation(0);

        // onEventCreated passes the local offer to signalingStart, whose response calls
        // setRemoteSDP; onEventSuccess then marks loading done and reapplies the mute state.
        // Errors are ignored here, so only the HTTP error path or success closes the dialog.
        lebWebRTCView.initilize(mLEBWebRTCParameters, new MyLEBWebRTCEvents() {
            @Override
            public void onEventCreated(String sdp) {
                signalingStart(sdp);
            }

            // 画面加载成功
            @Override
            public void onEventSuccess() {
                is_loading = true;
                //设置有无背景音乐
                setBgMusic(is_music);
            }

            @Override
            public void onEventError() {

            }
        });
        lebWebRTCView.startPlay();
    }

    /**
     * 设置音乐
     *
     * @param isPlay
     */
    public void setBgMusic(boolean isPlay) {
        is_music = isPlay;
        // mutePlay takes the inverse flag, so true mutes; it needs lebWebRTCView set by
        // initPlayer.
        lebWebRTCView.mutePlay(!isPlay);
    }

    /**
     * 开始加载动画
     */
    public void startLoadingRefresh() {
        // Runs the first check at once, and the runnable keeps rescheduling itself.
        handler.post(timedRefreshRunnable);

    }

    /**
     * 轮询画面加载状态，加载成功后关闭加载弹窗
     */
    Runnable timedRefreshRunnable = new Runnable() {
        @Override
        public void run() {

            // Example: success after 1.2 s fails the checks at 0, 500 and 1000 ms and dismisses at
            // 1500 ms.
            if (is_loading) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    // removeCallbacks also drops extra copies queued by repeated
                    // startLoadingRefresh calls.
                    endRunnable();
                }

            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * 关闭加载状态轮询
     */
    public void endRunnable() {
        // Also called on HTTP error and in onDestroy, so no poll outlives the dialog's screen.
        handler.removeCallbacks(timedRefreshRunnable);
    }


    /**
     * 刷新视频流
     *
     * @param isrefresh
     */
    public void refreshVideo(boolean isrefresh) {
        // Stop comes before release, and the field is nulled so later calls see no player. The
        // old pull session is stopped on the server and its parameters cleared, so it stops once.
        if (lebWebRTCView != null) {
            lebWebRTCView.stopPlay();
            lebWebRTCView.release();
            lebWebRTCView = null;
            // signalingStop reads mLEBWebRTCParameters, so it has to run before the next line
            // clears it.
            signalingStop();
            mLEBWebRTCParameters = null;
        }
        // False only tears down, as onDestroy uses it.
        if (isrefresh) {
            initPlayer();
        }
    }

    @Override
    protected void onPause() {
        isShowActivity = false;
        super.onPause();
        // 回到后台后静音并暂停拉流
        if (lebWebRTCView != null) {
            // Mutes before pausing; onResume does not resume this player but rebuilds it.
            lebWebRTCView.mutePlay(true);
            lebWebRTCView.pausePlay();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
    }

    @Override
    protected void onResume() {
        isShowActivity = true;
        super.onResume();
        //回到前台，重新连接

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //设置屏幕常亮
        // Runs on every resume, including the first after creation, which is why initView does not
        // start the player.
        refreshVideo(true);
    }

    /**
     * 关闭界面时，需要关闭线程
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poll stops first so no queued runnable touches the dialog afterwards.
        endRunnable();
        // refreshVideo releases the player, sends signalingStop and clears the parameters. It is
        // skipped when the shared player already belongs to a newer screen.
        if (lebWebRTCView != null && lebWebRTCView == findViewById(R.id.game_sv)) {
            refreshVideo(false);
        }
        if (soundPool != null) {
            // Nulling the pool makes a later stopTimeMusic skip its pause call.
            soundPool.release();
            soundPool = null;
        }
    }


    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        // The listener gets the save path, bitmap and share text from savePicture; with none set,
        // snapshots are discarded.
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * 保存照片
     *
     * @param sharecontent
     */
    public void savePicture(String sharecontent) {
        // A scale of 1.0f asks for a full-size frame; writing the bitmap to imageSavePath is left
        // to the listener.
        lebWebRTCView.takeSnapshot(new LEBWebRTCView.SnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                if (onSaveSuccessListener != null) {
                    onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, sharecontent);
                }
            }
        }, 1.0f);
    }




    /**
     * Sends the local offer to the pull endpoint. It reads the shared static parameters and view,
     * and reports a failed request on this instance's handler.
     */
    public void signalingStart(String sdp) {
        // Body shape:
        // {"localsdp":{"sdp":…,"type":"offer"},"sessionid":…,"clientinfo":…,"streamurl":…}.
        JSONObject jsonObject = new JSONObject();
        JSONObject localSdpObject = new JSONObject();

        jsonPut(localSdpObject, "sdp", sdp);
        jsonPut(localSdpObject, "type", "offer");
        jsonPut(jsonObject, "localsdp", localSdpObject);
        jsonPut(jsonObject, "sessionid", "xxxxxx");
        jsonPut(jsonObject, "clientinfo", "xxxxxx");
        // Reads the static parameters, so this only works after initPlayer has set them.
        jsonPut(jsonObject,"streamurl",mLEBWebRTCParameters.getStreamUrl());
        AsyncHttpURLConnection connection = new AsyncHttpURLConnection("POST", mRequestPullUrl, jsonObject.toString(),
                "origin url", "application/json",
                new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(final String errorMessage) {
                        // Toasts and dialogs are touched on the handler's thread; stopping the
                        // poll and closing the dialog keeps the screen from waiting on a failed
                        // request.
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
                            JSONObject responseObject = new JSONObject(response);
                            int errcode = responseObject.optInt("errcode");
                            // Stored even when errcode is nonzero; optString yields an empty
                            // string when the field is absent.
                            mSvrSig = responseObject.optString("svrsig");
                            // A missing remotesdp gives an empty string, which the JSONObject
                            // constructor rejects, so the catch below leaves the player without an
                            // answer.
                            JSONObject remotesdpObject = new JSONObject(responseObject.optString("remotesdp"));
                            String type = remotesdpObject.optString("type");
                            String sdp = remotesdpObject.optString("sdp");
                            // The null check covers a player released while this request was in
                            // flight.
                            if (errcode == 0 && type.equals("answer") && sdp.length() > 0 && lebWebRTCView != null) {
                                lebWebRTCView.setRemoteSDP(sdp);
                            }

                        } catch (JSONException e) {
                        }
                    }
                });
        connection.send();
    }

    public static void signalingStop() {
        JSONObject jsonObject = new JSONObject();
        // Needs the parameters still set, as refreshVideo ensures by calling this before clearing
        // them.
        jsonPut(jsonObject, "streamurl", mLEBWebRTCParameters.getStreamUrl());
        jsonPut(jsonObject, "svrsig", mSvrSig);
        AsyncHttpURLConnection connection = new AsyncHttpURLConnection("POST", mRequestStopUrl, jsonObject.toString(),
                "origin url", "application/json",
                new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(String s) {

                    }

                    @Override
                    public void onHttpComplete(String s) {
                        // The reply is parsed, but nothing in this code acts on errcode or errmsg.
                        try {
                            JSONObject responseObject = new JSONObject(s);
                            int errcode = responseObject.optInt("errcode");
                            String errmsg = responseObject.optString("errmsg");
                        } catch (JSONException e) {
                        }
                    }
                });
        connection.send();
    }

    /**
     * Turns the checked JSONException from put into an unchecked one, so the request builders need
     * no try blocks.
     */
    private static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
