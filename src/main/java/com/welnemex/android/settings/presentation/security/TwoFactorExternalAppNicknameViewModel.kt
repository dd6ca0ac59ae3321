/*
 * Collects a nickname for a new authenticator app and enrolls the app through the use case.
 * ViewState enables Next only for a non-blank nickname with no request in flight. On success,
 * onNextClicked navigates to verification with the enrollment id, secret and nickname that the use
 * case returned. High-risk and unauthorized results fire their own events; other failures open an
 * OK dialog, which onDialogDismissed clears.
 */
package com.welnemex.android.settings.presentation.security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.multiauth.twofactor.model.ExternalAuthAppEnrollmentResult
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentExternalAppUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations

/**
 * Names the authenticator app being added. Enrolling it gives the secret the app is set up with;
 * the app's first code is then verified on the next screen.
 */
class TwoFactorExternalAppNicknameViewModel(
    private val externalAppUseCase: TwoFactorEnrollmentExternalAppUseCase,
) : ViewModel() {

    data class ViewState(val nickname: String, val isLoading: Boolean, val dialog: ConfirmationDialogViewState?) {
        /**
         * Blank means empty or only whitespace, so "  " keeps Next off.
         */
        val isNextEnabled get() = !isLoading && nickname.isNotBlank()
    }

    val viewState = NonNullMutableLiveData(ViewState("", false, null))
    val navigation = NavigationLiveEvent()
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    /**
     * Stores the raw text; trimming happens only when the nickname is submitted.
     */
    fun onNicknameEntered(nickname: String) = viewState.update { it.copy(nickname = nickname) }

    fun onNextClicked() {
        // Turns Next off while the enrollment request runs.
        viewState.update { it.copy(isLoading = true) }
        externalAppUseCase.execute(TwoFactorEnrollmentExternalAppUseCase.Params(viewState.value.nickname.trim())) { result ->
            viewState.update { it.copy(isLoading = false) }
            // On success, the arguments come from the result rather than the field. They are the
            // three values the verification ViewModel's factory takes.
            when (result) {
                is ExternalAuthAppEnrollmentResult.Success -> navigation.navigate(
                    SettingsDestinations.TwoFactorAppNickname.toAppVerification,
                    SettingsDestinations.TwoFactorExternalAppVerification.Args(result.enrollmentId.id, result.secret, result.nickname),
                )
                ExternalAuthAppEnrollmentResult.NeedsHighRisk -> navigateToHighRisk.value = Unit
                ExternalAuthAppEnrollmentResult.UnauthorizedUser -> navigateToUnauthorizedUser.value = Unit
                // Denial-of-service and generic failures show the user the same message.
                ExternalAuthAppEnrollmentResult.DoSError, ExternalAuthAppEnrollmentResult.GenericFailure -> viewState.update {
                    it.copy(
                        dialog = ConfirmationDialogViewState(
                            message = R.string.something_went_wrong_on_our_end_please_try_again.asStringProvider(),
                            positiveButton = R.string.ok.asStringProvider(),
                        )
                    )
                }
            }
        }
    }

    fun onDialogDismissed() = viewState.update { it.copy(dialog = null) }

    /**
     * Releases the enrollment use case together with the ViewModel.
     */
    override fun onCleared() = externalAppUseCase.clear()

    class Factory(private val externalAppUseCase: TwoFactorEnrollmentExternalAppUseCase) {
        fun create(): ViewModelProvider.Factory = viewModelFactory { TwoFactorExternalAppNicknameViewModel(externalAppUseCase) }
    }
}
