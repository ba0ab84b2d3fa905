/*
 * A serializable bundle of share parameters that can only be created through the nested
 * ShareDataBuilder. The builder collects values through chained setters, and build() passes the
 * builder to the private constructor, which copies every field once. ShareData itself exposes only
 * getters, so a built instance cannot be changed through this class's own methods.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.io.Serializable;

public class ShareData implements Serializable {
    private String title;
    private String content;
    private String imageUrl;
    private String picPath;
    private String productUrl;
    private boolean purePic;
    private String productType;
    private String miniProjectName;
    private String miniProjectPath;
    private int miniprogramType;
    private String parentId;
    private String picThumbPath;
    private boolean isWXShare;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMiniProjectName() {
        return miniProjectName;
    }

    public String getMiniProjectPath() {
        return miniProjectPath;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getPicThumbPath() {
        return picThumbPath;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPurePic() {
        return purePic;
    }

    public boolean isWXShare() {
        return isWXShare;
    }

    /**
     * Private, so build() is the only way to create an instance. It copies all thirteen builder
     * fields. Values never set on the builder arrive as null, false or 0: a builder that only
     * called setTitle("t") yields title "t", purePic false and miniprogramType 0.
     */
    private ShareData(ShareDataBuilder builder){
        title = builder.title;
        content = builder.content;
        imageUrl = builder.imageUrl;
        picPath = builder.picPath;
        productUrl = builder.productUrl;
        purePic = builder.purePic;
        productType = builder.productType;
        miniProjectName = builder.miniProjectName;
        miniProjectPath = builder.miniProjectPath;
        miniprogramType = builder.miniprogramType;
        parentId = builder.parentId;
        picThumbPath = builder.picThumbPath;
        isWXShare = builder.isWXShare;
    }

    /**
     * Static, so it can be created with new ShareData.ShareDataBuilder() without a ShareData
     * instance. Its fields mirror ShareData's one for one. A new field has to be added here, in
     * the constructor copy and as a getter, or it will stay at its default.
     */
    public static class ShareDataBuilder{
        private String title;
        private String content;
        private String imageUrl;
        private String picPath;
        private String productUrl;
        private boolean purePic;
        private String productType;
        private String miniProjectName;
        private String miniProjectPath;
        private int miniprogramType;
        private String parentId;
        private String picThumbPath;
        private boolean isWXShare;

        /**
         * Each call makes a new ShareData from the builder's current values, so one builder can
         * produce several objects. Changes made after build() do not reach objects already built,
         * because the values were copied.
         */
        public ShareData build(){
            return new ShareData(this);
        }

        /**
         * Every setter returns this so that calls chain, as in setTitle(a).setContent(b).build().
         */
        public ShareDataBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareDataBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareDataBuilder setIsWXShare(boolean isWXShare) {
            this.isWXShare = isWXShare;
            return this;
        }

        public ShareDataBuilder setMiniProjectName(String miniProjectName) {
            this.miniProjectName = miniProjectName;
            return this;
        }

        public ShareDataBuilder setMiniProjectPath(String miniProjectPath) {
            this.miniProjectPath = miniProjectPath;
            return this;
        }

        public ShareDataBuilder setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
            return this;
        }

        public ShareDataBuilder setParentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public ShareDataBuilder setPicPath(String picPath) {
            this.picPath = picPath;
            return this;
        }

        public ShareDataBuilder setPicThumbPath(String picThumbPath) {
            this.picThumbPath = picThumbPath;
            return this;
        }

        public ShareDataBuilder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public ShareDataBuilder setProductUrl(String productUrl) {
            this.productUrl = productUrl;
            return this;
        }

        public ShareDataBuilder setPurePic(boolean purePic) {
            this.purePic = purePic;
            return this;
        }

        public ShareDataBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


    }
}
