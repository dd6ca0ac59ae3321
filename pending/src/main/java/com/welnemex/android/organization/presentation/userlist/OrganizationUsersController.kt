package com.welnemex.android.organization.presentation.userlist

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.organization.R
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.organization.presentation.FilterCheckboxModel
import com.welnemex.android.organization.presentation.FilterTitleModel
import com.welnemex.android.organization.presentation.adminLevelText
import com.welnemex.android.organization.presentation.userStatusText
import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationUserStatus

/**
 * The filters (status, then admin level) above the users they let through.
 */
class OrganizationUsersController(
    private val onStatusClicked: (OrganizationUserStatus) -> Unit,
    private val onAdminLevelClicked: (AdminLevel) -> Unit,
    private val onUserClicked: (OrganizationUser) -> Unit,
) : RecyclerController() {

    var viewState: OrganizationUsersViewState? by RebuildProperty(null)

    var selectedUserId: String? by RebuildProperty(null)

    override fun createModels(): List<RecyclerModel<*>> {
        val state = viewState ?: return emptyList()
        val statuses = OrganizationUserStatus.values().filter { it != OrganizationUserStatus.NOT_RECOGNIZED_BY_CLIENT }
        val adminLevels = AdminLevel.values().filter { it != AdminLevel.NOT_RECOGNIZED_BY_CLIENT }
        return listOf(FilterTitleModel(R.string.status).id("status_title")) +
            statuses.map {
                FilterCheckboxModel(it, onStatusClicked, it in state.statusFilter, it.userStatusText()).id("status", it.name)
            } +
            FilterTitleModel(R.string.role).id("role_title") +
            adminLevels.map {
                FilterCheckboxModel(it, onAdminLevelClicked, it in state.adminLevelFilter, it.adminLevelText()).id("role", it.name)
            } +
            state.displayedUsers.map {
                OrganizationUserRecyclerModel(it, it.userId == selectedUserId, onUserClicked).id("user", it.userId)
            }
    }
}
