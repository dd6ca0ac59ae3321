/*
 * Backs the "Try another way" screen. It lists the user's enrolled two-factor methods and turns a
 * pick into navigation to the right verification screen. All state lives in one live view state,
 * changed by copying, so the repository and institution observers each replace only their own
 * field. Phone and Authy take two steps: the first click stores the method so the screen can offer
 * delivery choices, and the delivery click clears it and navigates. Every destination gets the
 * `RETURNING_USER_METHOD_SELECTION` entry point.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.utils.DispatcherProvider

/** "Try another way": the user picks one of his enrolled methods to get a code through. */
class TwoFactorEnrolledAuthMethodSelectionViewModel(
    enrollmentsRepository: TwoFactorEnrollmentsRepository,
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts with no items and the other three fields null until the observers fill them in.
     */
    val viewState = NonNullMutableLiveData(TwoFactorEnrolledAuthMethodSelectionViewState(emptyList(), null, null, null))
    val navigation = NavigationLiveEvent()
    /**
     * Carries the institution's phone number when the user chooses to call.
     */
    val callInstitution = SingleLiveEvent<String>()

    init {
        // Re-runs on each repository emission. A missing value yields an empty list, so no method
        // buttons are drawn.
        enrollmentsRepository.enrollments.observeWithViewModel(this, dispatchers) { enrollments ->
            val items = enrollments.orNull()?.enrolledAuthMethods.orEmpty().map { it.toRenderable() }
            viewState.update { it.copy(renderableItems = items) }
        }
        // The stored number is what `onDialogClicked` calls. Until it arrives, a positive help
        // click dials nothing.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update { it.copy(institutionPhoneNumber = institution.phoneNumber) }
        }
    }

    fun onUpClicked() = navigation.navigateBack()

    /** Phone and Authy ask how the code is sent; the others go straight to verification. */
    fun onAuthMethodClicked(method: TwoFactorEnrolledMethod) {
        // Email, Symantec and authenticator-app methods navigate right away. Email sends its
        // enrollment id. Symantec sends no id or nickname. The authenticator app sends its id and
        // nickname.
        when (method) {
            is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment,
            is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment -> viewState.update { it.copy(selectedAuthMethod = method) }
            is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment -> toVerification(
                method.enrollmentId.id, VerificationType.EMAIL, null, null,
            )
            is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment -> toAppVerification(null, null, true)
            is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment -> toAppVerification(method.id.id, method.nickname, false)
        }
    }

    /**
     * The pair holds the delivery method the user picked and the enrolled method it belongs to.
     * The selection is cleared first so the delivery choices close even when the method is neither
     * phone nor Authy.
     */
    fun onDeliveryMethodClicked(selection: Pair<DeliveryMethod, TwoFactorEnrolledMethod?>) {
        viewState.update { it.copy(selectedAuthMethod = null) }
        // Phone sends its enrollment id and number. Authy sends no enrollment id and its own
        // phone.
        when (val method = selection.second) {
            is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment ->
                toVerification(method.enrollmentId.id, VerificationType.PHONE, selection.first, method.phoneNumber)
            is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment ->
                toVerification(null, VerificationType.AUTHY, selection.first, method.phone)
            else -> Unit
        }
    }

    /**
     * Closes the delivery choices without navigating.
     */
    fun onBottomSheetDismissed() = viewState.update { it.copy(selectedAuthMethod = null) }

    fun onHelpClicked() = viewState.update {
        it.copy(
            helpDialog = ConfirmationDialogViewState(
                title = R.string.need_help.asStringProvider(),
                message = R.string.give_us_a_call_and_let_us_know_what_we_can_do_to_help.asStringProvider(),
                positiveButton = R.string.call_now.asStringProvider(),
                negativeButton = R.string.cancel.asStringProvider(),
            ),
        )
    }

    /**
     * Only the positive button places a call, and only when the institution's number is known. Any
     * button then closes the dialog.
     */
    fun onDialogClicked(type: DialogButton) {
        if (type == DialogButton.POSITIVE) viewState.value.institutionPhoneNumber?.let { callInstitution.value = it }
        onDialogCancelled()
    }

    fun onDialogCancelled() = viewState.update { it.copy(helpDialog = null) }

    /**
     * The fourth verification arg is always null from this screen.
     */
    private fun toVerification(enrollmentId: String?, type: VerificationType, deliveryMethod: DeliveryMethod?, phone: String?) =
        navigation.navigate(
            TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.toVerificationScreen,
            TwoFactorDestinations.TwoFactorVerificationScreen.Args(
                enrollmentId, type, deliveryMethod, null, phone, TwoFactorEntryPoint.RETURNING_USER_METHOD_SELECTION,
            ),
        )

    private fun toAppVerification(enrollmentId: String?, nickname: String?, isSymantecAuth: Boolean) =
        navigation.navigate(
            TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.toExternalAppVerificationScreen,
            TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args(
                enrollmentId, null, nickname, isSymantecAuth, TwoFactorEntryPoint.RETURNING_USER_METHOD_SELECTION,
            ),
        )

    /**
     * Builds one button's content from each method. For phone, the masked number wins over the raw
     * one, and both missing gives an empty string. Symantec is the only method with the device
     * icon, and Authy and Symantec use fixed label strings.
     */
    private fun TwoFactorEnrolledMethod.toRenderable(): RenderableEnrolledAuthMethodItem = when (this) {
        is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment ->
            RenderableEnrolledAuthMethodItem(this, R.string.text_message_sms_2fa, (withMask ?: phoneNumber).orEmpty().asStringProvider(), R.drawable.icon_mobile_24_with_padding)
        is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment ->
            RenderableEnrolledAuthMethodItem(this, R.string.send_code_via_authy_app, R.string.authy.asStringProvider(), R.drawable.icon_mobile_24_with_padding)
        is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment ->
            RenderableEnrolledAuthMethodItem(this, R.string.send_code_via_email, email.orEmpty().asStringProvider(), R.drawable.icon_mobile_24_with_padding)
        is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment ->
            RenderableEnrolledAuthMethodItem(this, R.string.enter_the_security_code_from_your_symantec_vip_device_below, R.string.use_symantec_vip.asStringProvider(), R.drawable.icon_2fa_device_24_with_padding)
        is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment ->
            RenderableEnrolledAuthMethodItem(this, R.string.use_an_authenticator_app, nickname.orEmpty().asStringProvider(), R.drawable.icon_mobile_24_with_padding)
    }

    /**
     * Holds the dependencies so the fragment can get a `ViewModelProvider.Factory` through
     * `create`.
     */
    class Factory(
        private val enrollmentsRepository: TwoFactorEnrollmentsRepository,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * Each call returns a new factory. `viewModels` only uses it when the store has no
         * instance yet.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            TwoFactorEnrolledAuthMethodSelectionViewModel(enrollmentsRepository, observePrimaryInstitutionUseCase, dispatchers)
        }
    }
}
