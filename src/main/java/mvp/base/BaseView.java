/*
 * Requires every view to expose the Context it runs in.
 */
package mvp.base;

import android.content.Context;

/**
 * 顶层视图(UI)
 */
public interface BaseView {
    Context getContext();
}
