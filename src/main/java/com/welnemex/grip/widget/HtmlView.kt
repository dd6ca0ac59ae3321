/*
 * Turns an HTML string into styled text whose links can be tapped.
 */
package com.welnemex.grip.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * Text given as HTML (institution messages, disclosures), with its links clickable.
 */
class HtmlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        // Without LinkMovementMethod, the link spans are drawn but tapping them does nothing.
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setHtml(html: String?) {
        text = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
