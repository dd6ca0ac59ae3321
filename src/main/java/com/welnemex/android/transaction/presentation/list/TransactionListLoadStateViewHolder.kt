/*
 * Holds a load-state row's binding so the footer adapter can set the row's views when binding.
 */
package com.welnemex.android.transaction.presentation.list

import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.transaction.databinding.RowTransactionListLoadStateBinding

class TransactionListLoadStateViewHolder(
    val views: RowTransactionListLoadStateBinding,
) : RecyclerView.ViewHolder(views.root)
