package com.welnemex.grip.widget.deposit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.welnemex.grip.R

/**
 * Shown in place of the deposit sign-up when the institution has turned sign-up off: the
 * institution's own message, or a general one when it has none.
 */
class DepositSignUpDisabledProcessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        setMessage(null)
    }

    fun setMessage(institutionMessage: String?) {
        text = institutionMessage?.takeIf { it.isNotBlank() } ?: resources.getString(R.string.deposit_sign_up_disabled)
    }
}
