/*
 * Takes a Symantec VIP credential id and sends it through one of two use cases, chosen once by
 * hasSymantec: adding a token for a user who already has Symantec, or a fresh enrollment
 * otherwise. Both results are mapped the same way onto four private handlers. Success navigates to
 * Symantec verification; failures set a message in the view state; high-risk and unauthorized
 * cases fire events. Every handler turns isLoading off, so one attempt always ends in a settled
 * state.
 */
package com.welnemex.android.settings.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.SymantecAddTokenResult
import com.welnemex.android.multiauth.twofactor.model.SymantecEnrollmentResult
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecAddTokenUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecEnrollmentUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.utils.DispatcherProvider

/**
 * Takes the credential id of a Symantec VIP device. A user without Symantec enrolls with it; a
 * user who has it already adds the device as one more token. Either way its first code is then
 * verified.
 */
class SettingsTwoFactorSymantecEnrollmentViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val enrollSymantecUseCase: TwoFactorSymantecEnrollmentUseCase,
    private val addSymantecTokenUseCase: TwoFactorSymantecAddTokenUseCase,
    private val hasSymantec: Boolean,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * error holds the message shown for the last failed attempt and is cleared by new input or a
     * new attempt.
     */
    data class ViewState(val credentialId: String, val institutionName: String, val isLoading: Boolean, val error: StringProvider?) {
        /**
         * Blocks Next while a call is pending or the id is blank after trimming.
         */
        val isNextEnabled get() = !isLoading && credentialId.isNotBlank()
    }

    /**
     * Starts with an empty id, so Next begins disabled.
     */
    val viewState = NonNullMutableLiveData(ViewState("", "", false, null))
    val navigation = NavigationLiveEvent()
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    /**
     * Institution updates touch only institutionName and keep the typed id and any error.
     */
    init {
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update { it.copy(institutionName = institution.name) }
        }
    }

    /**
     * Typing clears the error, so an old failure message goes away as soon as the id changes.
     */
    fun onCredentialIdEntered(credentialId: String) = viewState.update { it.copy(credentialId = credentialId.trim(), error = null) }

    /**
     * The id is read before the state update, so the call uses the value typed so far.
     */
    fun onNextClicked() {
        val credentialId = viewState.value.credentialId
        viewState.update { it.copy(isLoading = true, error = null) }
        // Fixed when the ViewModel is built, so one screen always uses the same use case.
        if (hasSymantec) {
            addSymantecTokenUseCase.execute(TwoFactorSymantecAddTokenUseCase.Params(credentialId)) { result ->
                when (result) {
                    is SymantecAddTokenResult.Success -> onEnrolled(result.credentialId.id)
                    // An InvalidCredential result shows its own message; any result not listed
                    // falls to the generic message.
                    SymantecAddTokenResult.InvalidCredential -> onFailure(R.string.symantec_invalid_credential)
                    SymantecAddTokenResult.NeedsHighRisk -> onHighRisk()
                    SymantecAddTokenResult.UnauthorizedUser -> onUnauthorized()
                    else -> onFailure(R.string.something_went_wrong_on_our_end_please_try_again)
                }
            }
        } else {
            // Maps the same cases as the add-token branch. Success takes the id from the returned
            // enrollment rather than the typed one.
            enrollSymantecUseCase.execute(TwoFactorSymantecEnrollmentUseCase.Params(credentialId)) { result ->
                when (result) {
                    is SymantecEnrollmentResult.Success -> onEnrolled(result.enrollment.credentialId.id)
                    SymantecEnrollmentResult.InvalidCredential -> onFailure(R.string.symantec_invalid_credential)
                    SymantecEnrollmentResult.NeedsHighRisk -> onHighRisk()
                    SymantecEnrollmentResult.UnauthorizedUser -> onUnauthorized()
                    else -> onFailure(R.string.something_went_wrong_on_our_end_please_try_again)
                }
            }
        }
    }

    /**
     * The id passed here comes from the use case result. It becomes the Symantec verification
     * screen's args and is stored after verification.
     */
    private fun onEnrolled(credentialId: String) {
        viewState.update { it.copy(isLoading = false) }
        navigation.navigate(
            SettingsDestinations.TwoFactorSymantecEnrollment.toSymantecVerification,
            SettingsDestinations.TwoFactorSymantecVerification.Args(credentialId),
        )
    }

    /**
     * message is a string resource id.
     */
    private fun onFailure(message: Int) = viewState.update { it.copy(isLoading = false, error = message.asStringProvider()) }

    /**
     * No error is set; the event alone tells the screen to move on.
     */
    private fun onHighRisk() {
        viewState.update { it.copy(isLoading = false) }
        navigateToHighRisk.value = Unit
    }

    private fun onUnauthorized() {
        viewState.update { it.copy(isLoading = false) }
        navigateToUnauthorizedUser.value = Unit
    }

    /**
     * Both use cases are cleared, since either one may be the one that ran.
     */
    override fun onCleared() {
        enrollSymantecUseCase.clear()
        addSymantecTokenUseCase.clear()
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val enrollSymantecUseCase: TwoFactorSymantecEnrollmentUseCase,
        private val addSymantecTokenUseCase: TwoFactorSymantecAddTokenUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /** [hasSymantec]: whether the user has a Symantec device enrolled already. */
        fun create(hasSymantec: Boolean): ViewModelProvider.Factory = viewModelFactory {
            // hasSymantec comes per screen, while the use cases are shared through the factory.
            SettingsTwoFactorSymantecEnrollmentViewModel(
                observePrimaryInstitutionUseCase, enrollSymantecUseCase, addSymantecTokenUseCase, hasSymantec, dispatchers,
            )
        }
    }
}
