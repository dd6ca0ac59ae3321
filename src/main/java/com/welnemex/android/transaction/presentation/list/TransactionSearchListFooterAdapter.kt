/*
 * Shows at most one footer row under the search list, with its look decided by three flags set
 * from outside through DataSetChangedValue. onBindViewHolder reads the flags whenever the row is
 * bound.
 */
package com.welnemex.android.transaction.presentation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.recyclerview.DataSetChangedValue
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.databinding.RowTransactionListLoadStateBinding

/**
 * The search list's footer: a spinner while more transactions sync, the error with a retry, or the
 * "search further back" button. It has one row while any of them shows, none otherwise.
 */
class TransactionSearchListFooterAdapter(
    private val retry: () -> Unit,
    private val searchMore: () -> Unit,
) : RecyclerView.Adapter<TransactionListLoadStateViewHolder>() {
    var showError: Boolean by DataSetChangedValue(false)
    var showLoading: Boolean by DataSetChangedValue(false)
    var showSearchMore: Boolean by DataSetChangedValue(false)

    override fun getItemCount(): Int = if (showError || showLoading || showSearchMore) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionListLoadStateViewHolder =
        TransactionListLoadStateViewHolder(
            RowTransactionListLoadStateBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    override fun onBindViewHolder(holder: TransactionListLoadStateViewHolder, position: Int) {
        with(holder.views) {
            loading.isVisible = showLoading
            error.isVisible = showError
            // One button serves two cases: with showError it shows the retry text and calls retry,
            // otherwise the search-further-back text and calls searchMore. When only showLoading
            // is set, the button is hidden.
            retry.isVisible = showError || showSearchMore
            retry.setText(if (showError) R.string.retry else R.string.search_further_back)
            retry.setOnSingleClickListener {
                // showError is read at click time, not bind time. The qualified name is needed
                // because the binding's retry view hides the retry lambda inside with.
                if (showError) this@TransactionSearchListFooterAdapter.retry() else searchMore()
            }
        }
    }
}
