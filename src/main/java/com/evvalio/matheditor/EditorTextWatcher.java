/*
 * Keeps the span reported by the latest onTextChanged and passes it, with the full text, to the
 * editor's onEditorTextChanged from afterTextChanged, which Android calls after onTextChanged for
 * each edit.
 */
package com.evvalio.matheditor;

import android.text.Editable;
import android.text.TextWatcher;

public class EditorTextWatcher implements TextWatcher {
    public KeyboardActivity activity;
    int before = 0;
    int count = 0;
    public boolean ignoreChanges = false;
    int start = 0;

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.onEditorTextChanged(editable.toString(), this.start, this.before, this.count);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int after, int count) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // before characters at start were replaced by count new ones.
        this.start = start;
        this.before = before;
        this.count = count;
    }
}
