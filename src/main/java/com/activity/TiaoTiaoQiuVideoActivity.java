/*
 * Abstract landscape game-page base: it reads the room settings passed in the intent, sets up the
 * loading dialog, danmaku, a looping countdown sound and a button click player, and leaves page
 * building to subclasses through initPageView. The main game stream is created on the first
 * onResume by initPlayer, and its success callback applies the music setting and closes the
 * loading dialog. A second interaction stream is swapped in by initPlayer2 and removed by
 * deletePlayer. Volume, rotation, music and screenshots all go through the main RequestUtil and do
 * nothing until it exists, and endRunnable releases the audio, video and danmaku resources.
 */
package com.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

import com.dialog.GameStartLoadingDialog;
import com.interfaces.OnSaveSuccessListener;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.GameMachineBean;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.UtilMethod;
import com.util.DanmakuUtil;
import com.util.RequestUtil;

/**
 * 接：BaseActivity（Child）
 * 作用：视频画面与播放逻辑
 */
public abstract class TiaoTiaoQiuVideoActivity extends BaseActivity {

    //游戏 视频画面: 桌面
    public float downX;//开始
    public float downY;//开始
    /**
     * Cleared to 0 by deletePlayer along with the interaction video identifiers.
     */
    public float moveX;//移动
    public float moveY;//移动
    private SoundPool soundPool;//游戏倒计时音乐
    private int timeMusic;//游戏倒计时音乐
    public MediaPlayer btnPlayer;//按钮音效
    /**
     * When an exit from the room succeeds, a subclass reads these to decide whether to load the
     * room with id is_jump_id instead of just closing.
     */
    public boolean is_jump = false;//推送跳房
    public String is_jump_id = "";//推送跳房
    public String imageSavePath = "";//视频：保存截图路径
    public DanmakuUtil danmakuUtil;//弹幕工具类
    public GameStartLoadingDialog gameStartLoadingDialog;//加载弹窗
    public GameMachineBean.GameGroupData groupData;//房间数据
    public String jumpStr;//跳转房间数据
    public boolean is_music = true;//是否开启游戏声音
    public boolean is_btn_music = true;//是否开启按钮音效
    public boolean is_chupiao_music = true;//是否开启出票音乐
    private RequestUtil requestUtil;//游戏视频
    private RequestUtil requestUtil2;//互动视频
    public String machine_id_video;//互动视频：机器标识
    public String user_code_video;//视频：用户识别码
    /**
     * True means the countdown loop is not sounding now; playTimeMusic only acts while it is true,
     * and stopTimeMusic sets it back, so repeated play calls cannot stack streams.
     */
    public boolean is_sound = true;//是否播放
    /**
     * Stays -1 until the first play; after that the same stream id is kept, so later plays resume
     * the paused loop instead of starting a new one.
     */
    public int streamID = -1;//游戏倒计时音乐
    /**
     * Address of the interaction stream now shown; initPlayer2 skips reloading when asked for the
     * same address, and deletePlayer empties it so that address can be opened again.
     */
    private String window_url="";//画面地址
    /**
     * Time in ms of the last interaction switch; deletePlayer returns without doing anything
     * within 5000 ms of it, e.g. a switch at t and a delete at t+3000 leaves the stream playing.
     */
    public long gift_time=0;//礼物时间

    @Override
    public int getLayoutId() {
        isRequestedOrientation = true;//开启横屏
        isGamePage = true;//开启游戏逻辑
        return R.layout.activity_moguicheng_machine;
    }

    @Override
    public void initView() {
        //隐藏互动视频
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv),false);
        //初始化ProgressDialog
        gameStartLoadingDialog = new GameStartLoadingDialog(mContext,1);
        gameStartLoadingDialog.show();
        //初始化弹幕
        danmakuUtil = new DanmakuUtil(mContext);
        danmakuUtil.initDanmaku(findViewById(R.id.dk_barrage));
        //获取系统设置
        groupData = GsonUtils.fromJson(getIntent().getStringExtra("groupData"),GameMachineBean.GameGroupData.class);
        //是否开启游戏声音
        if(TextUtils.equals("0",groupData.getUser_game_music())){
            is_music = false;
        }
        //是否开启按钮音效
        if(TextUtils.equals("0",groupData.getUser_button_sound())){
            is_btn_music = false;
        }
        //是否开启出票音乐
        if(TextUtils.equals("0",groupData.getUser_game_sound())){
            is_chupiao_music = false;
        }
        //初始化页面
        initPageView();
        //获取保存图片路径
        imageSavePath = UtilMethod.getOwnCacheDirectory(TiaoTiaoQiuVideoActivity.this, "qumali").getPath()+"/screenshot";
        //初始化游戏倒计时音乐
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // timeMusic is the sample id that playTimeMusic plays; the pool allows up to 10 streams on
        // the music channel.
        timeMusic = soundPool.load(TiaoTiaoQiuVideoActivity.this, R.raw.count_down_time, 1);
        //|-------按钮点击音效-------|
        btnPlayer = MediaPlayer.create(TiaoTiaoQiuVideoActivity.this, R.raw.btn);
    }

    /**
     * 播放游戏倒计时音乐
     */
    public void playTimeMusic(){
        // Loop count -1 makes the countdown repeat until paused; while it sounds, the game stream
        // volume drops to 30, and stopTimeMusic raises it back to 60.
        if(is_music && is_sound && streamID==-1){
            is_sound = false;
            streamID = soundPool.play(timeMusic, 1, 1, 0, -1, 1);
            //设置对战游戏音量
            setPlayerVolume(30);
        }else if(is_music && is_sound && streamID!=-1){
            //恢复播放
            is_sound = false;
            soundPool.resume(streamID);
            //设置对战游戏音量
            setPlayerVolume(30);
        }
    }
    /**
     * 停止游戏倒计时音乐
     */
    public void stopTimeMusic(){
        // Re-arms playback even if nothing played; pausing rather than stopping keeps streamID
        // valid for a later resume.
        is_sound = true;
        if(soundPool!=null && streamID!=-1){
            //暂停播放
            soundPool.pause(streamID);
        }
        //设置对战游戏音量
        setPlayerVolume(60);
    }

    //|------子View获取初始化--------|

    //初始化页面
    public abstract void initPageView();

    //|------音效处理---------------|

    /**
     * 播放按钮音效
     */
    public void playBtnMusic() {
        if (!is_btn_music) return;
        try {
            // A stopped MediaPlayer cannot start again without preparing, so a click during
            // playback releases it and builds a new prepared player; any exception is only printed
            // so a sound problem never breaks the click.
            if (btnPlayer.isPlaying()) {//正在播放
                //停止
               btnPlayer.stop();
               //释放占用的系统资源
               btnPlayer.release();
               //再次初始化音效
               btnPlayer = MediaPlayer.create(mContext, R.raw.btn);
            }
            //开启播放
            btnPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //|------操作方法----------------|

    /**
     * 设置游戏音量
     */
    public void setPlayerVolume(int volume) {
        // No effect before initPlayer has created the main player.
        if (requestUtil != null) {
            requestUtil.setVolume(volume);
        }
    }

    /**
     * 设置游戏视频画面旋转
     */
    public void setVideoRotation(boolean rotationState){
        if (requestUtil != null) {
            requestUtil.setVideoRotation(rotationState);
        }
    }

    /**
     * 播放器：初始化
     */
    public void initPlayer() {
        //初始化游戏视频画面
        requestUtil = new RequestUtil(mContext);
        // Binds the main stream to game_sv; both success and error close the loading dialog, and
        // only success reapplies the music setting.
        requestUtil.initPlayer(groupData.getMachine_live_url1(), findViewById(R.id.game_sv), imageSavePath);
        //游戏视频画面返回
        requestUtil.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                //直播初始化状态
                setBgMusic(is_music);
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onError() {
                gameStartLoadingDialog.dismiss();
            }

            @Override
            public void onSaveImg(String savePath, Bitmap bitmap) {
                // setSavePictureCallBack must have been called before a screenshot completes,
                // because the result goes straight to that listener.
                onSaveSuccessListener.onSaveSuccess(imageSavePath, bitmap, savePath);
            }
        });
    }

    /**
     * 播放器：其它视频初始化
     */
    public void initPlayer2(String window_url) {
        //地址为空
        if(TextUtils.isEmpty(window_url)) return;
        //没有发生任何变化
        if(TextUtils.equals(window_url,this.window_url)) return;
        //赋参数
        this.window_url = window_url;
        //显示互动视频
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv),true);
        // tv_load2 stays visible as a loading sign until the new stream reports success.
        UtilMethod.setViewVisibility(findViewById(R.id.tv_load2),true);
        //停止视频播放
        if (requestUtil2 != null) {
            // The old interaction player is stopped before it is replaced, so it does not keep
            // playing with no reference left.
            requestUtil2.stopPlay();
        }
        //初始化其它视频画面
        requestUtil2 = new RequestUtil(mContext);
        requestUtil2.initPlayer(window_url, findViewById(R.id.game_sv2), imageSavePath);
        //游戏视频画面返回
        requestUtil2.setOnUtilListener(new RequestUtil.RequestUtilImpl() {
            @Override
            public void onSuccess() {
                // The interaction stream is muted so only the main game audio is heard, and the
                // view change is posted to the UI thread.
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
            public void onSaveImg(String savePath, Bitmap bitmap) {

            }
        });
    }

    /**
     * 播放器：删除其它视频
     */
    public void deletePlayer() {
        //GIF播放中
        if((System.currentTimeMillis()-gift_time)<=5000){
            //等待GIF播放完毕
            return;
        }
        //赋参数
        moveX = 0;
        moveY = 0;
        // Emptied so later status requests no longer report an interaction video.
        machine_id_video = "";
        user_code_video = "";
        //没有显示互动视频
        UtilMethod.setViewVisibility(findViewById(R.id.cl_game_sv),false);
        //停止视频播放
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();
        }
        this.window_url="";
    }

    /**
     * 设置图片保存接口
     */
    OnSaveSuccessListener onSaveSuccessListener;
    public void setSavePictureCallBack(OnSaveSuccessListener onSaveSuccessListener){
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * 视频：调用截图
     * savePath : 保存路径地址
     */
    public void savePicture(String savePath){
        if(requestUtil!=null){
            // The image arrives later through the onSaveImg callback set in initPlayer.
            requestUtil.saveImg(savePath);
        }
    }

    /**
     * 播放游戏音乐
     */
    public void setBgMusic(boolean state){
        // The flag is stored even without a player, so onResume and the stream's success callback
        // can apply it later.
        is_music = state;
        if(requestUtil != null){
            requestUtil.setMusic(state);
        }
    }

    /**
     * 结束线程
     */
    public void endRunnable() {

        if(soundPool!=null){
            // Nulled after release so the null check in stopTimeMusic skips the pause afterwards.
            soundPool.release();
            soundPool = null;
        }

        if (requestUtil != null) {
            requestUtil.stopPlay();//停止播放
        }
        if (requestUtil2 != null) {
            requestUtil2.stopPlay();//停止播放
        }
        if(danmakuUtil!=null){
            danmakuUtil.releaseDanmaku();//释放弹幕
        }
        if (btnPlayer != null) {
            btnPlayer.release();//释放占用的系统资源
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消屏幕常亮
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //停止播放
        if(requestUtil != null){
            // Mutes the stream without touching is_music, so onResume restores the user's own
            // setting.
            requestUtil.setMusic(false);
        }
        if(danmakuUtil!=null){
            danmakuUtil.pauseDanmaku();//暂停弹幕
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //开始播放
        if(requestUtil != null) {
            // The first resume creates the player; later resumes only reapply the music setting.
            setBgMusic(is_music);
        }else{
            //初始化播放地址
            initPlayer();
        }
        if(danmakuUtil!=null){
            danmakuUtil.resumeDanmaku();//继续弹幕
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //显示加载动画
        if( loadingUtil != null){
            loadingUtil.showLoading();
        }
    }

}
