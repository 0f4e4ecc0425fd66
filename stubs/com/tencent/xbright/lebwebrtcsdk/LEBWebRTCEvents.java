/*
 * Stand-in for Tencent LEB WebRTC's player events: what the stand-in view reports, on the main thread.
 */
package com.tencent.xbright.lebwebrtcsdk;

public interface LEBWebRTCEvents {
    /** The local offer SDP is ready: the app sends it to the signalling server and hands back the answer. */
    void onEventCreated(String sdp);

    /** The remote answer was accepted and the connection is up. */
    void onEventConnected();

    /** The first frame is shown: the stream is playing. */
    void onEventSuccess();

    /** The stream could not be played (bad stream URL or answer SDP). */
    void onEventError();

    /** Playback was stopped. */
    void onEventDisconnect();
}
