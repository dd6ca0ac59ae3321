/*
 * A recycler row that shows the number of provider images and sends taps on the row to the given
 * callback.
 */
package com.welnemex.android.transaction.presentation.details

import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.setOnNavigationClickListener
import com.welnemex.android.transaction.databinding.RowProviderImageBinding

data class TransactionProviderImageRecyclerModel(
    private val count: Int,
    private val clickListener: () -> Unit,
) : ViewBindingRecyclerModel<RowProviderImageBinding>(RowProviderImageBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowProviderImageBinding>) {
        super.bind(holder)
        holder.views.apply {
            // The binding's own `count` view shadows the model's property inside apply.
            count.text = this@TransactionProviderImageRecyclerModel.count.toString()
            // Equality is by value because this is a data class, and lambdas compare by reference.
            // So two models with the same count but different callbacks are unequal.
            root.setOnNavigationClickListener { clickListener() }
        }
    }
}
