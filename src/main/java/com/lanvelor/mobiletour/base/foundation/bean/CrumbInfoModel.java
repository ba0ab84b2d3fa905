/*
 * A response model in which datas holds Datas groups. Each group carries two separate Info lists,
 * infos and list, plus group-level strings and a last-page flag. Info is a flat record with many
 * optional fields: some are public and read directly, and the rest go through getters and setters.
 * An Info can point to further Info objects through leftProduct, rightProduct and moreProduct. It
 * can be duplicated wholesale with clone() or in part with copy(). All three types implement
 * Serializable, so Java serialization writes an Info together with every Info it links to.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.network.http.BaseResponse;

/**
 * Inherits the shared response fields from BaseResponse and adds only the datas list.
 */
public class CrumbInfoModel extends BaseResponse implements Serializable {

    /**
     * Null after the no-argument constructor until something assigns it, so callers must check for
     * null before iterating.
     */
    private List<Datas> datas;


    /**
     * Static nested, so an Info can be created without a CrumbInfoModel. Implementing Cloneable is
     * what lets Object.clone() in the override below succeed instead of throwing
     * CloneNotSupportedException.
     */
    public static class Info implements Serializable , Cloneable {
        private String id;

        /**
         * A separate field from image and large_image. copy() carries all three across.
         */
        private String ipad_image;

        private String image;

        /**
         * Public and distinct from the private image field. No method in this class reads or
         * writes it.
         */
        public String images;

        /**
         * Null until assigned. clone() copies only the array reference, so a clone and its
         * original share one array.
         */
        public String[] subjectName;
        /**
         * Held as a String, like price, so any arithmetic needs the caller to parse it first.
         */
        private String market_price;

        /**
         * A primitive long that defaults to 0 when never set.
         */
        private long left_time;

        /**
         * Public, yet also wrapped by getCashBack and setCashBack, so both paths touch the same
         * int. Its default is 0.
         */
        public int cashBack;//返现金额

        private long commentCount;

        private String title;
        /**
         * Public and separate from the private title and productName fields. copy() does not carry
         * it over.
         */
        public String name;
        public String hotelDetailUrl;
        public String is_valid;
        public String level;
        private String branchType;
        public String tabName;
        private String destName;
        public String distance;
        private String cityName;
        private String price;

        /**
         * A primitive int that defaults to 0, unlike the String id fields, which default to null.
         */
        private int productId;

        private String productType;

        private String productName;

        public String comeFrom;

        private String productDestId;

        private String content;

        /**
         * Starts at 0 for each new Info. clone() carries the current value over, while copy()
         * leaves the target's value alone.
         */
        public int itemIndex = 0;
        public String destDistrictName;

        public String districtName;
        public String star;
        public String subChannel;
        public boolean promotionFlag;
        public boolean recommend;
        public String recBatchId;
        /**
         * Created empty with every Info, so it is non-null right after construction. A clone
         * shares this same list object, so a tag added through either object shows up in both.
         */
        public List<String> tagNames = new ArrayList<>();
        public String reduction;
        public String seckillEnd;
        public String seckillStart;
        public boolean hasMoreItem;
        /**
         * A shallow copy through Object.clone(). Primitives and String references are duplicated,
         * but tagNames, subjectName and the linked leftProduct, rightProduct and moreProduct
         * objects stay shared with the original. Because the return type is Object, callers cast
         * the result to Info and handle CloneNotSupportedException.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * The private counterpart to the public distance field. Each has its own value, and
         * neither is derived from the other here.
         */
        private String distanceStr;

        private String keyword;

        private String url;

        private String type;

        private String fromDest;//来自目的地

        private String fromDestId;

        private int my_flag;//标记

        private String search_type;

        private int my_Drawable;//标记的图片

        /**
         * created_time, begin_time and end_time are kept as raw strings. Nothing in this class
         * parses them or checks their order.
         */
        private String created_time;

        private String end_time;

        private String begin_time;

        private String active_status;

        private String active_image;

        private String active_url;

        private String stock;

        private String online;

        private String groupSiteId;

        /**
         * Independent of productType and toProductType. Each has its own accessors, and none is
         * computed from another here.
         */
        private String productTypeStr;

        public String checkInInfo;

        /**
         * A primitive int that defaults to 0, whereas orderCount below is a String.
         */
        private int buyCount;

        private String orderCount;
        /**
         * Read by isEmptyObject() and written by setEmptyObject(). It is false unless set.
         */
        private boolean isEmptyObject;

        private String imageRatio;
        public boolean forPhone;

        private String seckillStatus;

        /**
         * copy() carries object_id and sub_object_id together, so a copied Info keeps both ids in
         * step.
         */
        private String object_id;

        private String sub_object_id;//子产品id

        private String seq;

        private String pindao;

        private String toProductType;

        /**
         * Written through setIsMoreObject() and read by isMoreObject(). It defaults to false.
         */
        private boolean isMoreObject;
        /**
         * One of five parallel text fields, each with its own getter and setter.
         */
        private String back_word1;//文案一
        private String back_word2;//2
        private String back_word3;//3
        private String back_word4;
        private String back_word5;

        private String keyword_type;
        private String large_image;
        /**
         * A primitive float that defaults to 0.0f when no score is set.
         */
        private float avgScore;

        public String activity;
        public String all_channel;
        public String categoryName;
        public String commentGood;
        public boolean isHotSearch;
        public String legoTitle;
        public boolean orderTodayAble;
        /**
         * Set explicitly to false, which matches the Java default for booleans.
         */
        public boolean isRN = false;

        /**
         * Links to further Info objects and starts as null. clone() shares these links rather than
         * copying them, and copy() ignores them.
         */
        public Info leftProduct, rightProduct, moreProduct;

        public String imgUrl;

        /**
         * Only the field initializers run here, leaving tagNames as an empty list, itemIndex at 0
         * and every other field at its default.
         */
        public Info() {
        }

        /**
         * Copies fourteen fields from this Info into the given target, one getter/setter pair
         * each. The target's other fields, including every public field, keep whatever they held.
         * The direction matters: a.copy(b) overwrites b and leaves a unchanged. Passing null
         * throws NullPointerException at the first setter call. Strings are immutable, so sharing
         * their references leaves the two objects independent for these fields.
         */
        public void copy(Info info) {
            info.setKeyword(getKeyword());
            info.setTitle(getTitle());
            info.setContent(getContent());
            info.setPrice(getPrice());
            info.setMarket_price(getMarket_price());
            info.setUrl(getUrl());
            info.setImage(getImage());
            info.setType(getType());
            info.setObject_id(getObject_id());
            info.setSub_object_id(getSub_object_id());
            info.setSearch_type(getSearch_type());
            info.setKeyword_type(getKeyword_type());
            info.setLarge_image(getLarge_image());
            info.setIpad_image(getIpad_image());
        }

        public String getActive_image() {
            return active_image;
        }

        public String getActive_status() {
            return active_status;
        }

        public String getActive_url() {
            return active_url;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public String getBack_word1() {
            return back_word1;
        }

        public String getBack_word2() {
            return back_word2;
        }

        public String getBack_word3() {
            return back_word3;
        }

        public String getBack_word4() {
            return back_word4;
        }

        public String getBack_word5() {
            return back_word5;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getBranchType() {
            return branchType;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public int getCashBack() {
            return cashBack;
        }

        public String getCityName() {
            return cityName;
        }

        public long getCommentCount() {
            return commentCount;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getDestName() {
            return destName;
        }

        public String getDistanceStr() {
            return distanceStr;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getFromDest() {
            return fromDest;
        }

        public String getFromDestId() {
            return fromDestId;
        }

        public String getGroupSiteId() {
            return groupSiteId;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImageRatio() {
            return imageRatio;
        }

        public String getIpad_image() {
            return ipad_image;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getKeyword_type() {
            return keyword_type;
        }

        public String getLarge_image() {
            return large_image;
        }

        public long getLeft_time() {
            return left_time;
        }

        public String getMarket_price() {
            return market_price;
        }

        public int getMy_Drawable() {
            return my_Drawable;
        }

        public int getMy_flag() {
            return my_flag;
        }

        public String getObject_id() {
            return object_id;
        }

        public String getOnline() {
            return online;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public String getPindao() {
            return pindao;
        }

        public String getPrice() {
            return price;
        }

        public String getProductDestId() {
            return productDestId;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductType() {
            return productType;
        }

        public String getProductTypeStr() {
            return productTypeStr;
        }

        public String getSearch_type() {
            return search_type;
        }

        public String getSeckillStatus() {
            return seckillStatus;
        }

        public String getSeq() {
            return seq;
        }

        public String getStock() {
            return stock;
        }

        public String getSub_object_id() {
            return sub_object_id;
        }

        public String getTitle() {
            return title;
        }

        public String getToProductType() {
            return toProductType;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Boolean getter named after the field itself. Its setter drops the "is" prefix and is
         * called setEmptyObject.
         */
        public boolean isEmptyObject() {
            return isEmptyObject;
        }

        public boolean isMoreObject() {
            return isMoreObject;
        }

        public void setActive_image(String active_image) {
            this.active_image = active_image;
        }

        public void setActive_status(String active_status) {
            this.active_status = active_status;
        }

        public void setActive_url(String active_url) {
            this.active_url = active_url;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public void setBack_word1(String back_word1) {
            this.back_word1 = back_word1;
        }

        public void setBack_word2(String back_word2) {
            this.back_word2 = back_word2;
        }

        public void setBack_word3(String back_word3) {
            this.back_word3 = back_word3;
        }

        public void setBack_word4(String back_word4) {
            this.back_word4 = back_word4;
        }

        public void setBack_word5(String back_word5) {
            this.back_word5 = back_word5;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setBranchType(String branchType) {
            this.branchType = branchType;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public void setCashBack(int cashBack) {
            this.cashBack = cashBack;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCommentCount(long commentCount) {
            this.commentCount = commentCount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public void setDistanceStr(String distanceStr) {
            this.distanceStr = distanceStr;
        }

        public void setEmptyObject(boolean isEmptyObject) {
            this.isEmptyObject = isEmptyObject;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFromDest(String fromDest) {
            this.fromDest = fromDest;
        }

        public void setFromDestId(String fromDestId) {
            this.fromDestId = fromDestId;
        }

        public void setGroupSiteId(String groupSiteId) {
            this.groupSiteId = groupSiteId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageRatio(String imageRatio) {
            this.imageRatio = imageRatio;
        }

        public void setIpad_image(String ipad_image) {
            this.ipad_image = ipad_image;
        }

        /**
         * Writes isMoreObject, which is read back through isMoreObject().
         */
        public void setIsMoreObject(boolean isMoreObject) {
            this.isMoreObject = isMoreObject;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setKeyword_type(String keyword_type) {
            this.keyword_type = keyword_type;
        }

        public void setLarge_image(String large_image) {
            this.large_image = large_image;
        }

        public void setLeft_time(long left_time) {
            this.left_time = left_time;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setMy_Drawable(int my_Drawable) {
            this.my_Drawable = my_Drawable;
        }

        public void setMy_flag(int my_flag) {
            this.my_flag = my_flag;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        /**
         * Writes the pindao field that getPindao() returns.
         */
        public void setPingdao(String pindao) {
            this.pindao = pindao;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductDestId(String productDestId) {
            this.productDestId = productDestId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setProductTypeStr(String productTypeStr) {
            this.productTypeStr = productTypeStr;
        }

        public void setSearch_type(String search_type) {
            this.search_type = search_type;
        }

        public void setSeckillStatus(String seckillStatus) {
            this.seckillStatus = seckillStatus;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setSub_object_id(String sub_object_id) {
            this.sub_object_id = sub_object_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToProductType(String toProductType) {
            this.toProductType = toProductType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested group of Info items. infos and list are two independent lists with their own
     * accessors. Neither is created here, so both are null until set, and setting one never
     * changes the other.
     */
    public static class Datas implements Serializable {

        private List<Info> infos;
        private List<Info> list;

        private String created_time;

        private String count;

        private String tag_code;

        private String relateId;

        private String tag_name;

        private String id;

        /**
         * Paging flag, false by default. It is read by isLastPage() and written by setLastPage().
         */
        private boolean isLastPage;

        public String getCount() {
            return count;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through the result
         * affect this Datas.
         */
        public List<Info> getInfos() {
            return infos;
        }

        public List<Info> getList() {
            return list;
        }

        public String getRelateId() {
            return relateId;
        }

        public String getTag_code() {
            return tag_code;
        }

        public String getTag_name() {
            return tag_name;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list are visible through
         * getInfos().
         */
        public void setInfos(List<Info> infos) {
            this.infos = infos;
        }

        /**
         * The parameter is named lastPage, so the assignment needs no "this." to reach the field.
         */
        public void setLastPage(boolean lastPage) {
            isLastPage = lastPage;
        }

        /**
         * Keeps the caller's list reference, just as setInfos does, without touching infos.
         */
        public void setList(List<Info> list) {
            this.list = list;
        }

        public void setRelateId(String relateId) {
            this.relateId = relateId;
        }

        public void setTag_code(String tag_code) {
            this.tag_code = tag_code;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public Datas() {

        }
    }

    public CrumbInfoModel() {
    }

    public List<Datas> getDatas() {
        return datas;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getDatas().
     */
    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }
}
