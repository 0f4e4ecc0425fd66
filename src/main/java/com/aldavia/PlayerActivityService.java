/*
 * Background playback service that holds one RtmpPlayerSdk and exposes it to bound clients through
 * PlayerBinder. Start first makes the service foreground with an ongoing notification and takes a
 * partial wake lock. It then creates the player on the given Surface and starts the URL with
 * audio. is_playing_ gates every step: Start does nothing while playing, and Stop and the getters
 * do nothing when not playing. Binder Stop only ends playback; the notification and wake lock are
 * released in onDestroy.
 */
package com.aldavia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Surface;

import androidx.core.app.NotificationCompat;

public class PlayerActivityService extends Service {
    private NotificationCompat.Builder noti_builder_;
    private NotificationManager noti_manager_;
    PowerManager.WakeLock wake_lock_;
    RtmpPlayerSdk rtmp_player_sdk_;
    PlayerBinder play_binder_ = null;
    String play_url_;
    /**
     * Set only after the player has been started, and cleared before it is stopped.
     */
    boolean is_playing_ = false;

    public PlayerActivityService() {
        play_binder_ = new PlayerBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return play_binder_;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before leaving the foreground, the reverse of Start's order.
        StopRtmpPlay();
        StopActivityLive();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void StartRtmpPlay(String url, Surface surface){
        if(is_playing_) return;
        // A new native player is built for every start and freed in StopRtmpPlay, so each play
        // session binds one Surface.
        rtmp_player_sdk_ = new RtmpPlayerSdk(surface);
        rtmp_player_sdk_.Start(url, true);
        is_playing_ = true;
    }

    private void StopRtmpPlay(){
        if(!is_playing_) return;
        // The flag is cleared before Stop and Delete, so getters called in the meantime return
        // their not-playing values.
        is_playing_ = false;
        if(rtmp_player_sdk_ != null){
            rtmp_player_sdk_.Stop();
            rtmp_player_sdk_.Delete();
            rtmp_player_sdk_ = null;
        }
    }

    private void StartActivityLive(){
        //先启动前台服务
        noti_manager_ = (NotificationManager)this.getSystemService(Service.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O onward; older versions build the notification
        // without one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            noti_manager_.createNotificationChannel(new NotificationChannel("PlayerActivityService", "PlayerActivityService", NotificationManager.IMPORTANCE_LOW));
        }
        noti_builder_ = new NotificationCompat.Builder(this, "PlayerActivityService");
        noti_builder_.setSmallIcon(android.R.drawable.ic_media_play);
        noti_builder_.setContentText("正在播放");
        noti_builder_.setOngoing(true);
        // Notification id 1 is reused on each call, so repeated starts update the same
        // notification.
        startForeground(1, noti_builder_.build());

        {
            // Any lock still held from an earlier start is released before a new one replaces it.
            if(wake_lock_ != null && wake_lock_.isHeld()){
                wake_lock_.release();
            }
            PowerManager power_manager = (PowerManager)this.getSystemService(Service.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off; it is taken without a
            // timeout and stays held until StopActivityLive.
            wake_lock_ = power_manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PlayerActivityService");
            if(wake_lock_ != null){
                wake_lock_.acquire();
            }
        }
    }

    private void StopActivityLive(){
        // Passing true also removes the notification.
        stopForeground(true);

        {
            if(wake_lock_ != null){
                wake_lock_.release();
                wake_lock_ = null;
            }
        }
    }

    public class PlayerBinder extends Binder{
        public boolean IsPlaying(String url){
            String now_url = play_url_;
            // Reports whether any stream is playing; the url argument does not change the result.
            return is_playing_;
        }

        public void Start(String url, Surface surface){
            if(!is_playing_){
                StartActivityLive();
                StartRtmpPlay(url, surface);
            }
        }

        public void Stop(){
            if(is_playing_){
                StopRtmpPlay();
            }
        }

        public int GetErrCode(){
            // -1 marks no active player; otherwise the player's own error code is returned.
            if(!is_playing_) return -1;
            if(rtmp_player_sdk_ == null) return -1;
            return rtmp_player_sdk_.GetErrCode();
        }

        public int GetWidth(){
            // 0 is returned for width, and below for height, when there is no active player.
            if(!is_playing_) return 0;
            if(rtmp_player_sdk_ == null) return 0;
            return rtmp_player_sdk_.GetWidth();
        }

        public int GetHeight(){
            if(!is_playing_) return 0;
            if(rtmp_player_sdk_ == null) return 0;
            return rtmp_player_sdk_.GetHeight();
        }

    }
}
