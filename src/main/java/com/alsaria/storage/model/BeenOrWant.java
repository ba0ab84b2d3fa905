/*
 * ORMLite row for BEENORWANT_TRAVELS that pairs a destination id with an integer type, where the
 * field comment names the two kinds as been and want. The key is generated by the database on
 * insert, and travelId is stored as "" rather than null when never set.
 */
package com.alsaria.storage.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "BEENORWANT_TRAVELS")
public class BeenOrWant implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @DatabaseField(columnName = "KEY", generatedId = true, index = true)
    private int id;
    /**
     * 目的地id
     */
    @DatabaseField(columnName = "TRAVEL_ID", dataType = DataType.STRING)
    private String travelId = "";
    /**
     * 类型  去过 想去
     */
    @DatabaseField(columnName = "TRAVEL_TYPE", dataType = DataType.INTEGER)
    private int type;

    /**
     * ORMLite needs this no-arg constructor to build objects from rows it reads.
     */
    public BeenOrWant() {
    }

    public int getId() {
        return id;
    }

    public String getTravelId() {
        return travelId;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves id at 0 so that create lets the database assign the generated key.
     */
    public BeenOrWant(String travelId, int type) {
        this.travelId = travelId;
        this.type = type;
    }
}
