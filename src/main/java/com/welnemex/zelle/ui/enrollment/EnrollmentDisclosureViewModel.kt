/*
 * Holds the disclosure screen's state and runs acceptance of the disclosure. onAcceptClicked marks
 * the state as accepting and runs AcceptDisclosure on the IO dispatcher. When it returns, the flag
 * is cleared. On success the enrollment is recorded and the screen navigates to the actions menu
 * with the account and actions from the route. A plain error puts a generic error dialog into the
 * state, which the screen clears through onDialogDismissed.
 */
package com.welnemex.zelle.ui.enrollment

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.common.domain.AcceptDisclosure
import com.welnemex.zelle.core.enrollment.model.DisclosureId
import com.welnemex.zelle.core.enrollment.model.result.AcceptDisclosureResult
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.ui.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The disclosure a user accepts before the actions menu opens; accepting it enrolls him on this
 * device.
 */
class EnrollmentDisclosureViewModel(
    private val args: ZelleDestinations.MainFlow.EnrollmentDisclosure.Args,
    private val acceptDisclosure: AcceptDisclosure,
    private val enrollmentStatusStorage: EnrollmentStatusStorage,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : androidx.lifecycle.ViewModel() {

    /**
     * Starts with the disclosure text from the route, no progress and no dialog; the text never
     * changes afterwards.
     */
    private val state = NonNullMutableLiveData(EnrollmentDisclosureViewState(args.text, isAccepting = false, dialog = null))
    val viewState: LiveData<EnrollmentDisclosureViewState> = state

    fun onAcceptClicked() {
        // Set before the coroutine launches, so the screen disables its buttons before the request
        // starts.
        state.update { it.copy(isAccepting = true) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { acceptDisclosure.run(DisclosureId(args.disclosureId)) }
            // Cleared for every result, HandledError included, so the buttons are enabled again in
            // each case.
            state.update { it.copy(isAccepting = false) }
            when (result) {
                is AcceptDisclosureResult.Success -> {
                    // Stored only on success and before navigating, so the actions menu opens with
                    // the device already recorded as enrolled.
                    enrollmentStatusStorage.enrollmentStatus = true
                    navigation.navigate(
                        ZelleDestinations.MainFlow.EnrollmentDisclosure.toActionsMenu,
                        ZelleDestinations.MainFlow.Args(accountId = args.accountId, actions = args.actions),
                    )
                }
                is AcceptDisclosureResult.Error -> state.update {
                    it.copy(
                        dialog = ConfirmationDialogViewState(
                            message = stringProviderForResource(R.string.zelle_generic_error),
                            positiveButton = stringProviderForResource(R.string.zelle_ok),
                        ),
                    )
                }
                is AcceptDisclosureResult.HandledError -> Unit
            }
        }
    }

    /**
     * Declining sends no request and leaves the stored enrollment status unchanged.
     */
    fun onDeclineClicked() = navigation.navigateBack()

    fun onDialogDismissed() = state.update { it.copy(dialog = null) }
}

data class EnrollmentDisclosureViewState(
    val text: String,
    val isAccepting: Boolean,
    val dialog: ConfirmationDialogViewState?,
)
