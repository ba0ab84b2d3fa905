package mvp.base;

import androidx.annotation.LayoutRes;

/**
 * 它用于界面Activity 与  Fragment的布局绑定
 */
public interface PageLayout {
    /**
     * 得到布局Id
     */
    @LayoutRes
    int getLayoutId();

    /**
     * 初始化控件
     */
    void initViews();

}
