package com.lanvelor.mobiletour.share;

/**
 * Share targets. ordinal() and values() follow this declaration order, with ALL last.
 */
public enum ShareWhich {
    SharePoster, // 图片
    ShareWeibo, // 微博
    ShareWeixin, // 微信
    ShareWeixinTimeLine, // 微信朋友圈
    ShareWeixinFavourite, // 微信收藏
    ShareQQ, // QQ
    ShareMessage,//短信
    ShareLink,//复制链接
    ALL;
}
