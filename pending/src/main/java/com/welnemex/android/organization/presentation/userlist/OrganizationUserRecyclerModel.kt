package com.welnemex.android.organization.presentation.userlist

import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.setOnNavigationClickListener
import com.welnemex.android.organization.R
import com.welnemex.android.organization.databinding.RowOrganizationUserBinding
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.organization.presentation.adminIcon
import com.welnemex.android.organization.presentation.adminLevelText
import com.welnemex.android.organization.presentation.aliasAndStatusSubtext
import com.welnemex.android.organization.presentation.statusIcon

/**
 * One user of the list: name, alias and status, with the status and admin level icons.
 */
internal data class OrganizationUserRecyclerModel(
    val user: OrganizationUser,
    val selected: Boolean,
    val clickListener: (OrganizationUser) -> Unit,
) : ViewBindingRecyclerModel<RowOrganizationUserBinding>(RowOrganizationUserBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<RowOrganizationUserBinding>) {
        super.bind(holder)
        with(holder.views) {
            name.text = holder.context.getString(R.string.organization_user_name, user.firstName, user.lastName)
            subtext.text = user.aliasAndStatusSubtext(holder.context)
            statusIcon.setImageResource(user.statusIcon())
            adminIcon.setImageResource(user.adminIcon())
            adminIcon.contentDescription = holder.context.getString(user.adminLevel.adminLevelText())
            root.isActivated = selected
            root.setOnNavigationClickListener { clickListener(user) }
        }
    }
}
