/*
 * Decides whether to show the Zelle actions menu or to send the user to the enrollment disclosure
 * first. A stored enrollment flag shows the menu at once. Otherwise the latest disclosure is
 * fetched off the main thread, and an acceptance is stored before the menu appears. The selection
 * handlers navigate to send, request or activity and pass the account id along. The view observes
 * viewState and navigation.
 */
package com.welnemex.zelle.ui.common.view.bottomsheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.common.domain.GetLatestDisclosure
import com.welnemex.zelle.core.enrollment.model.result.GetDisclosureResult
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.ui.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Zelle actions menu. A user who has not accepted the latest disclosure is sent to it first;
 * one who accepted it elsewhere is marked enrolled here.
 */
class ZelleActionsViewModel(
    private val accountId: String?,
    private val enrollmentStatusStorage: EnrollmentStatusStorage,
    private val getLatestDisclosure: GetLatestDisclosure,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : ViewModel() {

    /**
     * Starts as Loading, so the view shows progress until onStartDestination decides what to show.
     */
    private val _viewState = MutableLiveData<ZelleActionsViewState>(ZelleActionsViewState.Loading)
    val viewState: LiveData<ZelleActionsViewState> = _viewState

    fun onStartDestination(actions: List<ZelleAction>) {
        // The stored flag skips the network call for a user who is already known to be enrolled.
        if (enrollmentStatusStorage.enrollmentStatus) {
            _viewState.value = ZelleActionsViewState.ActionMenu(actions)
            return
        }
        _viewState.value = ZelleActionsViewState.Loading
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher. The result comes back on the main dispatcher of
            // the view model scope, where the LiveData value may be set.
            when (val result = withContext(dispatchers.io) { getLatestDisclosure.run(Unit) }) {
                is GetDisclosureResult.Success -> if (result.disclosure.accepted) {
                    // Stored so that the next start takes the quick path above.
                    enrollmentStatusStorage.enrollmentStatus = true
                    _viewState.value = ZelleActionsViewState.ActionMenu(actions)
                } else {
                    // The disclosure's id and text go along with the account id and the requested
                    // actions.
                    navigation.navigate(
                        ZelleDestinations.MainFlow.ActionsBottomSheet.toEnrollmentDisclosure,
                        ZelleDestinations.MainFlow.EnrollmentDisclosure.Args(result.disclosure.id.value, result.disclosure.text, accountId, actions),
                    )
                }
                is GetDisclosureResult.Error -> _viewState.value = ZelleActionsViewState.Error(
                    ConfirmationDialogViewState(
                        message = stringProviderForResource(R.string.zelle_generic_error),
                        positiveButton = stringProviderForResource(R.string.zelle_ok),
                    ),
                )
                is GetDisclosureResult.HandledError -> navigation.navigateBack()
            }
        }
    }

    fun onSendMoneySelected() {
        navigation.navigate(ZelleDestinations.MainFlow.ActionsBottomSheet.toSendMoney, ZelleDestinations.MainFlow.SendMoneyFlow.Args(accountId = accountId))
    }

    fun onRequestMoneySelected() {
        navigation.navigate(ZelleDestinations.MainFlow.ActionsBottomSheet.toRequestMoney, ZelleDestinations.MainFlow.RequestMoneyFlow.Args(accountId = accountId))
    }

    fun onActivitySelected() {
        navigation.navigate(ZelleDestinations.MainFlow.ActionsBottomSheet.toActivityOverview, ZelleDestinations.MainFlow.ActivityOverview.Args)
    }
}

/**
 * What the actions sheet shows: progress, the menu of actions, or an error dialog.
 */
sealed class ZelleActionsViewState {
    object Loading : ZelleActionsViewState()

    data class ActionMenu(val actions: List<ZelleAction>) : ZelleActionsViewState()

    data class Error(val dialog: ConfirmationDialogViewState) : ZelleActionsViewState()
}
