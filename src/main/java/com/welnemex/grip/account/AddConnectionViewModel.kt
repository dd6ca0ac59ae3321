/*
 * The contract between the add-connection screen and its view model. The screen reads its state
 * from viewState. It receives the connection to start from connectionProcess and its navigation
 * from navigate. Each user action comes back in as a method call. Factory has three ways to create
 * the view model for a fragment.
 */
package com.welnemex.grip.account

import androidx.fragment.app.Fragment
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.grip.adapter.institutionconnection.InstitutionConnectionType

/**
 * The add-connection screen: the connections the institution offers and what picking one starts.
 */
interface AddConnectionViewModel {
    /**
     * Never null, so the screen always has a state to render.
     */
    val viewState: NonNullMutableLiveData<AddConnectionViewState>
    val connectionProcess: SingleLiveEvent<ConnectionProcess>
    /**
     * The screen observes this for its navigation.
     */
    val navigate: NavigationLiveEvent

    fun onAddAccountSelected()
    fun onAddUserSelected()
    fun onAddExternalTransferAccountSelected()
    /**
     * Called with the institution link the user picked.
     */
    fun onInstitutionLinkSelected(link: InstitutionLink)
    /**
     * The two dialog methods answer the dialog held in viewState.dialog.
     */
    fun onDialogClicked(type: DialogButton)
    fun onDialogCancelled()

    interface Factory {
        fun create(fragment: Fragment): AddConnectionViewModel
        fun createForAddUser(fragment: Fragment): AddConnectionViewModel
        fun createForJustInstitutionLinks(fragment: Fragment): AddConnectionViewModel
    }
}

/**
 * dialog is null while no dialog is shown.
 */
data class AddConnectionViewState(
    val title: StringProvider,
    val connections: List<InstitutionConnectionType>,
    val institutionLinkLoading: Boolean,
    val dialog: AddConnectionDialog?,
)

sealed class AddConnectionDialog {
    /**
     * This is the only dialog case, so a when over AddConnectionDialog has one branch.
     */
    object InstitutionLinkRetrievalFailure : AddConnectionDialog()
}
