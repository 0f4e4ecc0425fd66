/*
 * Java wrapper over a native RTMP player, loaded from the rtmp_player_sdk library when the class
 * is first used. The constructor creates a native player bound to a Surface and keeps its handle,
 * and each instance method passes that handle to a matching native method. A zero handle means no
 * player: most wrappers then skip the call and return 0, false or nothing. Delete resets the
 * handle to zero, so later guarded calls are skipped. Start stores the URL and audio flag so
 * Refresh can restart with the same settings.
 */
package com.aldavia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Surface;

public class RtmpPlayerSdk{
    static {
        // Runs once per class load; every native method below needs this library.
        System.loadLibrary("rtmp_player_sdk");
    }

    public static class PlayerState{
        public static final int kRtmpInit = 0;
        public static final int kRtmpConnecting = 1;
        public static final int kRtmpConnectSuccess = 2;
        public static final int kRtmpConnectFailed = 3;
        public static final int kRtmpRecvFailed = 4;
        public static final int kRtmpCodecUnSupported = 5;
    }

    public interface RtmpPlayerSdkListener{
        void OnRtmpFileEvent(int err_code, int event, String file_name);
    }

    /**
     * Package-visible and null by default; OnFileEvent forwards events only when it is set.
     */
    RtmpPlayerSdkListener listener_ = null;
    /**
     * Native player handle; 0 before creation and after Delete.
     */
    private long rtmp_handle_ = 0;
    private String rtmp_url_;
    private boolean is_enable_audio_ = true;

    public RtmpPlayerSdk(Surface surface){
        EnviromentInit();
        // A handle of 0 here leaves the instance inert for the guarded methods.
        rtmp_handle_ = Create(surface);
    }

    public void SetListener_(RtmpPlayerSdkListener listener){
        listener_ = listener;
    }

    public void Delete(){
        // The guard keeps a second Delete from passing a freed handle to native code.
        if(rtmp_handle_ != 0){
            Delete(rtmp_handle_);
            rtmp_handle_ = 0;
        }
    }

    public void UpdateSurface(Surface surface){
        UpdateSurface(rtmp_handle_, surface);
    }

    public void SetCacheMillsecs(int millsecs){
        if(rtmp_handle_ != 0){
            SetCacheMillsecs(rtmp_handle_, millsecs);
        }
    }

    public void Start(String rtmpUrl, boolean enable_audio_play){
        if(rtmp_handle_ != 0){
            rtmp_url_ = rtmpUrl;
            is_enable_audio_ = enable_audio_play;
            // Audio is enabled or disabled right after starting, using the stored flag.
            Start(rtmp_handle_, rtmp_url_);
            EnableAudioPlay(rtmp_handle_, is_enable_audio_);
        }
    }

    public void Stop(){
        if(rtmp_handle_ != 0){
            Stop(rtmp_handle_);
        }
    }

    public void Refresh(){
        // Restarts the stream using the URL and audio flag stored by the last Start.
        Stop(rtmp_handle_);
        Start(rtmp_handle_, rtmp_url_);
        EnableAudioPlay(rtmp_handle_, is_enable_audio_);
    }

    public void EnableAudio(boolean enable_audio_play){
        // Stored so that Refresh reapplies the same choice.
        is_enable_audio_ = enable_audio_play;
        EnableAudioPlay(rtmp_handle_, is_enable_audio_);
    }

    public void SetAudioVolume(int volume){
        SetAudioVolume(rtmp_handle_, volume);
    }

    public void SetVFlip(boolean is_vflip){
        SetVFlip(rtmp_handle_, is_vflip);
    }

    public Bitmap ReadSnapBitmap(){
        int width = GetWidth();
        int height = GetHeight();
        if (width <= 0 || height <= 0) return null;
        // Four bytes per pixel; for example, a 640 by 480 frame needs 1,228,800 bytes.
        int data_size = width * height * 4;
        byte[] data_array = new byte[data_size];
        int data_size_read = ReadSnapData(rtmp_handle_, data_array);
        if(data_size_read <= 0){
            return null;
        }
        int[] rgbs_int = new int[data_size/4];
        // bi walks bytes in steps of 4 while ii walks pixels. The first three bytes become red,
        // green and blue and the fourth is skipped, so every pixel is opaque; bytes (255, 0, 0,
        // any) become opaque red.
        for(int bi=0, ii=0; ii<data_size/4; ii++, bi+=4){
            rgbs_int[ii] = Color.rgb(ByteColorToInt(data_array[bi]), ByteColorToInt(data_array[bi+1]), ByteColorToInt(data_array[bi+2]));
        }
        // Pixels are laid out row by row with a stride equal to width.
        return Bitmap.createBitmap(rgbs_int, width, height, Bitmap.Config.ARGB_8888);
    }

    public void SavePicture(String path){
        if(rtmp_handle_ != 0){
            SavePicture(rtmp_handle_, path);
        }
    }

    public int GetErrCode(){
        if(rtmp_handle_ != 0){
            return GetRtmpErrCode(rtmp_handle_);
        }
        // 0 is returned when there is no native player.
        return 0;
    }

    public boolean IsVideoRendered(){
        if(rtmp_handle_ != 0){
            return IsVideoRendering(rtmp_handle_);
        }
        return false;
    }

    public int GetWidth(){
        if(rtmp_handle_ != 0){
            return GetWidth(rtmp_handle_);
        }
        return 0;
    }

    public int GetHeight(){
        if(rtmp_handle_ != 0){
            return GetHeight(rtmp_handle_);
        }
        return 0;
    }

    public static void SetAppContext(Context app_context){
    }

    ///internal
    public void OnFileEvent(int err_code, int event, String file_name){
        // Delivers file events to the registered listener, and drops them when none is set.
        if(listener_ != null) listener_.OnRtmpFileEvent(err_code, event, file_name);
    }

    public void OnRtmpEventInfo(int err_code, int fps, int bps){
    }

    public void OnAudioDataBuf(int pos, int data_len, byte[] data_array){
    }

    private int ByteColorToInt(byte b){
        // Converts a signed byte to the range 0..255. For -1 (0xFF), b >> 4 is -1, masked to 15,
        // times 16 gives 240, and adding the low nibble 15 gives 255.
        return (b >> 4 & 0x0f) * 16 + (b & 0x0f);
    }

    private native void EnviromentInit();
    private native long Create(Surface surface);
    private native void Delete(long player_handle);
    private native void UpdateSurface(long player_handle, Surface surface);
    private static native int SetContext(Context context);
    private native void SetCacheMillsecs(long player_handle, int cache_millsec);
    private native void Start(long player_handle, String rtmp_url);
    private native void Stop(long player_handle);
    private native void EnableAudioPlay(long player_handle, boolean enable_audio_play);
    private native void SetVFlip(long player_handle, boolean is_vflip);
    private native int GetRtmpErrCode(long player_handle);
    private native boolean IsVideoRendering(long player_handle);
    private native void SetAudioVolume(long player_handle, int volume);
    private native int GetWidth(long player_handle);
    private native int GetHeight(long player_handle);
    /**
     * Fills the array with frame bytes and returns a count; ReadSnapBitmap treats 0 or less as
     * failure.
     */
    private native int  ReadSnapData(long player_handle, byte[] data_array);
    private native void SavePicture(long player_handle, String path_file);
}
