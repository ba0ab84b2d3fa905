/*
 * Adds a clear button to an EditText by attaching a text watcher and a touch listener from the
 * clear-text helpers after construction has finished.
 */
package com.lanvelor.mobiletour.base.foundation.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.cleartext.ClearButtonTouchListener;
import app.ui.cleartext.ClearButtonWatcher;

/**
 * 带删除按钮的EditText
 */
public class DeleteIconEditText extends AppCompatEditText {
    public DeleteIconEditText(Context context) {
        this(context, null);
    }

    public DeleteIconEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Posting defers attaching both listeners until the queued runnable runs;
        // setOnTouchListener then replaces any touch listener set on this view before that point.
        post(new Runnable() {
            @Override
            public void run() {
                DeleteIconEditText.this.addTextChangedListener(new ClearButtonWatcher(context, DeleteIconEditText.this));
                DeleteIconEditText.this.setOnTouchListener(new ClearButtonTouchListener(DeleteIconEditText.this));
            }
        });
    }
}
