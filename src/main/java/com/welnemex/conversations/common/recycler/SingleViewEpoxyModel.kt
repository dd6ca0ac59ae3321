/*
 * Shows one fixed layout, given by resource id, as a RecyclerModel whose holder binds nothing,
 * since no data reaches the view.
 */
package com.welnemex.conversations.common.recycler

import android.view.View

data class SingleViewEpoxyModel(val layoutResource: Int) :
    RecyclerModel<RecyclerHolder>() {
    override fun getDefaultLayout() = layoutResource

    override fun createNewHolder() = SingleViewHolder()

    class SingleViewHolder : RecyclerHolder() {
        override fun bindView(itemView: View) = Unit
    }
}
