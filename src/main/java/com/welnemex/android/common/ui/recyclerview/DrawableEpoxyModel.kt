/*
 * Shows a drawable resource as the background of a wrap-content row, with the holder keeping the
 * row view from bindView so that bind can paint it.
 */
package com.welnemex.android.common.ui.recyclerview

import android.view.View
import androidx.annotation.DrawableRes
import com.welnemex.android.common.ui.R

data class DrawableEpoxyModel(
    @DrawableRes val drawbleResource: Int
) : RecyclerModel<DrawableEpoxyModel.DrawableViewHolder>() {

    override fun getDefaultLayout(): Int = R.layout.view_wrap_content

    override fun createNewHolder(): DrawableViewHolder {
        return DrawableViewHolder()
    }

    override fun bind(holder: DrawableViewHolder) {
        super.bind(holder)

        holder.view.setBackgroundResource(drawbleResource)
    }

    class DrawableViewHolder : RecyclerHolder() {

        /**
         * Set only in bindView and read in bind, so bindView must run first, or the lateinit
         * access throws.
         */
        lateinit var view: View

        override fun bindView(itemView: View) {
            view = itemView
        }

    }
}
