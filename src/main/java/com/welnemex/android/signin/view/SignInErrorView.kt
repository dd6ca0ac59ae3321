package com.welnemex.android.signin.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * An error message shown under a sign-in or two-factor step; hidden while it has no text. Tapping
 * the message is its action (acknowledging the error).
 */
class SignInErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun showError(message: String) {
        text = message
    }

    fun hideError() {
        text = null
    }

    fun setOnErrorActionListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
