/*
 * Renders one ACH batch awaiting approval from the AchBatchesViewModel that the factory creates
 * for this fragment, and sends each user choice back to it. Every state update redraws the whole
 * screen. The offset-account picker is a StateAlertDialog keyed on the account list, so the state
 * alone decides whether it is shown, kept or removed. The effective-date picker is a plain dialog
 * opened on tap from the last dates the state held.
 */
package com.welnemex.grip.smallbusiness.achbatch

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.welnemex.grip.R
import com.welnemex.grip.smallbusiness.StateAlertDialog
import java.text.NumberFormat

/**
 * A batch awaiting approval: the effective date, offset account and reset-to-zero choices, and
 * the approve button, enabled once the choices allow it.
 */
class AchBatchDetailFragment(
    private val viewModelFactory: AchBatchesViewModel.Factory,
) : Fragment(R.layout.fragment_ach_batch_detail) {

    /**
     * Built on first use, which happens in onViewCreated; create receives this fragment.
     */
    private val viewModel by lazy { viewModelFactory.create(this) }
    private val offsetAccountDialog = StateAlertDialog(this)
    /**
     * Latest dates from the state, cached for the tap handler, which runs outside the observer.
     */
    private var effectiveDates = emptyList<org.joda.time.LocalDate>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_detail_name)
        val company = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_detail_company)
        val totals = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_detail_totals)
        val preInitMessage = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_detail_pre_init_message)
        val effectiveDate = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_detail_effective_date)
        val offsetAccount = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_detail_offset_account)
        val offsetEdit = ViewCompat.requireViewById<View>(view, R.id.ach_batch_detail_offset_edit)
        val resetToZero = ViewCompat.requireViewById<CheckBox>(view, R.id.ach_batch_detail_reset_to_zero)
        val approve = ViewCompat.requireViewById<View>(view, R.id.ach_batch_detail_approve)
        val currency = NumberFormat.getCurrencyInstance()

        offsetEdit.setOnClickListener { viewModel.onOffsetAccountEditClicked() }
        // Fires on any change to isChecked, including one the observer makes when the state
        // differs from the box, so the view model can hear its own value echoed back.
        resetToZero.setOnCheckedChangeListener { _, checked -> viewModel.onResetAmountToZeroClicked(checked) }
        approve.setOnClickListener { viewModel.onAchBatchApproveClicked() }
        effectiveDate.setOnClickListener { chooseEffectiveDate() }

        viewModel.viewState.observe(viewLifecycleOwner, Observer<AchBatchesViewState> { state ->
            effectiveDates = state.effectiveDates
            val renderable = state.renderableAchBatchDetail
            // With no batch the view keeps its layout space but is hidden, and nothing else is
            // updated.
            view.visibility = if (renderable == null) View.INVISIBLE else View.VISIBLE
            if (renderable == null) return@Observer
            val detail = renderable.detail
            name.text = "${detail.name} (${detail.code})"
            company.text = detail.companyName
            // Debit and credit totals use the currency format of the device locale.
            totals.text = getString(R.string.ach_batch_totals, currency.format(detail.totalDebits), currency.format(detail.totalCredits))
            preInitMessage.text = detail.preInitMessage
            preInitMessage.visibility = if (detail.preInitMessage.isNullOrBlank()) View.GONE else View.VISIBLE
            // With no date chosen, the label gets an empty string.
            effectiveDate.text = getString(R.string.ach_batch_effective_date, renderable.selectedEffectiveDate?.toString().orEmpty())
            val offsetShown = detail.offsetAllowed && detail.offsetAccounts.isNotEmpty()
            offsetAccount.visibility = if (offsetShown) View.VISIBLE else View.GONE
            // The edit control appears only when there is more than one account to choose from.
            // For example, a single account is shown with no way to change it.
            offsetEdit.visibility = if (offsetShown && detail.offsetAccounts.size > 1) View.VISIBLE else View.GONE
            // Falls back to the "none" label when no offset account is selected.
            offsetAccount.text = renderable.selectedOffsetAccount
                ?.let { getString(R.string.ach_batch_offset_account, "${it.pseudoName} ${it.accountNumber}") }
                ?: getString(R.string.ach_batch_offset_account_none)
            resetToZero.isChecked = renderable.resetAmountToZero
            resetToZero.isEnabled = !renderable.isApproving
            approve.isEnabled = renderable.canApprove
            // The key is the account list only while isSelectingOffsetAccount holds, and null
            // otherwise, which closes the dialog. An equal list on the next update leaves the open
            // dialog alone. A user cancel calls onOffsetAccountSelectionCancelled.
            offsetAccountDialog.render(
                detail.offsetAccounts.takeIf { renderable.isSelectingOffsetAccount },
                viewModel::onOffsetAccountSelectionCancelled,
            ) {
                setTitle(R.string.ach_batch_select_offset_account)
                // The tapped index maps back into the same offsetAccounts list that the labels
                // came from.
                setItems(detail.offsetAccounts.map { "${it.pseudoName} ${it.accountNumber} (${it.accountType})" }.toTypedArray()) { _, which ->
                    viewModel.onOffsetAccountSelected(detail.offsetAccounts[which])
                }
            }
        })
    }

    override fun onDestroyView() {
        // Dismisses the picker so it doesn't outlive the view. It also resets the key, so a new
        // view shows the picker again if the state still asks for it.
        offsetAccountDialog.clear()
        super.onDestroyView()
    }

    private fun chooseEffectiveDate() {
        val dates = effectiveDates
        // Nothing opens until the state has provided dates.
        if (dates.isEmpty()) return
        android.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.ach_batch_select_effective_date)
            .setItems(dates.map { it.toString() }.toTypedArray()) { _, which -> viewModel.onEffectiveDateSelected(dates[which]) }
            .show()
    }
}
