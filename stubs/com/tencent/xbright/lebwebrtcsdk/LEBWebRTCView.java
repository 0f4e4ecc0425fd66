/*
 * Stand-in for Tencent LEB WebRTC's LEBWebRTCView: only its snapshot callback.
 */
package com.tencent.xbright.lebwebrtcsdk;

import android.graphics.Bitmap;

public interface LEBWebRTCView {
    interface SnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }
}
