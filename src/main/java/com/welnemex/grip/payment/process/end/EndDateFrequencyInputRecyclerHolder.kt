/*
 * Provides a recycler row for typing a number of payments: bindView looks up the
 * EndFrequencyTextInput by id, and that input wraps a numeric EditText whose TextWatcher passes
 * the new text, after every change, to whichever single listener is currently set.
 */
package com.welnemex.grip.payment.process.end

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.grip.R

/** The row holding the number of payments a recurring payment ends after. */
class EndDateFrequencyInputRecyclerHolder : RecyclerHolder() {
    /**
     * Assigned only in bindView, so reading it before the row is bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textInput: EndFrequencyTextInput

    override fun bindView(itemView: View) {
        textInput = itemView.findViewById(R.id.end_frequency_input)
    }
}

/** A number field that reports its text after each change to one listener, which may be removed. */
class EndFrequencyTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val editText = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER }
    private var afterTextChanged: ((String) -> Unit)? = null

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is turned into an empty string, so the listener always gets a
                // non-null value, and a cleared field reports "".
                afterTextChanged?.invoke(s?.toString().orEmpty())
            }
        })
    }

    /**
     * Each call replaces the previous listener, and null stops the reports; text set from code
     * also fires the watcher.
     */
    fun setAfterTextChangedListener(listener: ((String) -> Unit)?) {
        afterTextChanged = listener
    }
}
