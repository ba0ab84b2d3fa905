/*
 * Top-level presenter contract, typed by its view, with a single start method.
 */
package mvp.base;

/**
 * Presenter 层的顶层接口：业务处理类
 */
public interface Presenter<V extends BaseView> {

    void start();

}
