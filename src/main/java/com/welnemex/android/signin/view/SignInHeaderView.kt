/*
 * Builds its three children in code and stacks them vertically, taking the title's size and text
 * from the layout attributes once during construction. Afterwards callers only hook up the up
 * button and show or hide it; titleView and subTextView are exposed for direct changes.
 */
package com.welnemex.android.signin.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.welnemex.grip.R

/**
 * The heading shown above a sign-in or two-factor step: an up button, the title (the layout's
 * android:text and android:textSize) and a line under it.
 */
class SignInHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Property initializers run before the init block below, so the button and both text views
     * exist when init adds them.
     */
    private val upButton = ImageButton(context).apply {
        setImageResource(R.drawable.icon_arrow_back_24)
        contentDescription = context.getString(R.string.sign_in_header_navigate_up)
    }
    val titleView: TextView = AppCompatTextView(context)
    val subTextView: TextView = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        // Attribute ids in ascending order, as obtainStyledAttributes requires.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize, android.R.attr.text))
        // Index 0 is textSize, which getDimension returns in pixels, hence COMPLEX_UNIT_PX;
        // without it the title keeps its default size.
        if (attributes.hasValue(0)) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimension(0, titleView.textSize))
        }
        // Index 1 is text; when it is unset, getText gives null and the title stays empty.
        titleView.text = attributes.getText(1)
        attributes.recycle()
        addView(upButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView)
        addView(subTextView)
    }

    fun setOnNavigateUpListener(listener: () -> Unit) {
        upButton.setOnClickListener { listener() }
    }

    fun setUpEnabled(enabled: Boolean) {
        // isVisible false means GONE, so the hidden button takes no room above the title.
        upButton.isVisible = enabled
    }
}
