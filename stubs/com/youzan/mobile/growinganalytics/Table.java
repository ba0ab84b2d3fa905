package com.youzan.mobile.growinganalytics;

/**
 * Stand-in for the tables of Youzan's growing-analytics library (not served), as
 * app.analytics.core.AnalyticsDatabase names them.
 */
public enum Table {
    EVENTS, CRASH, PROF;

    public String getTableName() {
        return name().toLowerCase();
    }
}
