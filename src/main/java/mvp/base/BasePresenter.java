/*
 * Holds the model given at construction and a weak reference to the view, so the presenter does
 * not keep a destroyed view alive. attachView must come before getView, which throws when the
 * reference is unset or already cleared.
 */
package mvp.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 只负责与Model 和 View 进行交互
 */
public abstract class BasePresenter<M extends Model, V extends BaseView> implements Presenter<V> {

    public Reference<V> viewRef;
    public M model;  //任何方法执行的，都应该通过model  来接口数据

    public BasePresenter(M model) {
        this.model = model;
    }

    /**
     * 建立关联
     */
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /**
     * 断开关联
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public M getModel() {
        return model;
    }

    /**
     * 防止异步回调方法到子线程中执行  结果返回到view 中执行的时候 View已经销毁了
     */
    public V getView() {
        if (!isViewAttached()) {
            //断言
            throw new IllegalStateException("V can not be null");
        }

        return viewRef.get();
    }

    public boolean isViewAttached() {
        // Both checks are needed: viewRef is null after detachView, and get returns null once the
        // view has been garbage-collected.
        return viewRef != null && viewRef.get() != null;
    }
}
