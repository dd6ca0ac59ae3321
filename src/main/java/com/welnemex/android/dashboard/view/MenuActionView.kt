/*
 * A vertical row of a title, an optional subtitle and a radio group, built in code and used either
 * as a tap target or as an enum picker. setEnumSelection rebuilds the radio group on each call and
 * maps each button back to its value through the button's position, which it stores in the tag.
 * setEnabled is extended to reach the radio buttons, and that is how the menu sheet locks the
 * choices during an update.
 */
package com.welnemex.android.dashboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.setOnSingleClickListener

/**
 * One row of a dashboard menu sheet: a title, an optional subtitle, and either a tap action or a
 * choice among the values of an enum.
 */
class MenuActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val title = TextView(context).apply { textSize = TITLE_TEXT_SIZE }
    private val subtitle = TextView(context).apply { isVisible = false }
    /**
     * The choices stay hidden until setEnumSelection is called, so plain action rows show no radio
     * group.
     */
    private val choices = RadioGroup(context).apply { isVisible = false }

    init {
        orientation = VERTICAL
        // The padding is converted from dp to pixels; for example, a density of 2.0 turns 16 dp
        // into 32 px.
        val padding = (PADDING_DP * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(title)
        addView(subtitle)
        addView(choices)
        // The title can also come from android:text in XML, and use releases the TypedArray
        // afterwards.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).use {
            title.text = it.getText(0)
        }
    }

    fun setTitle(text: CharSequence) {
        title.text = text
    }

    fun setIcon(@DrawableRes icon: Int) {
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }

    fun setSubtitle(text: CharSequence) {
        subtitle.text = text
        // Passing empty text hides the subtitle again.
        subtitle.isVisible = text.isNotEmpty()
    }

    fun setOnActionListener(listener: () -> Unit) {
        setOnSingleClickListener { listener() }
    }

    /**
     * Offers the given values, in the map's order, with [selected] checked; picking another value
     * hands it to [onSelected]. Setting the selection again resets the checked value silently.
     */
    fun <T> setEnumSelection(values: Map<T, StringProvider>, selected: T, onSelected: (T) -> Unit) {
        // The listener is removed first so that clearing and re-checking never report a pick, so
        // resetting after a failed update does not call onSelected.
        choices.setOnCheckedChangeListener(null)
        choices.removeAllViews()
        val entries = values.entries.toList()
        entries.forEachIndexed { index, (value, label) ->
            choices.addView(
                RadioButton(context).apply {
                    // Generated ids let check() and findViewById find each button.
                    id = View.generateViewId()
                    text = label.provideString(context)
                    tag = index
                },
            )
            // If selected is not among the values, no button is checked.
            if (value == selected) choices.check(choices.getChildAt(index).id)
        }
        choices.isVisible = true
        choices.setOnCheckedChangeListener { group, checkedId ->
            val index = group.findViewById<View>(checkedId)?.tag as? Int ?: return@setOnCheckedChangeListener
            onSelected(entries[index].key)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling a LinearLayout does not disable its children, so the radio buttons are
        // disabled here directly.
        for (i in 0 until choices.childCount) choices.getChildAt(i).isEnabled = enabled
    }

    private companion object {
        const val PADDING_DP = 16
        const val TITLE_TEXT_SIZE = 16f
    }
}
