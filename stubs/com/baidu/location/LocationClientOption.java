package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served). GPS, coordinate type, scan span and address
 * act; the other options are accepted and have no effect here.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isOpenGps() { return openGps; }
    /** "bd09ll" gives Baidu coordinates; anything else GCJ-02. */
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }
    /** At 1000 ms or more a fix is reported every span until stop; below, once. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public boolean isNeedAddress() { return needAddress; }

    public void setLocationMode(LocationMode mode) { }
    public void setLocationNotify(boolean notify) { }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void setIgnoreKillProcess(boolean ignore) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setEnableSimulateGps(boolean enable) { }
    public void disableCache(boolean disable) { }
}
