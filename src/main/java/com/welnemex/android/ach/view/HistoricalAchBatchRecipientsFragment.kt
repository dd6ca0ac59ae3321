/*
 * Shows a past ACH batch's recipients as a paged list, along with the batch's credit and debit
 * amounts. Bundle arguments configure the view model through the factory. A coroutine feeds the
 * view model's paging data into the adapter, and the adapter reports load states and the total
 * recipient count back to the view model. The view model's view state then drives render, which
 * picks between the initial loading indicator, the error panel and the list.
 */
package com.welnemex.android.ach.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.FragmentHistoricalAchBatchRecipientsBinding
import com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewModel
import com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewModelFactory
import com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewState
import com.welnemex.android.ach.presentation.recipient.AchBatchRecipientsLoadStateAdapter
import com.welnemex.android.ach.presentation.recipient.HistoricalAchBatchRecipientsPagingAdapter
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setTextWithColoredSubtext
import com.welnemex.android.common.ui.viewBindings
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HistoricalAchBatchRecipientsFragment(
    viewModelFactory: HistoricalAchBatchRecipientsViewModelFactory
) : Fragment(R.layout.fragment_historical_ach_batch_recipients) {

    /**
     * The safe cast followed by !! means a missing or differently typed parcelable under this key
     * throws a NullPointerException when args is first read.
     */
    private val args: AchDestinations.Ach.HistoricalAchBatchRecipients.Args by LazyValueHolder {
        (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
            as? AchDestinations.Ach.HistoricalAchBatchRecipients.Args)!!
    }

    /**
     * The factory runs only when this fragment's view model store has no instance yet; the batch
     * and the recipient count from args seed it.
     */
    private val viewModel by viewModels<HistoricalAchBatchRecipientsViewModel> {
        viewModelFactory.create(initialRecipientCount = args.totalRecipients, batch = args.batch)
    }

    private val views: FragmentHistoricalAchBatchRecipientsBinding by viewBindings(FragmentHistoricalAchBatchRecipientsBinding::bind)

    /**
     * Assigned in onViewCreated; any access before that throws.
     */
    private lateinit var recipientsPagingAdapter: HistoricalAchBatchRecipientsPagingAdapter

    /**
     * Runs on every resume, so the toolbar title, batch-name subtitle and drawer highlight are
     * restored after another screen has changed them.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).getToolbarViewModel().updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = StringProvider.stringProviderForResource(R.string.recipients),
                subTitle = args.batch.batchName.asStringProvider(),
                navigationIcon = NavigationIcon.UpArrow
            )
        )
        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
            SelectableNavigationItem.AchPayments
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter calls back into the view model with updated total recipient counts.
        recipientsPagingAdapter = HistoricalAchBatchRecipientsPagingAdapter(viewModel::onTotalRecipientCountUpdated)
        recipientsPagingAdapter.addLoadStateListener(viewModel::onRecipientLoadStateChanged)
        // Header, footer and error button all share this one retry, so a failed load is retried on
        // the same adapter wherever the user taps.
        val onRetry = { recipientsPagingAdapter.retry() }
        // The returned concat adapter wraps the paging adapter: the header shows prepend load
        // states and the footer shows append load states.
        views.recipientsList.adapter = recipientsPagingAdapter.withLoadStateHeaderAndFooter(
            header = AchBatchRecipientsLoadStateAdapter(onRetry),
            footer = AchBatchRecipientsLoadStateAdapter(onRetry)
        )
        views.errorRetryButton.setOnSingleClickListener { onRetry() }

        // The view lifecycle scope stops collection when the view is destroyed. collectLatest
        // cancels a pending submitData once newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagedRecipients.collectLatest { pagingData ->
                recipientsPagingAdapter.submitData(pagingData)
            }
        }

        viewModel.navigation.observeWith(this)
        val viewState = viewModel.viewState
        // Observing with the view lifecycle owner keeps render from touching bindings after the
        // view is gone.
        viewState.observe(viewLifecycleOwner, ::render)
    }

    private fun render(viewState: HistoricalAchBatchRecipientsViewState) = views.run {
        // The count is passed again as the subtext, so with 12 recipients only the "12" inside the
        // formatted string gets the primary text colour.
        recipientsCount.setTextWithColoredSubtext(
            getString(R.string.recipients_colon_arg, viewState.totalRecipientCount),
            viewState.totalRecipientCount.toString(),
            R.attr.body_text_primary_color
        )
        creditAmount.setText(viewState.batchCreditAmount)
        debitAmount.setText(viewState.batchDebitAmount)
        error.visibility = if (viewState.recipientsLoadState.isInitialErrorState) View.VISIBLE else View.GONE
        loading.visibility = if (viewState.recipientsLoadState.isInitialLoadingState) View.VISIBLE else View.GONE
        // The list shows only when neither initial state holds; an initial error shows the error
        // panel and hides both loading and list.
        recipientsList.visibility =
            if (!viewState.recipientsLoadState.isInitialErrorState && !viewState.recipientsLoadState.isInitialLoadingState) View.VISIBLE else View.GONE
    }
}
