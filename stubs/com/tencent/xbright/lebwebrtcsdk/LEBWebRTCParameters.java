/*
 * Stand-in for Tencent LEB WebRTC's LEBWebRTCParameters: a small working replacement holding the settings this app
 * passes to the player. Only the stream URL is used by the stand-in view.
 */
package com.tencent.xbright.lebwebrtcsdk;

public class LEBWebRTCParameters {
    private String streamUrl;
    private int loggingSeverity;
    private boolean hwDecode;
    private int connectionTimeOutInMs;
    private int statsReportPeriodInMs;

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setLoggingSeverity(int loggingSeverity) {
        this.loggingSeverity = loggingSeverity;
    }

    public void enableHwDecode(boolean hwDecode) {
        this.hwDecode = hwDecode;
    }

    public void setConnectionTimeOutInMs(int connectionTimeOutInMs) {
        this.connectionTimeOutInMs = connectionTimeOutInMs;
    }

    public void setStatsReportPeriodInMs(int statsReportPeriodInMs) {
        this.statsReportPeriodInMs = statsReportPeriodInMs;
    }
}
