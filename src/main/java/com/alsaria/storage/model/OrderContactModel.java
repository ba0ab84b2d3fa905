package com.alsaria.storage.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 下单常用联系人。Rows are rebuilt empty on upgrades from below version 10.
 */
public class OrderContactModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    public int id;
    /**
     * 联系人姓名
     */
    @DatabaseField(columnName = "NAME")
    public String name;
    /**
     * 联系人手机号
     */
    @DatabaseField(columnName = "MOBILE")
    public String mobile;
}
