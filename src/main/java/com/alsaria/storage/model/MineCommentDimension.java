/*
 * The outer class only groups the nested serializable record. Each record pairs a dimension name
 * with an integer score for a saved draft.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * 品类点评维度
 */
public class MineCommentDimension {

    /**
     * 一个点评维度的打分，随草稿序列化保存在 cmtDimensionDatas 列中
     */
    public static class CommentDimensionData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String dimensionName; // 维度名称
        public int score; // 维度打分
    }
}
