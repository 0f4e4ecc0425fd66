/*
 * Base screen for the mahjong game: it plays a main live video stream and an optional second
 * window stream, and handles danmaku, a looping countdown sound and a button click sound. initView
 * shows a loading dialog, parses groupData from the intent, sets the sound flags, calls the
 * subclass hook initPageView and prepares the sound players. The first onResume builds the main
 * player, and that player's success or error callback dismisses the dialog. While the countdown
 * sound plays, the main stream's volume drops from 60 to 30. endRunnable releases the players,
 * sound pool and danmaku.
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

//麻将游戏页面
public abstract class MJVideoActivity extends BaseActivity {

    /**
     * Parsed in initView from the "groupData" intent JSON; a "0" value in its user settings turns
     * off game music, button sound or game sound.
     */
    public GameMachineBean.GameGroupData groupData;
    public RequestUtil requestUtil;
    public RequestUtil requestUtil2;
    public String machine_id_video;
    public String user_code_video;
    public boolean is_jump = false;
    public String is_jump_id = "";
    public String jumpStr;

    /**
     * Set in initView to the cache directory plus "/screenshot" and passed to both players and to
     * the save callback.
     */
    public String imageSavePath = "";

    public float downX;
    public float downY;
    /**
     * moveX and moveY are reset to 0 by deletePlayer.
     */
    public float moveX;
    public float moveY;

    public boolean is_music = true;
    public boolean is_btn_music = true;
    public boolean is_chupiao_music = true;

    private SoundPool soundPool;
    private int timeMusic;
    public boolean is_sound = true;//倒计时音效
    /**
     * -1 means the countdown loop has never started; after that it holds the SoundPool stream,
     * which is paused and resumed rather than played again.
     */
    public int streamID = -1;
    public MediaPlayer btnPlayer;

    public DanmakuUtil danmakuUtil;//弹幕

    public GameStartLoadingDialog gameStartLoadingDialog;
    /**
     * URL shown in the second window; initPlayer2 compares against it to skip repeat calls, and
     * empty means no window.
     */
    private String window_url = "";
    /**
     * Timestamp in milliseconds; deletePlayer does nothing for 5000 ms after it.
     */
    public long gift_time = 0;

    @Override
    public int getLayoutId() {
        isRequestedOrientation = true;
        isGamePage = true;
        return R.layout.activity_mj_machine;
    }

    @Override
    public void initView() {
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv), false);
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 1);
        gameStartLoadingDialog.show();

        danmakuUtil = new DanmakuUtil(mContext);
        DanmakuView danmakuView = findViewById(R.id.dk_barrage);
        danmakuUtil.initDanmaku(danmakuView);

        groupData = GsonUtils.fromJson(getIntent().getStringExtra("groupData"), GameMachineBean.GameGroupData.class);
        if (TextUtils.equals("0", groupData.getUser_game_music())) {
            is_music = false;
        }
        if (TextUtils.equals("0", groupData.getUser_button_sound())) {
            is_btn_music = false;
        }
        if (TextUtils.equals("0", groupData.getUser_game_sound())) {
            is_chupiao_music = false;
        }

        // Runs after the sound flags are set, so subclass views can read them.
        initPageView();

        imageSavePath = UtilMethod.getOwnCacheDirectory(this, "qumali").getPath() + "/screenshot";

        //倒计时音效
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        timeMusic = soundPool.load(this, R.raw.count_down_time, 1);

        btnPlayer = MediaPlayer.create(this, R.raw.btn);
    }

    //播放暂停倒计时音乐
    public void playTimeMusic() {
        // Loop count -1 repeats forever; is_sound is set false so further calls do nothing until
        // stopTimeMusic sets it true again.
        if (is_sound && streamID == -1) {//没播放过
            is_sound = false;
            streamID = soundPool.play(timeMusic, 1, 1, 0, -1, 1);
            setPlayerVolume(30);
        } else if (is_sound) {
            if (streamID != -1) {
                is_sound = false;
                soundPool.resume(streamID);
                setPlayerVolume(30);
            }
        }
    }

    /**
     * Pausing keeps streamID, so the next playTimeMusic resumes the same loop instead of starting
     * another.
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

    //播放按钮音效
    public void playBtnMusic() {
        if (!is_btn_music) {
            return;
        }
        try {
            // A click during playback releases the player and creates a new one, so each tap
            // starts the sound from the beginning; any exception is printed and the tap stays
            // silent.
            if (btnPlayer.isPlaying()) {
                btnPlayer.stop();
                btnPlayer.release();
                btnPlayer = MediaPlayer.create(mContext, R.raw.btn);
            }
            btnPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initPlayer has created requestUtil.
     */
    public void setPlayerVolume(int volume) {
        if (requestUtil != null) {
            requestUtil.setVolume(volume);
        }
    }

    //初始化视频
    public void initPlayer() {
        // Called from onResume only while requestUtil is null, so the main player is built once.
        requestUtil = new RequestUtil(mContext);
        TextureView game_sv = findViewById(R.id.game_sv);
        requestUtil.initPlayer(groupData.getMachine_live_url1(), game_sv, imageSavePath);
        requestUtil.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                //设置音乐
                setBgMusic(is_music);
                // Both success and error dismiss the dialog, so a failed stream does not leave it
                // on screen.
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onError() {
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onSaveImg(String img, Bitmap bitmap) {
                // Used without a null check, so setSavePictureCallBack must run before savePicture
                // triggers a save.
                onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, img);
            }
        });
    }

    public void initPlayer2(String window_url) {
        // An empty URL or the URL already showing returns early; a new URL stops the old second
        // stream before the new one is built.
        if (TextUtils.isEmpty(window_url)) return;
        if (TextUtils.equals(window_url, this.window_url)) return;
        this.window_url = window_url;

        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv), true);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_load2), true);
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();
        }
        requestUtil2 = new RequestUtil(mContext);
        TextureView game_sv = findViewById(R.id.game_sv2);
        requestUtil2.initPlayer(this.window_url, game_sv, imageSavePath);
        requestUtil2.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                // The second stream is muted so only the main stream is heard; the label is hidden
                // via runOnUiThread, which runs it on the UI thread whichever thread calls back.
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
            public void onSaveImg(String img, Bitmap bitmap) {

            }
        });
    }

    //关闭视频
    public void deletePlayer() {
        // Example: a gift 3000 ms ago gives 3000 <= 5000, so the window stays open.
        if ((System.currentTimeMillis() - gift_time) <= 5000) return;//5秒内有佩度礼物
        moveX = 0;
        moveY = 0;
        machine_id_video = "";
        user_code_video = "";

        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv), false);
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();
        }
        // Clearing it lets initPlayer2 reopen the same URL later.
        window_url = "";
    }


    /**
     * Subclass hook, called from initView after groupData and the sound flags are set.
     */
    public abstract void initPageView();

    //保存照片回调函数
    OnSaveSuccessListener onSaveSuccessListener;

    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }


    //保存游戏图片
    public void savePicture(String img) {
        if (requestUtil != null) {
            requestUtil.saveImg(img);
        }
    }

    //设置音乐
    public void setBgMusic(boolean state) {
        // Stored so that onResume can restore the choice after onPause mutes the stream.
        is_music = state;
        if (requestUtil != null) {
            requestUtil.setMusic(state);
        }
    }

    //移除请求
    public void endRunnable() {
        if (soundPool != null) {
            soundPool.release();
            // Set to null so the null check in stopTimeMusic skips pausing a released pool.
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
    protected void onPause() {
        super.onPause();
        //取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (requestUtil != null) {
            // Mutes without changing is_music, so onResume's setBgMusic restores the user's
            // choice.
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
        if (requestUtil != null) {
            setBgMusic(is_music);
        } else {
            initPlayer();
        }

        if (danmakuUtil != null) {
            danmakuUtil.resumeDanmaku();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingUtil is inherited from BaseActivity.
        if (loadingUtil != null) {
            loadingUtil.dismissLoading();
        }
    }
}
