package com.welnemex.grip.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A field for entering a money amount: decimal input, read back as plain text.
 */
class AmountEntryEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    fun interface AmountTextListener {
        fun onAmountTextChanged(text: String)
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    fun getTextString(): String = text?.toString().orEmpty()

    /**
     * Calls [listener] with the whole text after every change.
     */
    fun addTextChangedListener(listener: AmountTextListener) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = listener.onAmountTextChanged(s?.toString().orEmpty())
        })
    }
}
