/*
 * Response model for an app version check: the inner Data object carries one version record
 * (version string, download address, mandatory-update flag and timestamps), and the status fields
 * come from BaseResponse.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import app.network.http.BaseResponse;

public class AppVersionModel extends BaseResponse {


    private Data data;

    /**
     * Stays null when the response carried no data object.
     */
    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing AppVersionModel; the
     * fields are public and each getter returns its field unchanged.
     */
    public class Data {
        public String appType;
        public int id;
        public boolean isCurrentVersion;
        public boolean isDelete;
        public long latestBuildTime;
        public boolean mandatoryUpdate;
        public String versionDescribe;
        public String appVersion;
        public long updateTime;
        public long createTime;
        public String downloadUrl;

        public String getAppType() {
            return appType;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getId() {
            return id;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getVersionDescribe() {
            return versionDescribe;
        }

        public boolean isCurrentVersion() {
            return isCurrentVersion;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public boolean isMandatoryUpdate() {
            return mandatoryUpdate;
        }
    }
}
