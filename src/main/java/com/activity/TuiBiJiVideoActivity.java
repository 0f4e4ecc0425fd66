/*
 * Base screen for a coin pusher game room. It reads the room's group data from the "groupData"
 * intent extra, applies its sound switches and shows a loading dialog, then leaves the page layout
 * to subclasses through initPageView. The main live stream runs through requestUtil, which is
 * created on the first onResume; its success or error closes the loading dialog. A second
 * RequestUtil plays a gift video in a side window. A SoundPool plays the countdown loop and the
 * coin and button effects, the countdown lowers the stream volume, and endRunnable releases the
 * sounds, both streams and the danmaku.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dialog.GameStartLoadingDialog;
import com.interfaces.OnSaveSuccessListener;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.UtilMethod;
import com.util.DanmakuUtil;
import com.util.RequestUtil;

import java.io.File;

import master.flame.danmaku.ui.widget.DanmakuView;

/*
*推币机
 */
public abstract class TuiBiJiVideoActivity extends BaseActivity {

    public DanmakuUtil danmakuUtil;
    public String user_code_video;//用户编码
    public String machine_id_video;//机器编码

    public boolean is_music = true;//背景音乐是否开启
    public boolean is_btn_music = true;//按键音乐是否开启
    public boolean is_coin_music = true;//投币音乐是否开启
    public GameMachineBean.GameGroupData groupData;
    public String imageSavePath = "";

    public float downX;
    public float downY;
    public String jumpStr;

    public float moveX;
    public float moveY;

    public boolean is_jump = false;
    public String is_jump_id = "";
    public RequestUtil requestUtil;

    public GameStartLoadingDialog gameStartLoadingDialog;

    /**
     * True while the countdown is not playing: playTimeMusic clears it and stopTimeMusic sets it
     * again, so repeated play calls do nothing until a stop.
     */
    public boolean is_sound = true;
    public int streamID = -1;  // 用于暂停/恢复播放
    public RequestUtil requestUtil2;
    private SoundPool soundPool;
    /**
     * Sample ids: timeMusic is loaded in initView, while -10 for moneyMusic and -1 for btnMusic
     * mean "not loaded yet" and are replaced by the id from load on first use.
     */
    private int timeMusic = -1;
    private int moneyMusic = -10;
    private int btnMusic = -1;

    @Override
    public int getLayoutId() {
        isGamePage = true;
        mIsDarkMode = false;
        return R.layout.activity_tuibiji_machine;
    }

    @Override
    public void initView() {
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext, 2);//展示loading动画
        gameStartLoadingDialog.show();

        //获取页面数据
        String group_data = getIntent().getStringExtra("groupData");
        // The sound switches below, initPlayer and other methods all read groupData, so it is
        // parsed here before any of them run.
        groupData = GsonUtils.fromJson(group_data, GameMachineBean.GameGroupData.class);


        //是否开启游戏背景声音
        if (TextUtils.equals("0", groupData.getUser_game_music())) {
            is_music = false;
        }

        //是否开启按键音效
        if (TextUtils.equals("0", groupData.getUser_button_sound())) {
            is_btn_music = false;
        }

        //是否开启投币音效
        if (TextUtils.equals("0", groupData.getUser_coin_sound())) {
            is_coin_music = false;
        }


        ImageUtil.loadGif(mContext, findViewById(R.id.iv_situation), R.drawable.img_situation);//展示状态动画

        initPageView();//初始化页面

        //弹幕显示
        danmakuUtil = new DanmakuUtil(mContext);
        DanmakuView barrageYzView = findViewById(R.id.dk_barrage);
        danmakuUtil.initDanmaku(barrageYzView);//初始化弹幕

        //截图保存路径
        File file = UtilMethod.getOwnCacheDirectory(this, "qumali");
        // This folder is handed to both players and comes back as the first argument of the
        // onSaveImg callback.
        imageSavePath = file.getPath() + "/screenshot";

        //初始化音效播放
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // The coin and button effects play once their first load has completed.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded. The timeMusic id is left out here, so the
                // countdown only starts through playTimeMusic.
                if (status == 0 && (sampleId == moneyMusic || sampleId == btnMusic)) {
                    pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });

        //限时音乐 id
        timeMusic = soundPool.load(this,R.raw.count_down_time, 1);


    }

    /**
     * The first call plays timeMusic with loop -1, which repeats it until paused, and stores
     * streamID. Later calls after stopTimeMusic resume that paused stream instead of starting a
     * second one. Both paths drop the video volume to 30 so the countdown is heard above it.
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
     * The stream is paused rather than stopped, so streamID stays valid for a later resume. The
     * volume returns to 60 even if nothing was playing.
     */
    public void stopTimeMusic() {
        is_sound = true;
        if (soundPool != null && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(60);
    }

    /**
     * 播放投币音乐
     */
    public void playCoinMusic() {
        if (!is_coin_music) {
            return;
        }
        // The first call only starts the load and returns; the load-complete listener then plays
        // the sound, so the first coin is still heard. Later calls play the loaded id directly.
        if (moneyMusic == -10) {
            moneyMusic = soundPool.load(this, R.raw.getmoney, 1);
            return;
        }
        soundPool.play(moneyMusic, 1, 1, 0, 0, 1);
    }

    public void playBtnMusic() {
        if (!is_btn_music) {
            return;
        }
        // Same first-call load-then-listener path as the coin sound, with -1 as the unloaded
        // marker.
        if (btnMusic == -1) {
            btnMusic = soundPool.load(this, R.raw.btn, 1);
            return;
        }
        soundPool.play(btnMusic, 1, 1, 0, 0, 1);
    }

    /**
     * 设置视频音量 大小
     */
    public void setPlayerVolume(int progress) {
        // Has no effect until initPlayer has created the main player.
        if (requestUtil != null){
            requestUtil.setVolume(progress);
        }
    }


    /**
     * 初始化公共播放播放器
     */
    public void initPlayer() {
        // Called from onResume while requestUtil is null. It uses groupData and
        // gameStartLoadingDialog, so initView must have run first.
        requestUtil = new RequestUtil(mContext);
        requestUtil.initPlayer(groupData.getMachine_live_url1(), findViewById(R.id.game_sv), imageSavePath);
        requestUtil.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                // Background audio is applied only once the stream reports success.
                setBgMusic(is_music);//设置背景声音
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onError() {
                gameStartLoadingDialog.dismiss();

            }

            @Override
            public void onSaveImg(String saveImagePath, Bitmap bitmap) {
                // The listener is set through setSavePictureCallBack; it is expected before
                // savePicture is used.
                onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, saveImagePath);
            }
        });
    }


    public long gift_time = 0;//礼物时间

    public int play_type = 0;
    public String window_url = "";
    public int play_position = 0;

    //播放礼物视频
    public void initPlayer2(int type, String videoUrl, int position) {
        // Kept so other code can read which gift video is showing; deletePlayer resets play_type
        // and window_url.
        play_type = type;
        play_position = position;
        window_url = videoUrl;

        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv), true);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_load2), true);
        // Any earlier gift player is stopped before being replaced, so two players never feed
        // game_sv2.
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();
            requestUtil2 = null;
        }
        requestUtil2 = new RequestUtil(mContext);
        requestUtil2.initPlayer(window_url, findViewById(R.id.game_sv2), imageSavePath);
        requestUtil2.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                // The gift video is muted. tv_load2 is hidden through runOnUiThread so the view
                // change happens on the UI thread, whatever thread delivers onSuccess.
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
            public void onSaveImg(String saveImagePath, Bitmap bitmap) {
            }
        });
    }

    //销毁礼物视频
    public void deletePlayer() {
        // Does nothing within 5000 ms of gift_time. For example, if gift_time was 3000 ms ago it
        // returns; at 6000 ms it tears the window down.
        if (System.currentTimeMillis() - gift_time <= 5000) {
            return;
        }

        // Clears the side window's drag offsets and the video's user and machine codes.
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
        play_type = 0;

    }


    //截图接口
    public void savePicture(String path) {
        // The screenshot is taken from the main stream, and the result arrives through onSaveImg.
        if (requestUtil != null) {
            requestUtil.saveImg(path);
        }
    }


    OnSaveSuccessListener onSaveSuccessListener;

    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }


    //开启背景声音
    public void setBgMusic(boolean isBg) {
        // is_music is stored so that onResume reapplies the same choice.
        is_music = isBg;
        if (requestUtil != null) {
            requestUtil.setMusic(isBg);
        }

    }

    //页面初始化
    public abstract void initPageView();


    //停止播放
    public void endRunnable() {
        // soundPool is set to null after release, which stopTimeMusic checks before pausing.
        if (soundPool != null) {
            soundPool.release();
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
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept on only while the page is visible; onResume adds the flag back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (requestUtil != null) {
            // Mutes the stream while paused; onResume restores it from is_music.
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

        if (danmakuUtil != null) {
            danmakuUtil.resumeDanmaku();

        }

        // The first resume creates the player; later resumes only reapply the background sound
        // setting.
        if (requestUtil != null) {
            setBgMusic(is_music);
        } else {
            initPlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingUtil != null) {
            loadingUtil.dismissLoading();
        }

    }
}
