/*
 * Binds one permission to a checkbox row, putting the name into the label and setting the check
 * from enabled.
 */
package com.welnemex.android.organization.presentation.entitlement

import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.organization.databinding.RowFilterCheckboxBinding
import com.welnemex.android.organization.model.OrganizationEntitlement

/**
 * One permission: its name, checked when the user has it. The row takes no clicks.
 */
internal data class EntitlementRecyclerModel(
    val entitlement: OrganizationEntitlement,
) : ViewBindingRecyclerModel<RowFilterCheckboxBinding>(RowFilterCheckboxBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowFilterCheckboxBinding>) {
        super.bind(holder)
        // Both views are set on every bind, so a recycled row never keeps the name or check of an
        // earlier permission.
        holder.views.name.text = entitlement.name
        holder.views.checkbox.isChecked = entitlement.enabled
    }
}
