/*
 * Lists the callbacks a verification screen implements: a loading toggle, message text, a
 * code-sent notice and the cancellation result.
 */
package auth.verification.contract;

import mvp.base.BaseView;

public interface VerificationView extends BaseView {
    void showLoading2();

    void hideLoading2();

    void showCancellationResult(boolean isSuccess);

    void showMessage(String message);

    void showCodeSent();
}
