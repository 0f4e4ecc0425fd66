package com.view;

import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCEvents;

/**
 * Adapter over the WebRTC player events: the offer, success and error callbacks are the ones screens override;
 * the rest do nothing.
 */
public class MyLEBWebRTCEvents implements LEBWebRTCEvents {
    @Override
    public void onEventCreated(String sdp) {
    }

    @Override
    public void onEventConnected() {
    }

    @Override
    public void onEventSuccess() {
    }

    @Override
    public void onEventError() {
    }

    @Override
    public void onEventDisconnect() {
    }
}
