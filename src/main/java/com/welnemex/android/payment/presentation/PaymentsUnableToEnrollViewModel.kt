/*
 * Builds the unable-to-enroll screen. The message is chosen once from the Args, then the primary
 * institution is loaded on io to fill in its phone number and whether conversations are enabled.
 * Until that load finishes, the phone number is null and canStartConversation is false, so contact
 * clicks do nothing. A contact click creates a new conversation on io and posts its id through
 * openConversation.
 */
package com.welnemex.android.payment.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payment.R
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

data class PaymentsUnableToEnrollViewState(
    val message: Int,
    val institutionPhoneNumber: String?,
    val canStartConversation: Boolean,
)

/**
 * Bill pay can't be entered: the reason, and the ways to reach the institution (a call, or a new
 * conversation where conversations are on).
 */
class PaymentsUnableToEnrollViewModel(
    args: Payments.UnableToEnroll.Args,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    val viewState = NonNullMutableLiveData(
        PaymentsUnableToEnrollViewState(
            message = when {
                // isUnavailable is checked first: Args(isNetworkError = true, isUnavailable =
                // true) still shows the unavailable message, and with both false the not-found
                // message shows.
                args.isUnavailable -> R.string.payments_unavailable_message
                args.isNetworkError -> R.string.payments_enrollment_network_error
                else -> R.string.payments_enrollment_not_found
            },
            institutionPhoneNumber = null,
            canStartConversation = false,
        ),
    )

    /** The conversation started from this screen, to open. */
    val openConversation = SingleLiveEvent<ConversationId>()

    init {
        viewModelScope.launch {
            val institution = withContext(dispatchers.io) { requirePrimaryInstitutionUseCase.run() }
            // Both fields change in one update; the phone number stays null if the institution has
            // none.
            viewState.applyUpdate {
                copy(institutionPhoneNumber = institution.phoneNumber, canStartConversation = institution.abilities.conversationsEnabled)
            }
        }
    }

    fun onContactUsClicked() {
        // Reads the current state, so clicks before the institution has loaded, or for an
        // institution without conversations, are dropped.
        if (!viewState.value.canStartConversation) return
        viewModelScope.launch {
            // The new conversation's id is set after the io call returns, back on viewModelScope's
            // dispatcher.
            openConversation.value = withContext(dispatchers.io) { createNewConversationUseCase.run(Unit) }
        }
    }

    class Factory(
        private val createNewConversationUseCase: CreateNewConversationUseCase,
        private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * Passes the whole Args through, because the view model reads both of its flags.
         */
        fun create(args: Payments.UnableToEnroll.Args): ViewModelProvider.Factory = viewModelFactory {
            PaymentsUnableToEnrollViewModel(args, createNewConversationUseCase, requirePrimaryInstitutionUseCase, dispatchers)
        }
    }
}
