/*
 * ORMLite row for OFFLINE_TRAVELS that tracks a per-user destination download: a string key,
 * download range and total length, a state code, content, and an expiry in epoch seconds. The
 * five-argument constructor turns a text expiry into seconds through toDate. toDate accepts
 * dotted, dashed or slashed dates with an optional time, or a bare count of seconds. toDate never
 * throws; unparsable input yields the current time, so a bad expiry becomes "now".
 */
package com.alsaria.storage.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "OFFLINE_TRAVELS")
public class OfflineTravel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 唯一键
     */
    @DatabaseField(columnName = "KEY", id = true, index = true)
    private String key;
    /**
     * 目的地id
     */
    @DatabaseField(columnName = "TRAVEL_ID", dataType = DataType.STRING)
    private String travelId = "";
    /**
     * 用户id
     */
    @DatabaseField(columnName = "USER_ID", dataType = DataType.STRING)
    private String userId = "";
    /**
     * 每次文件下载范围
     */
    @DatabaseField(columnName = "RANGE", dataType = DataType.LONG)
    private long range;
    /**
     * 文件总长
     */
    @DatabaseField(columnName = "LENGTH", dataType = DataType.LONG)
    private long length;
    /**
     * 过期时间（秒）
     */
    @DatabaseField(columnName = "EXPIRES", dataType = DataType.LONG)
    private long expires;
    /**
     * 下载状态
     */
    @DatabaseField(columnName = "STATE", dataType = DataType.INTEGER)
    private int state = 0;
    /**
     * 内容
     */
    @DatabaseField(columnName = "CONTENT", dataType = DataType.STRING)
    private String content = "";

    public String getContent() {
        return content;
    }

    public long getExpires() {
        return expires;
    }

    public String getKey() {
        return key;
    }

    public long getLength() {
        return length;
    }

    public long getRange() {
        return range;
    }

    public int getState() {
        return state;
    }

    public String getTravelId() {
        return travelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Takes a boxed Long that unboxes into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setExpires(Long expires) {
        this.expires = expires;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setRange(long range) {
        this.range = range;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public OfflineTravel() {
    }

    /**
     * Milliseconds from toDate are divided by 1000 with truncation. For example, "1700000000"
     * gives Date(1700000000000), so expires is 1700000000. range, length and state remain 0.
     */
    public OfflineTravel(String key, String travelId, String userId, String expires, String content) {
        this.key = key;
        this.travelId = travelId;
        this.userId = userId;
        Date date = toDate(expires);
        if (date != null) {
            this.expires = date.getTime() / 1000;
        }
        this.content = content;
    }

    /**
     * 按分隔符推断日期格式并解析；不含分隔符时按秒级时间戳处理，解析失败返回当前时间
     */
    public static Date toDate(final String seconds) {
        // The separator checks run in order: "." is tested before "-", and "-" before "/". A
        // string holding several kinds of separator takes the first matching branch.
        final String pattern;
        try {
            if (seconds.contains(".")) {
                // The time pattern is used only when both a space and a colon appear. Otherwise
                // the date-only pattern is used, and SimpleDateFormat.parse reads the leading date
                // and ignores any trailing text.
                if (seconds.contains(" ") && seconds.contains(":")) {
                    pattern = "yyyy.MM.dd HH:mm:ss";
                } else {
                    pattern = "yyyy.MM.dd";
                }
            } else if (seconds.contains("-")) {
                if (seconds.contains(" ") && seconds.contains(":")) {
                    pattern = "yyyy-MM-dd HH:mm:ss";
                } else {
                    pattern = "yyyy-MM-dd";
                }
            } else if (!seconds.contains("/")) {
                // Only strings without ".", "-" or "/" reach this branch. Non-numeric or empty
                // text throws NumberFormatException, which is caught below. Counts above about
                // 9.2e15 overflow when multiplied by 1000.
                long epochSeconds = Long.parseLong(seconds);
                return new Date(epochSeconds * 1000);
            } else if (seconds.contains(" ") && seconds.contains(":")) {
                pattern = "yyyy/MM/dd HH:mm:ss";
            } else {
                pattern = "yyyy/MM/dd";
            }
            // SimpleDateFormat uses the default locale and time zone, so date strings are read as
            // device local time.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.parse(seconds);
        } catch (Exception e) {
            // The catch-all also covers a null argument, whose contains call throws
            // NullPointerException, so null also yields the current time.
            return new Date();
        }
    }

    @Override
    public String toString() {
        // Lists every persisted field, including content in full, and is meant for logging.
        return "OfflineTravel [key=" + key + ", travelId=" + travelId + ", userId=" + userId + ", range=" + range + ", length=" + length + ", expires="
                + expires + ", state=" + state + ", content=" + content + "]";
    }
}
