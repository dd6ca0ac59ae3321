/*
 * Binds one institution search result to a recycled row. It shows the name, passes the clicked
 * item to the supplied listener, and loads the icon through the holder's request manager. The icon
 * is fitted and circle-cropped, with a default institution drawable used on error.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.common.ui.CustomViewBindingRecyclerModel
import com.welnemex.android.institution.R
import com.welnemex.android.institution.databinding.AddInstitutionSearchItemBinding

data class AddInstitutionsSearchOptionRecyclerModel(
    private val item: RenderableAddInstitutionsSearchItem,
    private val clickListener: (RenderableAddInstitutionsSearchItem) -> Unit
) :
    CustomViewBindingRecyclerModel<AddInstitutionSearchItemBinding, AddInstitutionSearchOptionRecyclerHolder>(
        AddInstitutionSearchItemBinding::inflate
    ) {
    override fun createNewHolder(): AddInstitutionSearchOptionRecyclerHolder =
        AddInstitutionSearchOptionRecyclerHolder()

    override fun bind(holder: AddInstitutionSearchOptionRecyclerHolder) {
        super.bind(holder)
        // Clearing the icon's pending request first keeps an image from a previously bound item
        // from appearing in this reused row.
        holder.requestManager
            .clear(holder.views.icon)
        holder.views.name.text = item.name
        holder.views.root.setOnClickListener { clickListener(item) }
        holder.requestManager
            .load(item.iconURL)
            .fitCenter()
            .circleCrop()
            .error(R.drawable.icon_default_institution)
            .into(holder.views.icon)
    }
}
