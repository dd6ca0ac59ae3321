/*
 * Describes one selectable transfer-account row in a recycler list and writes it into a
 * TransferAccountSelectionHolder. Its strings are StringProviders, resolved through the name
 * view's context at bind time. The isSelected and isEnabled flags together decide the typeface,
 * the text colour and whether the check mark shows. An optional MonthlyLimitWarningData adds a
 * tappable limit area that hands its warning text to one callback. Tapping the row hands the
 * account id to the other callback.
 */
package com.welnemex.grip.transfer.scheduled

import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.grip.R
import com.welnemex.grip.account.AccountUtil

data class TransferAccountSelectionModel(
	val id: TransferAccountId,
	val name: StringProvider,
	val numbers: StringProvider,
	val secondaryText: StringProvider?,
	val balanceLabel: StringProvider?,
	val secondaryTextVisibility: Int,
	val isSelected: Boolean,
	val isEnabled: Boolean,
	val monthlyLimitWarningData: MonthlyLimitWarningData?,
	val limitInfoClickListener: (StringProvider) -> Unit,
	val transferAccountClickListener: (transferAccountId: TransferAccountId) -> Unit
) : RecyclerModel<TransferAccountSelectionHolder>() {

	override fun getDefaultLayout(): Int = R.layout.view_transfer_account_selection_row
	override fun createNewHolder() = TransferAccountSelectionHolder()

	override fun bind(holder: TransferAccountSelectionHolder) {
		super.bind(holder)

		val context = holder.name.context

		holder.name.text = name.provideString(context)
		holder.numbers.text =
			AccountUtil.truncateWithSinglePaddingAndParens(numbers.provideString(context))
		holder.secondaryText.text = secondaryText?.provideString(context)
		// The balance label uses the same visibility value, so the two always show or hide
		// together.
		holder.secondaryText.visibility = secondaryTextVisibility
		holder.balanceLabel.text = balanceLabel?.provideString(context)
		holder.balanceLabel.visibility = secondaryTextVisibility
		holder.checkMark.visibility = if (isSelected) View.VISIBLE else View.GONE
		// Only the font family changes: "sans-serif" when enabled, "sans-serif-light" when
		// disabled, both in NORMAL style.
		val typeface = Typeface.create(if (isEnabled) "sans-serif" else "sans-serif-light", Typeface.NORMAL)

		holder.name.typeface = typeface
		holder.numbers.typeface = typeface
		holder.secondaryText.typeface = typeface
		holder.balanceLabel.typeface = typeface

		// Selection is checked first, so a row that is selected but disabled still gets the theme
		// colour rather than the secondary one.
		@ColorInt val textColor = context.getColorIntFromAttr(
			if (isSelected) {
				R.attr.body_text_theme_color
			} else if (isEnabled) {
				R.attr.body_text_primary_color
			} else {
				R.attr.body_text_secondary_color
			}
		)
		holder.name.setTextColor(textColor)
		holder.numbers.setTextColor(textColor)
		// The check mark is tinted with the same colour as the name and numbers.
		holder.checkMark.setImageColor(textColor)

		// With no warning data the whole limit area is hidden, and its listener, text and colours
		// are left as they are.
		holder.limitContainer.isVisible = monthlyLimitWarningData != null
		if (monthlyLimitWarningData != null) {
			holder.limitContainer.setOnClickListener {
				limitInfoClickListener(monthlyLimitWarningData.limitWarning)
			}
			holder.limitInfoText.text = monthlyLimitWarningData.buttonText.provideString(context)
			// The text and the icon take the same colour attribute, resolved against the current
			// theme.
			holder.limitInfoText.setTextColor(context.getColorIntFromAttr(monthlyLimitWarningData.buttonTextColor))
			holder.limitInfoIcon.setImageColor(context.getColorIntFromAttr(monthlyLimitWarningData.buttonTextColor))
		}

		// The listener is set again on every bind, so a reused holder reports the id of the model
		// bound to it now.
		holder.row.setOnClickListener { transferAccountClickListener(id) }
	}
}
