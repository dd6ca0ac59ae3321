/*
 * Shows the recipients of one active ACH batch as a paged list, together with the batch's credit
 * and debit amounts and a recipient count. The view model is built from parcelable navigation
 * arguments, and its paging flow feeds a paging adapter. The adapter's load states and total count
 * go back to the view model, whose view state then drives render to toggle the error, loading and
 * list views. Toolbar and drawer highlighting are reapplied on each resume.
 */
package com.welnemex.android.ach.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.FragmentActiveAchBatchRecipientsBinding
import com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewModel
import com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewModelFactory
import com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewState
import com.welnemex.android.ach.presentation.recipient.AchBatchRecipientsLoadStateAdapter
import com.welnemex.android.ach.presentation.recipient.ActiveAchBatchRecipientsPagingAdapter
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.setTextWithColoredSubtext
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.setOnSingleClickListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ActiveAchBatchRecipientsFragment(
    viewModelFactory: ActiveAchBatchRecipientsViewModelFactory,
) : Fragment(R.layout.fragment_active_ach_batch_recipients) {

    /**
     * The arguments must sit under this key as this exact type, or the first access throws:
     * requireArguments fails when there is no bundle, and a missing or mistyped value casts to
     * null, which the !! then rejects.
     */
    private val args: AchDestinations.Ach.ActiveAchBatchRecipients.Args by LazyValueHolder {
        (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
            as? AchDestinations.Ach.ActiveAchBatchRecipients.Args)!!
    }

    /**
     * The factory lambda runs only when the view model is first created, so args are read at that
     * point; a retained view model keeps its original totalRecipients and batch.
     */
    private val viewModel: ActiveAchBatchRecipientsViewModel by viewModels<ActiveAchBatchRecipientsViewModel> {
        viewModelFactory.create(args.totalRecipients, args.batch)
    }

    private val views: FragmentActiveAchBatchRecipientsBinding by viewBindings(FragmentActiveAchBatchRecipientsBinding::bind)

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recipientsPagingAdapter: ActiveAchBatchRecipientsPagingAdapter

    /**
     * Runs on every resume, so returning from another screen restores this title, the batch-name
     * subtitle and the up arrow. The hosting activity must implement both callback interfaces, or
     * the casts throw ClassCastException.
     */
    override fun onResume() {
        super.onResume()

        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = StringProvider.stringProviderForResource(R.string.recipients),
                subTitle = args.batch.batchName.asStringProvider(),
                navigationIcon = NavigationIcon.UpArrow,
            ),
        )
        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
            SelectableNavigationItem.AchPayments,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        recipientsPagingAdapter = ActiveAchBatchRecipientsPagingAdapter(
            viewModel::onTotalRecipientCountUpdated,
        )
        // The view model turns these load states into viewState.recipientsLoadState, which render
        // reads to choose between the error, loading and list views.
        recipientsPagingAdapter.addLoadStateListener(viewModel::onRecipientLoadStateChanged)
        // One retry lambda is shared by the header, the footer and the full-screen error button,
        // so every retry goes through the same paging adapter.
        val retryHandler = { recipientsPagingAdapter.retry() }
        val adapter = recipientsPagingAdapter.withLoadStateHeaderAndFooter(
            AchBatchRecipientsLoadStateAdapter(retryHandler),
            AchBatchRecipientsLoadStateAdapter(retryHandler),
        )
        views.recipientsList.adapter = adapter
        views.errorRetryButton.setOnSingleClickListener {
            retryHandler()
        }

        // Scoped to the view lifecycle, so collection stops when the view is destroyed.
        // collectLatest cancels an unfinished submitData as soon as newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagedRecipients.collectLatest { pagingData ->
                recipientsPagingAdapter.submitData(pagingData)
            }
        }

        viewModel.navigation.observeWith(this)
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
    }

    private fun render(viewState: ActiveAchBatchRecipientsViewState) = with(views) {
        // The count's own text is passed as the part to color with the primary body text color
        // attribute.
        recipientsCount.setTextWithColoredSubtext(
            getString(R.string.recipients_colon_arg, viewState.totalRecipientCount),
            viewState.totalRecipientCount.toString(),
            R.attr.body_text_primary_color,
        )

        creditAmount.text = viewState.batchCreditAmount
        debitAmount.text = viewState.batchDebitAmount

        // Only the initial load's error or loading state hides the list; the list is visible
        // whenever neither flag is set.
        error.isVisible = viewState.recipientsLoadState.isInitialErrorState
        loading.isVisible = viewState.recipientsLoadState.isInitialLoadingState
        recipientsList.isVisible =
            !viewState.recipientsLoadState.isInitialErrorState &&
            !viewState.recipientsLoadState.isInitialLoadingState
    }
}
