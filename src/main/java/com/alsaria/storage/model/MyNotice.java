/*
 * ORMLite row for a product reminder: product, supplementary goods, branch, group and flash-sale
 * ids, plus reminder time and text, all stored as strings. The key is generated by the database,
 * so objects made with the seven-argument constructor receive it on create. DatabaseHelperOrmlite
 * creates this table with the other shared tables and drops it on upgrade below version 10.
 */
package com.alsaria.storage.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class MyNotice {

    /**
     * 主键
     */
    @DatabaseField(canBeNull = false, columnName = "MY_NOTICE_ID", generatedId = true)
    private long myNoticeId;
    /**
     * 产品ID
     */
    @DatabaseField(columnName = "PRODUCT_ID", dataType = DataType.STRING)
    private String productId;
    /**
     * 提醒时间
     */
    @DatabaseField(columnName = "NOTICE_TIME", dataType = DataType.STRING)
    private String noticeTime;
    /**
     * 提醒文案
     */
    @DatabaseField(columnName = "TEXT", dataType = DataType.STRING)
    private String noticeText;
    /**
     * 附属产品ID
     */
    @DatabaseField(columnName = "SUPP_GOOD_ID", dataType = DataType.STRING)
    private String suppGoodsId;
    /**
     * 主题ID
     */
    @DatabaseField(columnName = "BRANCH_TYPE", dataType = DataType.STRING)
    private String branchType;
    /**
     * 群组ID
     */
    @DatabaseField(columnName = "GROUP_ID", dataType = DataType.STRING)
    private String groupId;
    /**
     * 秒杀ID
     */
    @DatabaseField(columnName = "SEC_KILL_PK", dataType = DataType.STRING)
    private String seckillPk;

    public String getBranchType() {
        return branchType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSeckillPk() {
        return seckillPk;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getProductId() {
        return productId;
    }

    public String getSuppGoodsId() {
        return suppGoodsId;
    }

    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSeckillPk(String seckillPk) {
        this.seckillPk = seckillPk;
    }

    public void setSuppGoodsId(String suppGoodsId) {
        this.suppGoodsId = suppGoodsId;
    }

    /**
     * ORMLite uses this constructor to build objects from rows it reads; every field starts null
     * and myNoticeId 0.
     */
    public MyNotice() {
    }

    /**
     * Leaves myNoticeId at 0 so the database assigns it. noticeTime is kept as the given text and
     * is never parsed, so any format the caller uses is stored unchanged.
     */
    public MyNotice(String productId, String noticeTime, String noticeText, String suppGoodsId, String branchType, String groupId, String seckillPk) {
        this.productId = productId;
        this.noticeTime = noticeTime;
        this.noticeText = noticeText;
        this.suppGoodsId = suppGoodsId;
        this.branchType = branchType;
        this.groupId = groupId;
        this.seckillPk = seckillPk;
    }

}
