/*
 * Shows the stored details of one past ACH batch and reacts to its view model's state. The batch
 * comes from the fragment's argument bundle and is handed to the view model factory. Each emitted
 * view state is written into the bound views, including a recipient count that can be loading,
 * failed or loaded. When the parent is an AchDualPaneFragment, the toolbar and drawer setup is
 * skipped, and so are the toast and back navigation on removal.
 */
package com.welnemex.android.ach.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.FragmentHistoricalAchBatchDetailsBinding
import com.welnemex.android.ach.presentation.AchDualPaneViewModel
import com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewModel
import com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewModelFactory
import com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewState
import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings

class HistoricalAchBatchDetailsFragment(
    viewModelFactory: HistoricalAchBatchDetailsViewModelFactory
) : Fragment(R.layout.fragment_historical_ach_batch_details) {

    /**
     * Parsed lazily on first access. requireArguments() throws if no bundle was set, and the `!!`
     * throws if the key is missing or holds another Parcelable type.
     */
    val args: AchDestinations.Ach.HistoricalAchBatchDetails.Args by LazyValueHolder {
        (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS") as? AchDestinations.Ach.HistoricalAchBatchDetails.Args)!!
    }
    /**
     * The producer lambda reads args.batch, so the argument bundle must be valid by the time the
     * view model is first used.
     */
    private val viewModel: HistoricalAchBatchDetailsViewModel by viewModels { viewModelFactory.create(args.batch) }
    /**
     * Null whenever the parent is not an AchDualPaneFragment. Because this is lazy, it is resolved
     * at first use in onViewCreated or onResume, when the parent is attached, and the result is
     * then cached.
     */
    private val dualPaneViewModel: AchDualPaneViewModel? by lazy {
        (parentFragment as? AchDualPaneFragment)?.viewModel
    }
    private val views by viewBindings(FragmentHistoricalAchBatchDetailsBinding::bind)

    override fun onResume() {
        // This runs on every resume, so the toolbar and highlighted drawer item are reapplied
        // after returning from another standalone screen.
        super.onResume()
        // only configure the toolbar when not shown inside the dual-pane layout
        if (dualPaneViewModel == null) {
            (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
                ToolbarConfiguration.Standard(
                    title = StringProvider.stringProviderForResource(R.string.ach_details),
                    navigationIcon = NavigationIcon.UpArrow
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
            // in dual-pane mode, neither the toast is shown nor the screen left
            if (dualPaneViewModel == null) {
                Toast.makeText(requireContext(), R.string.cannot_view_ach_details, Toast.LENGTH_LONG).show()
                // Leaves this screen, since its details can no longer be shown.
                findNavController().popBackStack()
            }
        }
        // Bound to the view lifecycle, so rendering stops once the view is destroyed and resumes
        // with the latest state after recreation.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        views.batchRecipientsButton.setOnSingleClickListener {
            viewModel.onHistoricalRecipientsSelected()
        }
    }

    private fun render(viewState: HistoricalAchBatchDetailsViewState) {
        with(views) {
            batchName.text = viewState.batchName
            batchCredit.text = viewState.batchCreditAmount
            batchDebit.text = viewState.batchDebitAmount
            processedDate.text = viewState.processedDate
            // A null state means the count is still loading: the spinner shows and the old text is
            // cleared. Both result branches hide the spinner and set a text colour, so a Success
            // after an earlier Failure replaces the alert colour.
            when (val totalRecipientState = viewState.totalRecipientState) {
                null -> {
                    recipientProgress.visibility = View.VISIBLE
                    batchRecipientCount.text = null
                }
                is GetHistoricalBatchRecipientCountUseCase.Result.Failure -> {
                    recipientProgress.visibility = View.GONE
                    batchRecipientCount.setText(R.string.failed_to_load)
                    batchRecipientCount.setTextColor(requireContext().getColorIntFromAttr(R.attr.body_text_alert_color))
                }
                is GetHistoricalBatchRecipientCountUseCase.Result.Success -> {
                    recipientProgress.visibility = View.GONE
                    batchRecipientCount.setTextColor(requireContext().getColorIntFromAttr(R.attr.body_text_theme_color))
                    // For example, totalRecipients = 12 fills the placeholder in arg_recipients
                    // with 12.
                    batchRecipientCount.text = getString(R.string.arg_recipients, totalRecipientState.totalRecipients)
                }
            }
            achCompany.text = viewState.achCompany
            secCode.text = viewState.secCode
            description.text = viewState.description
        }
    }
}
