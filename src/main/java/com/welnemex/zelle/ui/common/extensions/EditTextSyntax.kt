package com.welnemex.zelle.ui.common.extensions

import android.widget.EditText

interface EditTextSyntax {
    /**
     * Sets [text] only when it differs from what the field holds, so the cursor and the user's
     * typing are left alone when a re-bind carries the same text. The cursor goes to the end.
     */
    fun EditText.setTextIfChanged(text: String) {
        if (this.text.toString() == text) return
        setText(text)
        setSelection(text.length)
    }
}
