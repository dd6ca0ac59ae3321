/*
 * Supplies the extra row that a Paging list shows for its load state, picking the row from the
 * state it is given. An error state gets a row with a retry button, and any other state gets a
 * progress row. The retry lambda passed in at construction is attached to the button when the
 * holder is created, so binding has nothing left to do.
 */
package com.welnemex.android.ach.presentation.recipient

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadState.Error
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.RowRecipientsLoadStateBinding
import com.welnemex.android.ach.databinding.RowRecipientsLoadStateErrorBinding
import com.welnemex.android.common.ui.setOnSingleClickListener

internal class AchBatchRecipientsLoadStateAdapter(private val retry: () -> Unit) : LoadStateAdapter<ViewHolder>() {

  override fun onCreateViewHolder(
    parent: ViewGroup,
    loadState: LoadState
  ): ViewHolder {
    return if (loadState is Error) {
      val button = RowRecipientsLoadStateErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      PagingErrorIndicatorViewHolder(button)
    } else {
      val progressBar = RowRecipientsLoadStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      PagingIndicatorViewHolder(progressBar)
    }
  }

  override fun getStateViewType(loadState: LoadState): Int {
    // The two states return different layout ids, so RecyclerView never reuses a progress holder
    // for an error state or an error holder for a progress state.
    return if (loadState is Error) R.layout.row_recipients_load_state_error else R.layout.row_recipients_load_state
  }

  /**
   * The holder built in onCreateViewHolder already holds everything its state needs, so nothing
   * changes on bind.
   */
  override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
    // no op
  }

  internal inner class PagingErrorIndicatorViewHolder(views: RowRecipientsLoadStateErrorBinding) :
    ViewHolder(views.root) {
    init {
      views.retryButton.setOnSingleClickListener { retry() }
    }
  }

  internal inner class PagingIndicatorViewHolder(views: RowRecipientsLoadStateBinding) : ViewHolder(views.root)

}
