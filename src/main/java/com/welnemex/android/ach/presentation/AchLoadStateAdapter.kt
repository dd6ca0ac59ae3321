/*
 * LoadStateAdapter shows an item only while its state is Loading or Error. This adapter picks the
 * layout from that state and wires retry when the row is created. It binds nothing afterwards.
 */
package com.welnemex.android.ach.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.RowRecipientsLoadStateBinding
import com.welnemex.android.ach.databinding.RowRecipientsLoadStateErrorBinding
import com.welnemex.android.common.ui.setOnSingleClickListener

/**
 * Header and footer of the batch lists: a progress row while a page loads, a retry row when it
 * failed.
 */
class AchLoadStateAdapter(private val retry: () -> Unit) : LoadStateAdapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (loadState is LoadState.Error) {
            val views = RowRecipientsLoadStateErrorBinding.inflate(inflater, parent, false)
            // The retry callback is set here, once per holder, because onBindViewHolder does
            // nothing.
            views.retryButton.setOnSingleClickListener { retry() }
            object : ViewHolder(views.root) {}
        } else {
            object : ViewHolder(RowRecipientsLoadStateBinding.inflate(inflater, parent, false).root) {}
        }
    }

    /**
     * View types must use the same error test as onCreateViewHolder, or RecyclerView could reuse a
     * progress holder for an error row.
     */
    override fun getStateViewType(loadState: LoadState): Int =
        if (loadState is LoadState.Error) R.layout.row_recipients_load_state_error else R.layout.row_recipients_load_state

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) = Unit
}
