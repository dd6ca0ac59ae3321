/*
 * Shows the details of one active ACH batch. Its view model is built from the batch in the
 * fragment's parcelable arguments, and `render` copies each emitted view state onto the bound
 * views. The recipient count has three states: null while it loads, `Failure`, or `Success`. When
 * the fragment is not inside `AchDualPaneFragment`, it sets the toolbar and drawer highlight on
 * resume. In that case it also leaves the screen with a toast when the view model signals that the
 * details were removed.
 */
package com.welnemex.android.ach.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.FragmentActiveAchBatchDetailsBinding
import com.welnemex.android.ach.presentation.AchDualPaneViewModel
import com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewModel
import com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewModelFactory
import com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewState
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings

class ActiveAchBatchDetailsFragment(
    viewModelFactory: ActiveAchBatchDetailsViewModelFactory,
) : Fragment(R.layout.fragment_active_ach_batch_details) {

    /**
     * The arguments must be present when the view model is first accessed, because its factory
     * reads `args.batch`.
     */
    val args by parcelableArgs<AchDestinations.Ach.ActiveAchBatchDetails.Args>()

    /**
     * The factory runs only when no stored `ActiveAchBatchDetailsViewModel` exists yet, so a
     * recreated fragment reuses the view model built from the original batch.
     */
    private val viewModel by viewModels<ActiveAchBatchDetailsViewModel> {
        viewModelFactory.create(args.batch)
    }

    /**
     * The parent fragment is checked once, on first access, and the result is cached. It is null
     * whenever this fragment is not a child of `AchDualPaneFragment`.
     */
    private val dualPaneViewModel: AchDualPaneViewModel? by lazy {
        (parentFragment as? AchDualPaneFragment)?.viewModel
    }

    private val views by viewBindings(FragmentActiveAchBatchDetailsBinding::bind)

    override fun onResume() {
        super.onResume()
        // The toolbar title, up arrow and drawer highlight are set only for the standalone screen.
        // Both casts throw if the hosting activity lacks `ToolbarCallbacks` or
        // `NavigationDrawerCallbacks`.
        if (dualPaneViewModel == null) {
            (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
                ToolbarConfiguration.Standard(
                    title = StringProvider.stringProviderForResource(R.string.ach_details),
                    navigationIcon = NavigationIcon.UpArrow,
                )
            )
            (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
                SelectableNavigationItem.AchPayments
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.navigation.observeWith(this)

        viewModel.removeDetails.observe(viewLifecycleOwner) {
            // Outside the dual pane layout, leave this screen once the details are removed.
            if (dualPaneViewModel == null) {
                Toast.makeText(
                    requireContext(),
                    R.string.cannot_view_ach_details,
                    Toast.LENGTH_LONG
                ).show()
                // Popping the back stack returns to the previous destination after the toast
                // explains why the details are gone.
                findNavController().popBackStack()
            }
        }

        // Observing with `viewLifecycleOwner` limits `render` to the lifetime of the current view,
        // so it never touches bindings of a destroyed view.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)

        views.batchRecipientsButton.setOnSingleClickListener {
            viewModel.onActiveRecipientsSelected()
        }
    }

    private fun render(viewState: ActiveAchBatchDetailsViewState) {
        views.batchName.text = viewState.batchName

        views.batchStatusChip.setText(viewState.statusText)
        // Setting the resource gives the chip a fresh background on each render. The alpha below
        // is then reapplied: 255 × 0.2 gives 51.
        views.batchStatusChip.setBackgroundResource(viewState.statusChipBackground)
        // Set the alpha to make the background more transparent.
        views.batchStatusChip.background.alpha = (255 * .2f).toInt()

        views.batchCredit.text = viewState.batchCreditAmount
        views.batchDebit.text = viewState.batchDebitAmount

        // The `null` branch covers the recipient count while it is still loading, so the `when`
        // handles all three states.
        when (viewState.totalRecipientState) {
            is GetActiveBatchRecipientCountUseCase.Result.Failure -> {
                views.recipientProgress.isVisible = false
                views.batchRecipientCount.setText(R.string.failed_to_load)
                // Each branch sets its own text colour because views persist between renders. A
                // success after an earlier failure must replace the alert colour.
                views.batchRecipientCount.setTextColor(
                    requireContext().getColorIntFromAttr(R.attr.body_text_alert_color)
                )
            }
            is GetActiveBatchRecipientCountUseCase.Result.Success -> {
                views.recipientProgress.isVisible = false
                views.batchRecipientCount.setTextColor(
                    requireContext().getColorIntFromAttr(R.attr.body_text_theme_color)
                )
                views.batchRecipientCount.text = getString(
                    R.string.arg_recipients,
                    viewState.totalRecipientState.totalRecipients
                )
            }
            null -> {
                views.recipientProgress.isVisible = true
                // Clearing the text stops a previous count or error message from showing beside
                // the progress indicator.
                views.batchRecipientCount.text = null
            }
        }

        views.achCompany.text = viewState.achCompany
        views.companyId.text = viewState.companyId
        views.secCode.text = viewState.secCode
        views.description.text = viewState.description

        // The label is hidden when there is no discretionary value, and the text is cleared to
        // match.
        views.discretionaryLabel.isVisible = viewState.discretionary != null
        views.discretionary.text = viewState.discretionary

        // Hide or show the batch not balanced warning.
        views.batchNotBalancedLabel.isVisible = viewState.isNotBalanced
    }
}
