/*
 * Keeps a user's comment drafts in the CommentDraftModel table, keyed by commentId and scoped to a
 * user id read from the active_info shared preferences. Each persistence method opens its own
 * DatabaseHelperOrmlite, runs one DAO call and closes the helper in finally. SQL errors are
 * printed and swallowed, so callers see no exception. Product details, dimension data and picture
 * lists are stored as Java-serialized blobs. The string constants name POI place types and product
 * categories.
 */
package com.alsaria.storage.model;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alsaria.storage.DatabaseHelperOrmlite;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.feedback.AppLog;

@DatabaseTable(tableName = "CommentDraftModel")
public class CommentDraftModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = CommentDraftModel.class.getSimpleName();

    public static final transient String RESTAURANT = "RESTAURANT";
    public static final transient String VIEWSPOT = "VIEWSPOT";    // 点评poi，景点
    public static final transient String ENTERTAINMENT = "SCENIC_ENTERTAINMENT"; // 景+乐
    public static final transient String SHOP = "SHOP"; // 点评poi，购物
    //============= 用户点评产品的品类：===============
    public static final transient String TICKET = "CATEGORY_TICKET"; // 门票
    public static final transient String VISA = "CATEGORY_VISA"; // 签证
    public static final transient String WIFI_PHONE = "CATEGORY_WIFI"; // wifi
    public static final transient String CRUISE = "CATEGORY_CRUISE";// 邮轮
    public static final transient String HOTEL = "CATEGORY_HOTEL"; // 酒店
    public static final transient String TRAIN = "CATEGORY_TRAFFIC_TRAIN";       // 火车
    public static final transient String ROUTE = "CATEGORY_ROUTE";         // 景+酒+车、景+车
    public static final transient String FLIGHT = "CATEGORY_TRAFFIC_FLIGHT"; // 机票

    /**
     * A field-only marker kept at runtime with an optional string value; categoryType carries it
     * with the default empty value.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(value = ElementType.FIELD)
    public @interface CategoryType {
        String value() default "";
    }

    /**
     * Name of the SharedPreferences file that holds the current user id, stored under USER_ID.
     */
    public static final String ACTIVED_NAME = "active_info";
    public static final String USER_ID = "user_id";

    /**
     * Returns "" for a null context but null when the key is absent, so callers may receive
     * either.
     */
    public static String read(final Context ctx, final String key) {
        if (null == ctx)
            return "";
        return ctx.getSharedPreferences(ACTIVED_NAME, Context.MODE_APPEND).getString(key, null);
    }

    /**
     * Unlike read, a null context throws NullPointerException here; an absent key still gives
     * null.
     */
    public static String readString(final Context ctx, final String fieldKey) {
        if (ctx == null) {
            throw new NullPointerException("context is null");
        }
        return ctx.getSharedPreferences(ACTIVED_NAME,
                Context.MODE_APPEND).getString(fieldKey, null);
    }

    @DatabaseField(columnName = "userId")
    public String userId;//用户id

    /**
     * commentId is the primary key, so saving a draft with an existing commentId replaces that row
     * instead of adding one.
     */
    @DatabaseField(canBeNull = false, columnName = "commentId", id = true)
    public String commentId;//点评Id
    /**
     * 产品相关信息
     */
    @DatabaseField(columnName = "productDetail", dataType = DataType.SERIALIZABLE)
    public ProductDetailModel productDetail;
    /**
     * onUpgrade adds this column, with default '', to tables that lack it.
     */
    @DatabaseField(columnName = "productType")
    public String productType;
    @DatabaseField(columnName = "productName")
    public String productName;// 产品名称

    @DatabaseField(columnName = "categoryType")
    @CategoryType
    public String categoryType;//类型
    @DatabaseField(columnName = "playTime")
    public String playTime;// '游玩时间',
    @DatabaseField(columnName = "sumMoney")
    public String sumMoney;

    /**
     * Not a column, so drafts read from the database always come back with false here.
     */
    public boolean areExpand = false;

    @DatabaseField(columnName = "createTime")
    public String createTime;

    /**
     * poi详情页
     */
    @DatabaseField(columnName = "isPoiComment")
    public boolean isPoiComment;
    @DatabaseField(columnName = "poiDetailUrl")
    public String poiDetailUrl;

    /**
     * SERIALIZABLE columns hold Java-serialized bytes, so the element classes must remain
     * Serializable for stored drafts to load.
     */
    @DatabaseField(columnName = "cmtDimensionDatas", dataType = DataType.SERIALIZABLE)
    public ArrayList<MineCommentDimension.CommentDimensionData> cmtDimensionDatas;//品类点评维度数据
    @DatabaseField(columnName = "uploadedImageUrls", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> uploadedImageUrls;// 上传图片的URL集合
    @DatabaseField(columnName = "cmtPictures", dataType = DataType.SERIALIZABLE)
    public ArrayList<CmtPictureMarkVo> cmtPictures;// 点评图片，用户输入
    @DatabaseField(columnName = "cmtContent", dataType = DataType.LONG_STRING)
    public String cmtContent;// 点评内容
    @DatabaseField(columnName = "totalScore")
    public int totalScore;// 总分
    /**
     * onUpgrade adds this column, with default 0, to tables that lack it.
     */
    @DatabaseField(columnName = "isAperiodic")
    public int isAperiodic;

    /**
     * 查询当前用户的所有点评草稿
     */
    public static List<CommentDraftModel> queryForAll(Context context) {
        // Filters on the user id from preferences. query() loads every matching row into a list
        // before the helper is closed in finally. On SQLException the method returns null, not an
        // empty list.
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            return helper.getStringDao(CommentDraftModel.class).queryBuilder().where()
                    .eq("userId", readString(context.getApplicationContext(), USER_ID)).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return null;
    }

    public void delete(Context context) {
        // ORMLite's delete(this) matches the row by the object's id field, commentId; errors are
        // printed and ignored.
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            helper.getIntegerDao(CommentDraftModel.class).delete(this);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * 以当前用户id保存或更新草稿
     */
    public void save(Context context) {
        // userId is always overwritten from preferences before writing, so any value set by the
        // caller is replaced; it becomes null if no user is stored.
        userId = read(context.getApplicationContext(), USER_ID);
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            // createOrUpdate inserts when no row has this commentId and updates that row
            // otherwise.
            helper.getIntegerDao(CommentDraftModel.class).createOrUpdate(this);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * deleteById returns the number of rows removed, 0 when no draft has that id; the count is
     * only logged.
     */
    public static void delete(Context context, String commentId) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            int deleteById = helper.getStringDao(CommentDraftModel.class).deleteById(commentId);
            AppLog.debugWithTag(TAG, "delete comment state = " + deleteById);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * 所有点评产品类型的Model
     */
    public static class ProductDetailModel implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 点评产品基本信息
         */
        public String saleChannel; // 渠道
        public String branchType;  // 产品分类id
        /**
         * Defaults to VIEWSPOT when the caller sets nothing.
         */
        public String placeType = CommentDraftModel.VIEWSPOT;
        public String productId;   // pid
        public String suppGoodsId; // sid

        public String mainProductId;//主产品id
        public String productDestId;//产品的目的地ID

        public String cmtType;//点评类型
        public String categoryId;//产品类型id
        public String hotelDetailUrl;// 酒店详情
    }

}
