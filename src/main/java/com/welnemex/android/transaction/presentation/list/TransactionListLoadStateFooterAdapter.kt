/*
 * Renders the footer row under a paged transaction list: a loading indicator while a page loads,
 * an error section when loading fails, and a retry control that calls the supplied callback;
 * onCreateViewHolder inflates the row, onBindViewHolder updates it per state.
 */
package com.welnemex.android.transaction.presentation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.databinding.RowTransactionListLoadStateBinding

class TransactionListLoadStateFooterAdapter(private val retry: () -> Unit) :
    LoadStateAdapter<TransactionListLoadStateViewHolder>() {

    override fun onBindViewHolder(holder: TransactionListLoadStateViewHolder, loadState: LoadState) {
        with(holder.views) {
            // For LoadState.NotLoading, both the loading and error views are hidden.
            loading.isVisible = loadState is LoadState.Loading
            error.isVisible = loadState is LoadState.Error
            retry.setOnSingleClickListener {
                // Inside with, retry names the binding's retry view, so the constructor callback
                // needs the qualified this.
                this@TransactionListLoadStateFooterAdapter.retry()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): TransactionListLoadStateViewHolder {
        val views = RowTransactionListLoadStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TransactionListLoadStateViewHolder(views)
    }
}
