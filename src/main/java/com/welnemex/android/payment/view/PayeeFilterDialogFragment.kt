/*
 * Shows the parent screen's payee filter as four checkboxes and hands the edited filter back on
 * Apply. The starting values and the result both go through PayeeFilterDialogParentViewModel,
 * which is found through the Parent that hosts the dialog. Apply reports applyFilter with a copy
 * of the state that changes only the four flags. Cancel, and dismissing by back or an outside
 * touch, report onCancelDialog.
 */
package com.welnemex.android.payment.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.welnemex.android.payment.R
import com.welnemex.android.payment.presentation.payeelist.PayeeFilterState

/**
 * The payee filter: which kinds of payee show, whether hidden ones do, and the sort. It works on
 * the filter of the screen that opened it, which must be a [Parent].
 */
class PayeeFilterDialogFragment : DialogFragment() {

    interface PayeeFilterDialogParentViewModel {
        fun applyFilter(newFilterState: PayeeFilterState)
        fun getFilterViewState(): PayeeFilterState
        fun onCancelDialog()
    }

    interface Parent {
        val payeeFilterDialogParentViewModel: PayeeFilterDialogParentViewModel
    }

    /**
     * Looked up on every access, so it follows a recreated host. A parent fragment wins over the
     * activity, and the cast fails if the host isn't a Parent.
     */
    private val parentViewModel: PayeeFilterDialogParentViewModel
        get() = ((parentFragment ?: activity) as Parent).payeeFilterDialogParentViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = parentViewModel.getFilterViewState()
        // The index order here must match the item order below and checked[0..3] on Apply. Taps
        // only change this array, so nothing reaches the parent before Apply.
        val checked = booleanArrayOf(state.showCompany, state.showPerson, state.showHidden, state.sortAlpha)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.filter_payees)
            .setMultiChoiceItems(
                arrayOf(
                    getString(R.string.filter_show_businesses),
                    getString(R.string.filter_show_people),
                    getString(R.string.filter_show_hidden),
                    getString(R.string.filter_sort_alphabetically),
                ),
                checked,
            ) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.apply) { _, _ ->
                parentViewModel.applyFilter(
                    state.copy(showCompany = checked[0], showPerson = checked[1], showHidden = checked[2], sortAlpha = checked[3]),
                )
            }
            .setNegativeButton(R.string.cancel) { _, _ -> parentViewModel.onCancelDialog() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        parentViewModel.onCancelDialog()
    }
}
