/*
 * Shows a clear icon at the right of an EditText only while it has focus and holds non-blank text.
 * Once registered as a TextWatcher, it re-checks on every text change, and a global focus listener
 * re-checks when focus enters or leaves the field.
 */
package app.ui.cleartext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.lanvelor.mobiletour.base.R;

public class ClearButtonWatcher implements TextWatcher {
    public EditText editText;
    public Context context;
    public final Drawable clearIcon;

    public ClearButtonWatcher(Context context,EditText editText) {
        this.context = context;
        this.editText = editText;
        // The icon is loaded once and reused each time it is shown.
        this.clearIcon = loadClearIcon(R.drawable.comm_ic_edit_clear);
        // Focus changes fire no text callbacks, so without this listener the icon would stay
        // visible after the field loses focus.
        editText.getViewTreeObserver().addOnGlobalFocusChangeListener(
                new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(android.view.View oldFocus, android.view.View newFocus) {
                        if (oldFocus == ClearButtonWatcher.this.editText
                                || newFocus == ClearButtonWatcher.this.editText) {
                            updateClearIcon();
                        }
                    }
                });
    }

    public final Drawable loadClearIcon(int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so without these bounds the
            // icon would not show at its size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
        // Collapses any selection to its start after each change.
        editText.setSelection(editText.getSelectionStart());
    }

    private void updateClearIcon() {
        String text = editText.getText().toString();
        // Whitespace-only text counts as empty, so "   " hides the icon. Clearing sets all four
        // compound drawables to null, not just the right one.
        if (!editText.isFocused() || TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            editText.setCompoundDrawables(null, null, null, null);
        } else {
            editText.setCompoundDrawables(null, null,clearIcon, null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
