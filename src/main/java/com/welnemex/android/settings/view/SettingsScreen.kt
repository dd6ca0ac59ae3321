/*
 * Builds settings screens in code. A SettingsScreen owns a padded vertical LinearLayout inside a
 * ScrollView, and each builder call creates a widget, wires its listener and appends it, so call
 * order is screen order. Fragments return view from onCreateView, keep the widgets they need, and
 * update inputs from state through setTextIfDifferent. setStandardToolbar configures the host
 * activity's toolbar only when the activity implements ToolbarCallbacks.
 */
package com.welnemex.android.settings.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration

/**
 * The plain vertical form the settings screens without a checked-in layout are made of: texts,
 * inputs, buttons, switches and rows, top to bottom in a scrolling column.
 */
internal class SettingsScreen(private val context: Context) {
    val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Converts dp to pixels with the screen density and truncates: 16 dp at density 2.75 gives
        // 44 px, and at 1.5 gives 24 px.
        val padding = (PADDING_DP * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
    /**
     * A ScrollView takes a single direct child, so every widget goes into column instead.
     */
    val view: View = ScrollView(context).apply { addView(column) }

    fun text(text: CharSequence = ""): TextView = TextView(context).also {
        it.text = text
        column.addView(it)
    }

    fun input(hint: CharSequence, inputType: Int = InputType.TYPE_CLASS_TEXT, onChange: (String) -> Unit): EditText =
        EditText(context).also {
            it.hint = hint
            it.inputType = inputType
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Fires after every change, whether typed or set in code; null text is passed on
                // as an empty string.
                override fun afterTextChanged(s: Editable?) = onChange(s?.toString().orEmpty())
            })
            column.addView(it)
        }

    fun button(text: CharSequence, onClick: () -> Unit): Button = Button(context).also {
        it.text = text
        it.setOnClickListener { onClick() }
        column.addView(it)
    }

    fun switch(text: CharSequence, onToggle: (Boolean) -> Unit): Switch = Switch(context).also {
        it.text = text
        // Also fires when isChecked changes in code, so setting the initial value after creation
        // can call onToggle once.
        it.setOnCheckedChangeListener { _, checked -> onToggle(checked) }
        column.addView(it)
    }

    /** A column whose rows are replaced as the state changes. */
    fun list(): LinearLayout = LinearLayout(context).also {
        it.orientation = LinearLayout.VERTICAL
        column.addView(it)
    }

    companion object {
        const val PADDING_DP = 16

        /**
         * In the companion so rows can go into any LinearLayout, such as a list(), not only
         * column. Each row gets half the padding above and below, and without onClick it is plain
         * text.
         */
        fun row(parent: LinearLayout, text: CharSequence, onClick: (() -> Unit)? = null): TextView =
            TextView(parent.context).also {
                it.text = text
                val padding = (PADDING_DP * parent.context.resources.displayMetrics.density).toInt()
                it.setPadding(0, padding / 2, 0, padding / 2)
                if (onClick != null) it.setOnClickListener { onClick() }
                parent.addView(it)
            }
    }
}

/** Sets the host's toolbar, when the host has one. */
internal fun Fragment.setStandardToolbar(title: StringProvider) {
    (activity as? ToolbarCallbacks)?.toolbarViewModel?.updateToolbarConfiguration(
        ToolbarConfiguration.Standard(title = title, navigationIcon = NavigationIcon.UpArrow)
    )
}

/** Sets the text only when it differs, so an input's cursor stays where the user left it. */
internal fun TextView.setTextIfDifferent(value: CharSequence) {
    // Compares plain strings, so text differing only in spans is not rewritten.
    if (text.toString() != value.toString()) text = value
}
