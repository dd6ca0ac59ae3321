/*
 * A layout for adding a balance alert that pairs an amount field with an alert-type spinner. User
 * edits and selections flow out through ConfigureAlertViewCallbacks, while state flows in through
 * render. The spinner adapter is refilled only when render runs for the balance section with
 * addAlert set.
 */
package com.welnemex.grip.alert

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.widget.TextDrawable
import com.welnemex.grip.R
import com.welnemex.grip.databinding.ViewAddBalanceAlertBinding

class AddBalanceAlertView : LinearLayoutCompat {

    internal val views: ViewAddBalanceAlertBinding by viewBindings(ViewAddBalanceAlertBinding::inflate, true)
    /**
     * Stays null until a host assigns it, and the safe calls drop any edits or selections made
     * before then.
     */
    var callbacks: ConfigureAlertViewCallbacks? = null
    val availableAlertSpinnerAdapter: AvailableAlertSpinnerAdapter

    /**
     * Runs after the super call of whichever secondary constructor is used, so every constructor
     * wires the same listeners.
     */
    init {
        views.amount.addAfterTextChangedListener { callbacks?.onAmountChanged(it.toString()) }
        availableAlertSpinnerAdapter = AvailableAlertSpinnerAdapter(context)
        views.spinner.adapter = availableAlertSpinnerAdapter
        views.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // No callback fires when getItem returns null or an item without an alertType.
                availableAlertSpinnerAdapter.getItem(position)?.alertType?.let { callbacks?.onAlertTypeSelected(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The currency symbol is set as the left compound drawable, so it stays drawn beside the
        // typed digits instead of being part of the editable text.
        views.amount.setCompoundDrawables(
            TextDrawable(
                resources.getString(R.string.currency_symbol),
                context.getColorIntFromAttr(R.attr.body_text_secondary_color),
                resources.getDimensionPixelSize(R.dimen.large_text_size).toFloat(),
                ViewUtil.dipToPixels(context, 15f).toInt(),
                false,
                false,
                "sans-serif-light"
            ),
            null,
            null,
            null
        )
    }

    fun render(configureAlertViewState: ConfigureAlertViewState) {
        // Content updates only for the balance section in add mode, so in every other case the
        // amount and spinner keep whatever they last showed.
        if (configureAlertViewState.section == AlertSection.BALANCE && configureAlertViewState.addAlert) {
            views.amount.setTextIfChangedAndSetCursorAtEnd(configureAlertViewState.amount)
            availableAlertSpinnerAdapter.setAvailableAlerts(configureAlertViewState.availableAlerts)
            views.spinner.setSelection(availableAlertSpinnerAdapter.getPosition(configureAlertViewState.selectedAlert))
            // Inside this branch addAlert is already true, so this line only ever makes the
            // spinner visible.
            views.spinner.isVisible = configureAlertViewState.addAlert
        }
        // The enabled state is applied on every render whatever the section, so a disabled dialog
        // locks both inputs.
        views.spinner.isEnabled = configureAlertViewState.isDialogEnabled
        views.amount.isEnabled = configureAlertViewState.isDialogEnabled
    }
}
