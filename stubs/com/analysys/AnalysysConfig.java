/*
 * Each setter only stores its value, and toString is the one place the fields are read, so none of
 * these settings changes anything here, whereas in the Analysys SDK they configure what the agent
 * collects and how it uploads.
 */
package com.analysys;

/**
 * Stand-in for the Analysys SDK's start-up configuration (not served): keeps what
 * app.ui.AnalyticsInitializer sets; AnalysysAgent.init logs it.
 */
public class AnalysysConfig {

    private String appKey;
    private String channel;
    private boolean autoProfile;
    private boolean autoTrackClick;
    private boolean autoInstallation;
    private EncryptEnum encryptType;
    private boolean allowTimeCheck;
    private long maxDiffTimeInterval;
    private boolean autoHeatMap;
    private boolean autoTrackPageView;
    private boolean autoTrackFragmentPageView;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAutoProfile(boolean autoProfile) {
        this.autoProfile = autoProfile;
    }

    public void setAutoTrackClick(boolean autoTrackClick) {
        this.autoTrackClick = autoTrackClick;
    }

    public void setAutoInstallation(boolean autoInstallation) {
        this.autoInstallation = autoInstallation;
    }

    public void setEncryptType(EncryptEnum encryptType) {
        this.encryptType = encryptType;
    }

    public void setAllowTimeCheck(boolean allowTimeCheck) {
        this.allowTimeCheck = allowTimeCheck;
    }

    public void setMaxDiffTimeInterval(long maxDiffTimeInterval) {
        this.maxDiffTimeInterval = maxDiffTimeInterval;
    }

    public void setAutoHeatMap(boolean autoHeatMap) {
        this.autoHeatMap = autoHeatMap;
    }

    public void setAutoTrackPageView(boolean autoTrackPageView) {
        this.autoTrackPageView = autoTrackPageView;
    }

    public void setAutoTrackFragmentPageView(boolean autoTrackFragmentPageView) {
        this.autoTrackFragmentPageView = autoTrackFragmentPageView;
    }

    @Override
    public String toString() {
        return "appKey=" + appKey + " channel=" + channel + " encrypt=" + encryptType + " maxDiffTime=" + maxDiffTimeInterval
                + " auto(profile=" + autoProfile + " click=" + autoTrackClick + " install=" + autoInstallation
                + " timeCheck=" + allowTimeCheck + " heatMap=" + autoHeatMap + " page=" + autoTrackPageView
                + " fragment=" + autoTrackFragmentPageView + ")";
    }
}
