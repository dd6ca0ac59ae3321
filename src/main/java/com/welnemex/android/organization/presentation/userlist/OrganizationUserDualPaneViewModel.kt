/*
 * Holds which user the dual pane shows and is shared by its panes. The users list pane writes it
 * on a tap and observes it to mark the chosen row. It starts with no user, and each tap replaces
 * the selection.
 */
package com.welnemex.android.organization.presentation.userlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.organization.model.OrganizationUser

/**
 * Tablet screen: the users list beside the selected user's overview.
 */
class OrganizationUserDualPaneViewModel : ViewModel() {
    val selectedUser = NonNullMutableLiveData(Selection(null))

    data class Selection(val user: OrganizationUser?)

    fun onUserSelected(user: OrganizationUser) = selectedUser.update { Selection(user) }
}

class OrganizationUserDualPaneViewModelFactory {
    fun create(): ViewModelProvider.Factory = viewModelFactory { OrganizationUserDualPaneViewModel() }
}
