/*
 * Abstract base screen for a live machine game: initView reads the machine group from the
 * "groupData" intent extra as JSON, applies its sound switches, and sets up the barrage view and a
 * SoundPool. The main video player is created in onResume the first time requestUtil is still
 * null, and its success callback dismisses the loading dialog. A second player, requestUtil2,
 * fills a small extra window that initPlayer2 opens and deletePlayer closes. Pause and resume mute
 * the main stream and toggle the barrage, and endRunnable releases the sound pool, both players
 * and the barrage.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dialog.GameStartLoadingDialog;
import com.interfaces.OnSaveSuccessListener;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.UtilMethod;
import com.util.DanmakuUtil;
import com.util.RequestUtil;

import master.flame.danmaku.ui.widget.DanmakuView;

public abstract class TaoNiuVideoActivity extends BaseActivity  {

    public DanmakuUtil danmakuUtil;
    private SoundPool soundPool;

    public GameMachineBean.GameGroupData groupData;
    public RequestUtil requestUtil;
    public RequestUtil requestUtil2;

    public String jumpStr;

    public GameStartLoadingDialog loadingDialog;
    OnSaveSuccessListener onSaveSuccessListener;//保存视频截图回调
    public boolean is_music = true;//bg音乐是否开启
    public boolean is_btn_music=true;//游戏按钮音效
    public boolean is_coin_music=true;//游戏得彩音效

    public String imageSavePath="";

    public boolean is_jump = false;
    public String is_jump_id="";
    /**
     * True while the countdown sound is not playing; playTimeMusic sets it false and stopTimeMusic
     * sets it back to true.
     */
    public boolean is_sound = true;
    /**
     * Stays -1 until the first countdown stream starts; after that it holds the looping stream
     * that is paused and resumed.
     */
    public int streamID = -1;

    private int timeMusic = -1;
    /**
     * -10 marks the coin sample as not yet loaded; btnMusic uses -1 for the same purpose.
     */
    private int moneyMusic = -10;
    private int btnMusic=-1;

    @Override
    public int getLayoutId() {
        isGamePage = true;
        mIsDarkMode = false;
        return R.layout.activity_taoniu_machine;
    }

    @Override
    public void initView() {
        loadingDialog = new GameStartLoadingDialog(mContext,2);
        loadingDialog.show();
        String groupDataString = getIntent().getStringExtra("groupData");
        groupData = GsonUtils.fromJson(groupDataString, GameMachineBean.GameGroupData.class);
        // Only the exact string "0" turns a sound off, so a null or any other value leaves it on.
        if (TextUtils.equals("0", groupData.getUser_game_music())) {
            is_music = false;
        }

        if (TextUtils.equals("0", groupData.getUser_button_sound())) {
            is_btn_music = false;
        }

        if (TextUtils.equals("0", groupData.getUser_coin_sound())) {
            is_coin_music = false;
        }
        ImageView iv_situation = findViewById(R.id.iv_situation);
        ImageUtil.loadGif(mContext,iv_situation,R.drawable.img_situation);
        initPageView();
        danmakuUtil = new DanmakuUtil(mContext);
        DanmakuView dk_barrage = findViewById(R.id.dk_barrage);
        danmakuUtil.initDanmaku(dk_barrage);
        imageSavePath = UtilMethod.getOwnCacheDirectory(this, "qumali").getPath() + "/screenshot";
        // Holds up to 10 simultaneous streams on the music stream; only the countdown sample is
        // loaded up front.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // The first coin or button sound is played once its sample has finished loading.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded; the countdown sample is left out here, so it
                // only starts through playTimeMusic.
                if (status == 0 && (sampleId == moneyMusic || sampleId == btnMusic)) {
                    pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
        timeMusic = soundPool.load(this, R.raw.count_down_time, 1);
    }

    public abstract void initPageView();

    public void playTimeMusic() {
        // The first call starts the countdown looping forever (loop -1) and keeps its streamID;
        // later calls resume that paused stream. is_sound stops a second call from starting it
        // again.
        if (is_sound && streamID == -1) {
            is_sound = false;
            streamID = soundPool.play(timeMusic, 1, 1, 0, -1, 1);
            // setPlayerVolume is empty here, so the 0.3 and 1.0 volume levels only take effect in
            // a subclass that overrides it.
            setPlayerVolume(0.3);
        } else if (is_sound && streamID != -1) {
            is_sound = false;
            soundPool.resume(streamID);
            setPlayerVolume(0.3);
        }
    }

    public void stopTimeMusic() {
        is_sound = true;
        // soundPool is null after endRunnable, hence the check.
        if (soundPool != null && streamID != -1) {
            soundPool.pause(streamID);
        }
        setPlayerVolume(1.0);
    }


    /**
     * 获得币的音乐
     */
    public void playCoinMusic() {
        if (!is_coin_music) {
            return;
        }
        // The first call only loads the sample, and the load listener plays it once ready; later
        // calls play it at once. Coin sounds switched off never load the sample.
        if (moneyMusic == -10) {
            moneyMusic = soundPool.load(this, R.raw.getmoney, 1);
            return;
        }
        soundPool.play(moneyMusic, 1, 1, 0, 0, 1);
    }

    /**
     * 点击游戏按钮的音乐
     */
    public void playBtnMusic() {
        if (!is_btn_music){
            return;
        }
        if (btnMusic == -1) {
            btnMusic = soundPool.load(this, R.raw.btn, 1);
            return;
        }
        soundPool.play(btnMusic, 1, 1, 0, 0, 1);
    }

    /**
     * 初始化video播放器
     */
    public void initPlayer() {
         // onResume calls this while requestUtil is null, so it runs once after initView. A
         // setSavePictureCallBack listener must be in place before any save completes.
         requestUtil = new RequestUtil(mContext);
        requestUtil.initPlayer(groupData.getMachine_live_url1(), findViewById(R.id.game_sv), imageSavePath);
        requestUtil.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                // Restores full volume and then reapplies the background music switch before the
                // loading dialog closes.
                requestUtil.setVolume(1);
                setBgMusic(is_music);
                loadingDialog.dismiss();
            }
            @Override
            public void onError() {
                // 播放错误
                loadingDialog.dismiss();
            }

            @Override
            public void onSaveImg(String img_path,Bitmap bitmap) {
                onSaveSuccessListener.onSaveSuccess(imageSavePath,bitmap,img_path);
            }

        });
    }
    /**
     * 背景音量
     */
    public void setPlayerVolume(double money_volume) {
    }

    public String machine_id_video;
    public String user_code_video;
    public float downX;
    public float downY;
    public float moveX;
    public float moveY;
    /**
     * Records the window's type, position and URL for deletePlayer to reset. It shows the window
     * with its loading text and stops any earlier second player before replacing it.
     */
    public void initPlayer2(int type1,String url,int position) {
        play_type=type1;
        play_position=position;
        window_url = url;
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv),true);
        UtilMethod.setViewVisibility(findViewById(R.id.tv_load2),true);
        if (requestUtil2!=null){
            requestUtil2.stopPlay();
        }
         requestUtil2 = new RequestUtil(mContext);
        requestUtil2.initPlayer(window_url,findViewById(R.id.game_sv2),imageSavePath);
        requestUtil2.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                // The small window is always muted; the hide call is posted through runOnUiThread
                // so the view change runs on the main thread.
                requestUtil2.setMusic(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilMethod.setViewVisibility(findViewById(R.id.tv_load2),false);
                    }
                });

            }
            @Override
            public void onError() {

            }

            @Override
            public void onSaveImg(String img_path,Bitmap bitmap) {

            }

        });

    }


    public void deletePlayer() {

        // Ignored within 5000 ms of gift_time: with gift_time = 10000 ms, a call at 13000 returns
        // and one at 16000 closes the window. While gift_time is 0 the check never blocks.
        if (System.currentTimeMillis() - gift_time <=5000){
            return;
        }
        // Clears the drag offsets and the window's identifiers so the next initPlayer2 starts
        // fresh.
        moveX=0;
        moveY=0;
        machine_id_video="";
        user_code_video="";
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv),false);
        if (requestUtil2!=null){
            requestUtil2.stopPlay();
        }
        window_url ="";
        play_type=0;
    }

    /**
     * 保存图片
     */
    public void savePicture(String img_path) {
        // Only the main stream is captured, and nothing happens before initPlayer has run; the
        // result comes back through onSaveImg.
        if (requestUtil!=null){

        requestUtil.saveImg(img_path);
        }


    }

    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * 背景音乐是否打开
     */
    public void setBgMusic(boolean isMusic) {
        // The flag is kept so that onResume and the player's onSuccess can reapply it.
        this.is_music = isMusic;
        if (requestUtil!=null) {
            requestUtil.setMusic(is_music);
        }
    }

    /**
     * Both players are only stopped, so requestUtil stays non-null and a later onResume will not
     * rebuild the main player.
     */
    public void endRunnable() {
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
        if (danmakuUtil!=null){
            danmakuUtil.releaseDanmaku();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 清除保持屏幕长亮标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only the main player is muted on pause; setBgMusic in onResume restores it from
        // is_music.
        if (requestUtil!=null) {
            requestUtil.setMusic(false);
        }
        if (danmakuUtil!=null){
            danmakuUtil.pauseDanmaku();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();// 保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (danmakuUtil!=null){
            danmakuUtil.resumeDanmaku();
        }
        if (requestUtil != null) {
            // 播放背景音乐
            setBgMusic(is_music);
        } else {
            // The first resume builds the main player, since initView does not.
            initPlayer();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is also dismissed here in case the player never reported success or error.
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Time in milliseconds that deletePlayer compares against to hold the small window open for
     * five seconds.
     */
    public long gift_time = 0;
    public int play_type = 0;
    public int play_position = 0;
    public String window_url ="";
}
