/*
 * ORMLite row for LOSC_TRAVELS that keeps a destination id with two string values, keyed by a long
 * time value rather than a generated id. Because time is the primary key, two records with the
 * same time map to the same row. All string fields default to "", so unset values are stored empty
 * rather than null.
 */
package com.alsaria.storage.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "LOSC_TRAVELS")
public class Losc implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 目的地id
     */
    @DatabaseField(columnName = "TRAVEL_ID", dataType = DataType.STRING)
    private String travelId = "";
    /**
     * losc in
     */
    @DatabaseField(columnName = "LOSC_IN", dataType = DataType.STRING)
    private String loscIn = "";
    /**
     * losc out
     */
    @DatabaseField(columnName = "LOSC_OUT", dataType = DataType.STRING)
    private String loscOut = "";
    /**
     * 主键
     */
    @DatabaseField(columnName = "TIME", dataType = DataType.LONG, id = true, index = true)
    private long time = 0;

    public String getLoscIn() {
        return loscIn;
    }

    public String getLoscOut() {
        return loscOut;
    }

    public long getTime() {
        return time;
    }

    public String getTravelId() {
        return travelId;
    }

    public void setLoscIn(String loscIn) {
        this.loscIn = loscIn;
    }

    public void setLoscOut(String loscOut) {
        this.loscOut = loscOut;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    @Override
    public String toString() {
        // Lists all four fields and is meant for logging.
        return "Losc [travelId=" + travelId + ", loscIn=" + loscIn + ", loscOut=" + loscOut + ", time=" + time + "]";
    }

    /**
     * ORMLite needs a no-arg constructor to build objects when reading rows.
     */
    public Losc() {
    }

    /**
     * The caller must supply a distinct time, since it becomes the primary key. A second record
     * with an equal time would target the same row.
     */
    public Losc(String travelId, String loscIn, String loscOut, long time) {
        this.travelId = travelId;
        this.loscIn = loscIn;
        this.loscOut = loscOut;
        this.time = time;
    }

}
