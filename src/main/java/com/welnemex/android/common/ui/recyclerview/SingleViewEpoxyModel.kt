/*
 * Displays a fixed layout, chosen by the constructor's layout ID, as a row with no bound data.
 */
package com.welnemex.android.common.ui.recyclerview

import android.view.View
import androidx.annotation.LayoutRes

data class SingleViewEpoxyModel(
    @LayoutRes val layoutResource: Int,
) : RecyclerModel<RecyclerHolder>() {

    override fun getDefaultLayout(): Int {
        return layoutResource
    }

    override fun createNewHolder(): SingleViewHolder {
        return SingleViewHolder()
    }

    class SingleViewHolder : RecyclerHolder() {
        /**
         * The row has no dynamic content, so the holder keeps no view references.
         */
        override fun bindView(itemView: View) {
            // Nothing to store!
        }
    }
}
