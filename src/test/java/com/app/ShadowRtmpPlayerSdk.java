/*
 * Replaces the methods of com.aldavia.RtmpPlayerSdk in Robolectric runs, sending each call to the
 * static RtmpPlayerNatives method of the same purpose. The handle returned by Create is passed
 * back by the player into every later call, up to Delete. SetContext alone forwards nothing.
 */
package com.app;

import android.content.Context;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rtmp_player_sdk.RtmpPlayerNatives;

/**
 * The host's part of the video stand-in (robolectric.properties names it): com.aldavia.RtmpPlayerSdk declares its
 * player functions native, and the JVM has no rtmp_player_sdk library to link them to, so they are bound here to the
 * stand-in in stubs/rtmp_player_sdk. (Robolectric instruments com.aldavia, which also turns the class's
 * System.loadLibrary into a no-op.)
 */
@Implements(className = "com.aldavia.RtmpPlayerSdk", isInAndroidSdk = false)
public class ShadowRtmpPlayerSdk {
    @Implementation
    protected void EnviromentInit() {
        // Takes no handle, so it can run before any player is created.
        RtmpPlayerNatives.environmentInit();
    }

    @Implementation
    protected long Create(Surface surface) {
        // The returned handle is the key every later call in this class passes through unchanged.
        return RtmpPlayerNatives.create(surface);
    }

    @Implementation
    protected void Delete(long handle) {
        // Forwarded last in a handle's life; calls after it receive a handle the natives have
        // already deleted.
        RtmpPlayerNatives.delete(handle);
    }

    @Implementation
    protected void UpdateSurface(long handle, Surface surface) {
        RtmpPlayerNatives.updateSurface(handle, surface);
    }

    @Implementation
    protected static int SetContext(Context context) {
        // Static, and answers 0 without touching RtmpPlayerNatives.
        return 0;
    }

    @Implementation
    protected void SetCacheMillsecs(long handle, int millis) {
        // Name kept as declared so Robolectric matches the SDK method; the cache value goes
        // through untouched.
        RtmpPlayerNatives.setCacheMillsecs(handle, millis);
    }

    @Implementation
    protected void Start(long handle, String url) {
        RtmpPlayerNatives.start(handle, url);
    }

    @Implementation
    protected void Stop(long handle) {
        RtmpPlayerNatives.stop(handle);
    }

    @Implementation
    protected void EnableAudioPlay(long handle, boolean enable) {
        RtmpPlayerNatives.enableAudioPlay(handle, enable);
    }

    @Implementation
    protected void SetVFlip(long handle, boolean vflip) {
        RtmpPlayerNatives.setVFlip(handle, vflip);
    }

    @Implementation
    protected int GetRtmpErrCode(long handle) {
        return RtmpPlayerNatives.getRtmpErrCode(handle);
    }

    @Implementation
    protected boolean IsVideoRendering(long handle) {
        return RtmpPlayerNatives.isVideoRendering(handle);
    }

    @Implementation
    protected void SetAudioVolume(long handle, int volume) {
        RtmpPlayerNatives.setAudioVolume(handle, volume);
    }

    @Implementation
    protected int GetWidth(long handle) {
        return RtmpPlayerNatives.getWidth(handle);
    }

    @Implementation
    protected int GetHeight(long handle) {
        return RtmpPlayerNatives.getHeight(handle);
    }

    @Implementation
    protected int ReadSnapData(long handle, byte[] data) {
        return RtmpPlayerNatives.readSnapData(handle, data);
    }

    @Implementation
    protected void SavePicture(long handle, String path) {
        RtmpPlayerNatives.savePicture(handle, path);
    }
}
