/*
 * Rewrites an EditText's content through the subclass's format() after each edit that inserts
 * text. beforeTextChanged records whether the edit deletes, and afterTextChanged skips formatting
 * in that case.
 */
package k.f.a.a.i.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class FormatTextWatcher implements TextWatcher {

    /**
     * 当前是否正在删除手机号
     */
    public boolean deleting;

    public EditText editText;


    public FormatTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // An edit that inserts nothing (after == 0) counts as deleting, so separators the user
        // removes are not added back at once.
        deleting = after == 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 正在删除不进行监控
        if (deleting) {
            return;
        }
        String string = format(editable);
        // The watcher is detached while replacing, because replace() fires this watcher's
        // callbacks again and would recurse.
        editText.removeTextChangedListener(this);
        editable.replace(0, editable.length(), string);
        editText.addTextChangedListener(this);
    }


    /**
     * 格式化对应输入
     *
     * @param editable 当前输入内容
     */
    public abstract String format(Editable editable);

}
