/*
 * Shows a bottom sheet where the user searches for and selects transactions for one conversation.
 * The fragment passes clicks, search text, account picks and paging load states to a view model.
 * That view model is built from the conversation id stored by setArgs. Paged results are collected
 * into the adapter for as long as the view exists. Each emitted view state is redrawn by render,
 * and the sheet closes when the view model signals dismiss. setArgs must be called before the view
 * model is first used.
 */
package com.welnemex.android.conversations.noun.transaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.view.setOnAccountSelectedListener
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragmentV2
import com.welnemex.android.common.ui.widget.DividerDecorator
import com.welnemex.android.conversations.R
import com.welnemex.android.conversations.databinding.FragmentTransactionNounSearchBinding
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewState.TitleState.SHOW_QUERY
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewState.TitleState.SHOW_TITLE
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.paging.LoadState

class TransactionNounSearchDialogFragment(factory: TransactionNounSearchViewModelFactory) :
    BaseBottomSheetDialogFragmentV2() {

    private val views by viewBindings(FragmentTransactionNounSearchBinding::bind)

    /**
     * Created lazily on first access. requireArguments throws if no arguments were set, and the !!
     * throws if the id key is absent.
     */
    private val viewModel by viewModels<TransactionNounSearchViewModel> {
        factory.create(ConversationId(requireArguments().getString(KEY_CONVERSATION_ID)!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so account picks reach the view model
        // whatever the view's state.
        setOnAccountSelectedListener { accountId ->
            viewModel.onAccountSelected(accountId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = layoutInflater.inflate(R.layout.fragment_transaction_noun_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons restart the same sync.
        views.retry.setOnClickListener {
            viewModel.onRetrySync()
        }
        views.tryAgain.setOnClickListener {
            viewModel.onRetrySync()
        }

        views.close.setOnClickListener {
            viewModel.onCloseClicked()
        }

        // Switches the header to query mode and brings up the keyboard on the search field, which
        // render makes visible for SHOW_QUERY.
        views.showSearchButton.setOnClickListener {
            viewModel.onShowQueryClicked()
            ViewUtil.showKeyboard(views.searchEditText)
        }

        // Fires after every edit, so the view model gets each intermediate string, including the
        // empty one.
        views.searchEditText.addAfterTextChangedListener {
            viewModel.onSearchTextChanged(it.toString())
        }

        views.accountSelectionRow.setOnClickListener {
            viewModel.onSelectAccount()
        }

        // The adapter is created anew for each view and handed to render through the observer
        // below.
        val adapter = TransactionNounSearchAdapter(requireContext()) { transaction ->
            viewModel.onTransactionClicked(transaction)
        }
        views.content.layoutManager = LinearLayoutManager(requireContext())
        views.content.adapter = adapter
        views.content.addItemDecoration(
            DividerDecorator(
                requireContext(),
                dividerDrawableResId = R.drawable.indented_divider_60dps
            )
        )

        // Load states go back through the view model, so render reads them from
        // state.combinedLoadStates rather than from the adapter.
        adapter.addLoadStateListener { loadStates ->
            viewModel.onLoadStateChanged(loadStates)
        }

        // collectLatest drops an unfinished submitData when a new PagingData arrives. The
        // coroutine ends with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.transactions
                .collectLatest {
                    adapter.submitData(it)
                }
        }

        viewModel.navigation.observeWith(this)

        viewModel.dismiss.observe(viewLifecycleOwner) {
            dismiss()
        }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            render(adapter, state)
        }
    }

    private fun render(adapter: TransactionNounSearchAdapter, state: TransactionNounSearchViewState) {
        // refresh is null until the first load state reaches the view model. In that case neither
        // isLoading (unless accounts are loading) nor isEmpty is true.
        val refresh = state.combinedLoadStates?.source?.refresh
        val isLoading = refresh is LoadState.Loading || state.accountSearchState is AccountSearchState.Loading
        val isEmpty = refresh is LoadState.NotLoading && adapter.itemCount == 0
        val hasSyncFailed = state.syncingState == SyncingTransactionState.Failed

        // Animates visibility changes in this pass, leaving the list itself out so item updates
        // are not animated.
        TransitionManager.beginDelayedTransition(
            views.root as ViewGroup,
            AutoTransition()
                .excludeTarget(views.content, true)
                .excludeChildren(views.content, true)
        )

        adapter.selectedTransactions = state.selectedTransactions

        views.close.setImageResource(
            when (state.titleState) {
                TransactionNounSearchViewState.TitleState.SHOW_TITLE -> R.drawable.icon_close_24
                TransactionNounSearchViewState.TitleState.SHOW_QUERY -> R.drawable.icon_arrow_back_24
            }
        )
        views.close.contentDescription = when (state.titleState) {
            SHOW_TITLE -> getString(R.string.close)
            SHOW_QUERY -> getString(R.string.close_search)
        }
        views.close.setColorFilter(
            requireContext().getColorIntFromAttr(R.attr.card_title_text_color)
        )
        // isInvisible keeps the title's space in the layout, while the other toggles below remove
        // their views from it.
        views.title.isInvisible = state.titleState != SHOW_TITLE
        views.searchEditText.isVisible = state.titleState == SHOW_QUERY
        views.showSearchButton.isVisible = state.titleState == SHOW_TITLE

        views.accountSelectionRow.isVisible =
            state.accountSearchState is AccountSearchState.Single
        // Text is null for any other account state; the row is hidden in that case anyway.
        views.accountSelectionButton.text =
            (state.accountSearchState as? AccountSearchState.Single)?.let { accountSearchState ->
                val accountNumber =
                    AccountFormatting.maskAccountNumberWrappedInParens(accountSearchState.selectedAccount.numbers)
                "${accountSearchState.selectedAccount.name} $accountNumber"
            }

        views.syncing.isVisible = state.syncingState == SyncingTransactionState.Syncing
        // The banner covers a failed sync while results are still shown; an empty list gets the full-page error
        views.errorBanner.isVisible =
            hasSyncFailed && !isEmpty

        // Only one of the placeholder views is shown, in this order of priority
        views.failedToSync.isVisible =
            hasSyncFailed && isEmpty
        // Example: sync not failed, refresh Loading, 0 items gives isLoading true and isEmpty
        // false. Only this spinner shows. Once refresh is NotLoading with 0 items, it switches to
        // emptyQuery or noTransactions.
        views.loadingFromDatabase.isVisible =
            !(hasSyncFailed && isEmpty) && isLoading && adapter.itemCount == 0
        // hasTransactionsForAccounts splits an empty result into an unmatched query and having no
        // transactions at all.
        views.emptyQuery.isVisible =
            !hasSyncFailed && isEmpty && state.hasTransactionsForAccounts && !isLoading
        views.noTransactions.isVisible =
            !hasSyncFailed && isEmpty && !state.hasTransactionsForAccounts && !isLoading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter from the RecyclerView when the view is destroyed.
        views.content.adapter = null
    }

    companion object {
        private const val KEY_CONVERSATION_ID = "CONVERSATION_ID"
    }

    /**
     * Returns this so the call can be chained at creation. Only the id string is stored in the
     * arguments.
     */
    fun setArgs(conversationId: ConversationId): TransactionNounSearchDialogFragment {
        arguments = bundleOf(KEY_CONVERSATION_ID to conversationId.id)
        return this
    }
}
