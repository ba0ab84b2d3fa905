/*
 * ORMLite row for DB_CACHE that holds string content under a unique cache key, together with
 * creation and expiry values. The public constructor stamps the creation value from the current
 * clock. The private no-arg constructor lets ORMLite build objects when reading rows. The COLUMN_
 * constants repeat the column names used in the annotations.
 */
package com.alsaria.storage.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "DB_CACHE")
public class DbCache implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Definition for column "CACHE_KEY" in the  table
     */
    public static final String COLUMN_KEY = "CACHE_KEY";

    /**
     * Definition for column "CONTENT" in the  table
     */
    public static final String COLUMN_CONTENT = "CONTENT";

    /**
     * Definition for column "CREATED_SECONDS" in the  table
     */
    public static final String COLUMN_CREATED_TIME = "CREATED_SECONDS";

    /**
     * Definition for column "expires" in the  table
     */
    public static final String COLUMN_EXPIRES = "expires";

    public static final Long DEFAULT_EXPIRES_TIME = 4413686784L;

    /**
     * cacheKey is the primary key, so there is at most one row per key, and storing under an
     * existing key conflicts with that row.
     */
    @DatabaseField(columnName = "CACHE_KEY", id = true, index = true)
    private String cacheKey;

    @DatabaseField(columnName = "CONTENT", dataType = DataType.LONG_STRING)
    private String content;

    /**
     * Holds Date.getTime(), which counts milliseconds since the epoch. A value near
     * 1,700,000,000,000 therefore means roughly 1,700,000,000 seconds.
     */
    @DatabaseField(columnName = "CREATED_SECONDS")
    private Long createdSeconds;

    @DatabaseField(columnName = "expires")
    private Long expires;

    /**
     * expires is stored exactly as passed; its unit is chosen by the caller, and nothing here
     * compares it with createdSeconds.
     */
    public DbCache(String cacheKey, String content, Long expires) {
        this.cacheKey = cacheKey;
        this.content = content;
        this.createdSeconds = Long.valueOf((new Date()).getTime());
        this.expires = expires;
    }


    /**
     * (key)
     */
    public String getCacheKey() {
        return this.cacheKey;
    }

    /**
     * (content)
     */
    public String getContent() {
        return this.content;
    }

    /**
     * (created_time)
     */
    public Long getCreatedSeconds() {
        return this.createdSeconds;
    }

    /**
     *  (expires)
     */
    public Long getExpires() {
        return this.expires;
    }


    /**
     * (key)
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * (content)
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * (created_time)
     */
    public void setCreatedSeconds(Long createdSeconds) {
        this.createdSeconds = createdSeconds;
    }

    /**
     * (expires)
     */
    public void setExpires(Long expires) {
        this.expires = expires;
    }

    /**
     * ORMLite instantiates rows through reflection, so a private no-arg constructor is enough.
     */
    @SuppressWarnings("unused")
    private DbCache() {
    }

}
