/*
 * Two-outcome callback: one method for completion, one for closing.
 */
package lib.common.base.share;

/**
 * 分享结果：微信回复成功时 onShareFinished，取消或失败时 onShareClosed。
 */
public interface ShareResultListener {

    void onShareFinished();

    void onShareClosed();
}
