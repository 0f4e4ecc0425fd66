/*
 * Runs a live-video game room: initView reads the room's group data from the "groupData" intent
 * extra, takes three sound preferences from it, shows a loading dialog, sets up the danmaku view
 * and the countdown and button sounds, and then calls the subclass's initPageView. The main stream
 * player is built lazily by onResume through initPlayer; its success or error callback closes the
 * loading dialog, and success also applies the background-music setting. A second stream in its
 * own panel is opened by initPlayer2 and closed by deletePlayer, keyed by window_url. endRunnable
 * releases the sound pool, both players, the danmaku and the button player; onDestroy here only
 * dismisses loadingUtil.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.WindowManager;

import com.dialog.GameStartLoadingDialog;
import com.interfaces.OnSaveSuccessListener;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.UtilMethod;
import com.util.DanmakuUtil;
import com.util.RequestUtil;

import master.flame.danmaku.ui.widget.DanmakuView;

public abstract class MoGuiChengVideoActivity extends BaseActivity {
    public float downX;

    public float downY;

    /**
     * Only moveX and moveY are written in this class, and deletePlayer resets both to zero.
     */
    public float moveX;

    public float moveY;

    public DanmakuUtil danmakuUtil;

    public RequestUtil requestUtil;
    public RequestUtil requestUtil2;

    public GameStartLoadingDialog gameStartLoadingDialog;

    public String jumpStr;

    /**
     * Read by the subclass when leaving the room: if set, getGameRoom is called with is_jump_id
     * instead of just finishing.
     */
    public boolean is_jump = false;

    public String is_jump_id = "";

    public String imageSavePath = "";

    /**
     * These three flags default to true and are cleared in initView when the group data reports
     * "0" for the matching setting.
     */
    public boolean is_music = true;

    public boolean is_btn_music = true;

    public boolean is_chupiao_music = true;

    private int timeMusic;

    /**
     * True while the countdown loop is not playing; playTimeMusic sets it false and stopTimeMusic
     * sets it back, so repeated play calls do nothing.
     */
    public boolean is_sound = true;

    private SoundPool soundPool;

    /**
     * Stays -1 until the first countdown play; after that the same stream is paused and resumed
     * instead of being started again.
     */
    public int streamID = -1;

    public GameMachineBean.GameGroupData groupData;

    /**
     * URL of the stream now shown in the second panel; empty means none, which lets initPlayer2
     * ignore a repeat call with the same URL.
     */
    private String window_url = "";

    public String machine_id_video;
    public String user_code_video;

    public MediaPlayer btnPlayer;

    /**
     * Set when an interaction stream is opened; deletePlayer ignores calls made within 5000 ms of
     * it.
     */
    public long gift_time = 0;

    @Override
    public int getLayoutId() {
        isRequestedOrientation = true;
        isGamePage = true;
        return R.layout.activity_moguicheng_machine;
    }

    @Override
    public void initView() {

        // The second-stream panel stays hidden until initPlayer2 opens a URL.
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv), false);

        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 1);
        gameStartLoadingDialog.show();

        danmakuUtil = new DanmakuUtil(mContext);
        danmakuUtil.initDanmaku((DanmakuView) findViewById(R.id.dk_barrage));

        String dataStr = getIntent().getStringExtra("groupData");
        groupData = GsonUtils.fromJson(dataStr, GameMachineBean.GameGroupData.class);

        // Only the exact string "0" turns a sound off; any other value, including null, leaves the
        // default true.
        if (TextUtils.equals("0", groupData.getUser_game_music())) {
            is_music = false;
        }

        if (TextUtils.equals("0", groupData.getUser_button_sound())) {
            is_btn_music = false;
        }

        if (TextUtils.equals("0", groupData.getUser_game_sound())) {
            is_chupiao_music = false;
        }
        initPageView();

        // Cache folder passed to both players for screenshots, and handed back to the listener in
        // onSaveImg.
        imageSavePath = UtilMethod.getOwnCacheDirectory(this, "qumali").getPath() + "/" + "screenshot";

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // Holds the sound id returned by load, which playTimeMusic needs; it is not the id of a
        // playing stream.
        timeMusic = soundPool.load(this, R.raw.count_down_time, 1);

        btnPlayer = MediaPlayer.create(this, R.raw.btn);
    }


    /**
     * The first call starts the countdown sound looping forever (loop -1) and keeps its stream id;
     * later calls after stopTimeMusic resume that paused stream. In both cases the main stream's
     * volume drops to 30 while it plays.
     */
    public void playTimeMusic() {
        if (is_sound && streamID == -1) {
            is_sound = false;
            streamID = soundPool.play(timeMusic, 1, 1, 0, -1, 1);
            setPlayerVolume(30);
        } else if (is_sound && streamID != -1) {
            is_sound = false;
            soundPool.resume(streamID);
            setPlayerVolume(30);
        }
    }

    /**
     * Pauses rather than stops, so playTimeMusic can resume the same stream; the main stream's
     * volume goes back to 60.
     */
    public void stopTimeMusic() {
        is_sound = true;
        if (soundPool != null) {
            if (streamID != -1) {
                soundPool.pause(streamID);
            }
        }
        setPlayerVolume(60);
    }

    public void playBtnMusic() {
        if (!is_btn_music) {
            return;
        }
        try {
            // A click that arrives while the sound is still playing stops, releases and rebuilds
            // the player, so start plays from the beginning; any exception is printed and
            // swallowed.
            if (btnPlayer.isPlaying()) {
                btnPlayer.stop();
                btnPlayer.release(); //记得销毁，不然影响性能。
                btnPlayer = MediaPlayer.create(mContext, R.raw.btn);
            }
            btnPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置声音
     */
    public void setPlayerVolume(int program) {
        if (requestUtil != null) {
            requestUtil.setVolume(program);
        }
    }

    public void setVideoRotation(boolean is_rotation) {
        if (requestUtil != null) {
            requestUtil.setVideoRotation(is_rotation);
        }
    }

    /**
     * Plays machine_live_url1 on the game_sv texture; screenshots requested through savePicture
     * come back in onSaveImg and go to the listener set with setSavePictureCallBack.
     */
    public void initPlayer() {
        requestUtil = new RequestUtil(mContext);
        requestUtil.initPlayer(groupData.getMachine_live_url1(), (TextureView) findViewById(R.id.game_sv), imageSavePath);
        requestUtil.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                setBgMusic(is_music);
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onError() {
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onSaveImg(String url, Bitmap bitmap) {
                onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, url);
            }
        });
    }

    /**
     * Returns for an empty URL or one already shown. Otherwise it shows the panel and its loading
     * label, stops any earlier second player, and starts a new one; on success that stream is
     * muted, and the label is hidden on the UI thread.
     */
    public void initPlayer2(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.equals(url, window_url)) {
            return;
        }
        window_url = url;
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv), true);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_load2), true);
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();
            requestUtil2 = null;
        }
        requestUtil2 = new RequestUtil(mContext);
        requestUtil2.initPlayer(window_url, (TextureView) findViewById(R.id.game_sv2), imageSavePath);
        requestUtil2.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                requestUtil2.setMusic(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilMethod.setViewVisibility(findViewById(R.id.tv_load2), false);
                    }
                });
            }

            @Override
            public void onError() {

            }

            @Override
            public void onSaveImg(String url, Bitmap bitmap) {

            }
        });
    }

    /**
     * Returns within five seconds of gift_time: set at t, a call at t+3000 gives 3000 <= 5000 and
     * keeps the stream. Otherwise it clears the video ids sent with later room updates, hides the
     * panel, stops the second player and empties window_url so the same URL can be opened again.
     */
    public void deletePlayer() {
        long time = System.currentTimeMillis() - gift_time;
        if (time <= 5000) {
            return;
        }
        moveX = 0;
        moveY = 0;
        machine_id_video = "";
        user_code_video = "";
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv), false);
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();
            requestUtil2 = null;
        }
        window_url = "";
    }

    OnSaveSuccessListener onSaveSuccessListener;

    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * The saved image comes back later through onSaveImg in initPlayer's listener, not as a return
     * value.
     */
    public void savePicture(String url){
        if(requestUtil != null){
            requestUtil.saveImg(url);
        }
    }

    /**
     * The flag is stored even when no player exists yet, so onResume can apply it later.
     */
    public void setBgMusic(boolean is_music) {
        this.is_music = is_music;
        if (requestUtil != null) {
            requestUtil.setMusic(is_music);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (requestUtil != null) {
            // Mutes the main stream without changing is_music, so onResume restores what the user
            // chose.
            requestUtil.setMusic(false);
        }
        if (danmakuUtil != null) {
            danmakuUtil.pauseDanmaku();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The first resume creates the main player; later resumes only apply the stored music
        // setting again.
        if (requestUtil != null) {
            setBgMusic(is_music);
        } else {
            initPlayer();
        }

        if (danmakuUtil != null) {
            danmakuUtil.resumeDanmaku();
        }
    }

    public void endRunnable() {
        if (soundPool != null) {
            soundPool.release();
            // Nulled so stopTimeMusic's null check skips the pause after release.
            soundPool = null;
        }
        if (requestUtil != null) {
            requestUtil.stopPlay();
        }
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();
        }
        if (danmakuUtil != null) {
            danmakuUtil.releaseDanmaku();
        }
        if (btnPlayer != null) {
            btnPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingUtil != null) {
            loadingUtil.dismissLoading();
        }
    }

    abstract public void initPageView();
}
