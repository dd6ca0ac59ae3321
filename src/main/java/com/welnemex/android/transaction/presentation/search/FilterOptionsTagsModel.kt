/*
 * Builds one recycler row that holds a checkbox per tag. The boxes are rebuilt from allTags and
 * selectedTags on every bind, and a click only hands the tag's name to the listener, so a changed
 * selection needs a new model.
 */
package com.welnemex.android.transaction.presentation.search

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R

/** Every tag of the filter sheet in one row, checked while the search is limited to it. */
data class FilterOptionsTagsModel(
    val selectedTags: Set<String>,
    val allTags: List<String>,
    val tagClickListener: (String) -> Unit,
) : RecyclerModel<FilterOptionsTagsModel.Holder>() {
    override fun getDefaultLayout(): Int = R.layout.row_filter_options_tags

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A recycled holder still has the boxes of its last bind, so they are dropped first;
        // without this each bind would append the tags again.
        holder.tags.removeAllViews()
        allTags.forEach { tag ->
            holder.tags.addView(
                CheckBox(holder.tags.context).apply {
                    text = tag
                    // Membership in the set decides the check, so a selected tag that is not in
                    // allTags gets no box at all.
                    isChecked = tag in selectedTags
                    setOnSingleClickListener { tagClickListener(tag) }
                },
            )
        }
    }

    class Holder : RecyclerHolder() {
        /**
         * Assigned in bindView, which has to run before bind reads it.
         */
        lateinit var tags: ViewGroup

        override fun bindView(itemView: View) {
            // The row's root view is the container itself; the cast throws if the layout's root is
            // not a ViewGroup.
            tags = itemView as ViewGroup
        }
    }
}
