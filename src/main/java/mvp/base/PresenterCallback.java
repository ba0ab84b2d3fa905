/*
 * Wraps ResponseCallback so that each network event reaches its subclass hook only while the
 * owning presenter still has an attached view; otherwise the event is dropped silently. Subclasses
 * must implement onDataReceived and onError, and may override onStarted and onIntercepted.
 */
package mvp.base;

import app.network.http.ResponseCallback;

/**
 * 只处理 Presenter 所关联的 View 的回调
 */
public abstract class PresenterCallback extends ResponseCallback {

    public BasePresenter presenter;

    /**
     * Defaults isToastError to true.
     */
    public PresenterCallback(BasePresenter presenter) {
        this(presenter, true);
    }

    public PresenterCallback(BasePresenter presenter, boolean isToastError) {
        super(isToastError);
        this.presenter = presenter;
    }

    @Override
    public void onStart(long callId) {
        // Returning here drops the start event once the view is gone, so onStarted never runs
        // against a detached view.
        if (!presenter.isViewAttached()) {
            return;
        }
        onStarted();
    }

    public void onStarted() {

    }

    @Override
    public void onIntercept() {
        if (!presenter.isViewAttached()) {
            return;
        }
        onIntercepted();
    }

    public void onIntercepted() {

    }

    @Override
    public void onSuccess(String result) {
        if (!presenter.isViewAttached()) {
            return;
        }
        onDataReceived(result);
    }

    public abstract void onDataReceived(String data);

    @Override
    public void onFailure(int statusCode, Throwable error) {
        if (!presenter.isViewAttached()) {
            return;
        }
        onError(statusCode, error);
    }

    public abstract void onError(int statusCode, Throwable error);
}
