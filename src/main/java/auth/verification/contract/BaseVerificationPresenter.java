/*
 * Binds the generic presenter base to the verification model and view types, passing the given
 * model up.
 */
package auth.verification.contract;

import mvp.base.BasePresenter;

public abstract class BaseVerificationPresenter extends BasePresenter<VerificationModel, VerificationView> {
    public BaseVerificationPresenter(VerificationModel model) {
        super(model);
    }
}
