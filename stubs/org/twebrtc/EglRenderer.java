/*
 * Stand-in for Tencent LEB WebRTC's org.twebrtc.EglRenderer: only the ScaleType names the app passes to the view.
 */
package org.twebrtc;

public class EglRenderer {
    /** How a frame fills the view. */
    public enum ScaleType {
        SCALE_FILL, SCALE_ASPECT_FIT, SCALE_ASPECT_FILL
    }
}
