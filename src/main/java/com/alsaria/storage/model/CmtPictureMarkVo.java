/*
 * A plain serializable pair of strings. The fixed serialVersionUID keeps saved drafts readable
 * while the field layout stays compatible.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * 点评图片，随草稿序列化保存在 cmtPictures 列中
 */
public class CmtPictureMarkVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String path; // 本地图片路径
    public String url; // 上传后的图片地址
}
