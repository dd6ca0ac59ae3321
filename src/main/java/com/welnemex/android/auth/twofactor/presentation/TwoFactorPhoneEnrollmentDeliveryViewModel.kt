/*
 * Drives a phone-enrollment screen where the user picks voice or SMS delivery for a two-factor
 * code and asks for it to be sent. All screen state lives in one viewState value, which each
 * handler replaces with a modified copy. The primary institution's phone, name and privacy policy
 * URL arrive through an observer started at construction. onSendCodeClicked reads the chosen
 * method and enrollment id from that state, calls the send use case, and turns each result into
 * navigation, an error banner or a dialog. Dialog button presses are routed by the tag stored next
 * to the dialog, and the dialog is then cleared.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.utils.DispatcherProvider

/**
 * Receives the enrollment id, phone number, verification type and entry point as fixed constructor
 * values, so each screen instance needs its own factory call (see Factory).
 */
public class TwoFactorPhoneEnrollmentDeliveryViewModel(
    private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatchers: DispatcherProvider,
    private val enrollmentId: String,
    private val phoneNumber: String,
    private val verificationType: VerificationType,
    private val entryPoint: TwoFactorEntryPoint,
) : ViewModel() {
    /**
     * Institution fields start empty and are filled once the primary institution is observed.
     * phoneNumber holds the phoneNumber argument unchanged.
     */
    public val viewState: NonNullMutableLiveData<TwoFactorPhoneEnrollmentDeliveryViewState> =
        NonNullMutableLiveData(
            TwoFactorPhoneEnrollmentDeliveryViewState(
                dialog = null,
                institutionPhoneNumber = "",
                institutionName = "",
                privacyPolicyUrl = "",
                deliveryMethod = null,
                enrollmentId = enrollmentId,
                phoneNumber = phoneNumber,
                showErrorBanner = null,
                verificationType = verificationType,
                entryPoint = entryPoint,
            )
        )

    /**
     * One-shot event carrying the institution's phone number; it is emitted only when the HELP
     * dialog's positive button is pressed.
     */
    public val callInstitution: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Carries every forward move this screen makes and the back move from onUpClicked.
     */
    public val navigation: NavigationLiveEvent = NavigationLiveEvent()

    /**
     * Fired when any button of the HANDLE_UNAUTHORIZED_USER dialog is clicked.
     */
    public val navigateOnUnauthorizedUserError: SingleLiveEvent<Unit> =
        SingleLiveEvent<Unit>()

    init {
        // Each emitted institution overwrites only the three institution fields, so a delivery
        // method or dialog already in the state survives a later emission.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update {
                // orNull() leaves privacyPolicyUrl nullable, and onPrivacyPolicyClicked handles
                // that null case.
                it.copy(
                    institutionPhoneNumber = institution.phoneNumber,
                    institutionName = institution.name,
                    privacyPolicyUrl = institution.privacyPolicyUrl.orNull()
                )
            }
        }
    }

    /**
     * Selecting voice replaces any earlier SMS choice, because the state holds only one method.
     * onSendCodeClicked later sends whichever method is stored.
     */
    public fun onPhoneCallClicked() {
        viewState.update {
            it.copy(deliveryMethod = DeliveryMethod.VOICE)
        }
    }

    public fun onTextClicked() {
        viewState.update {
            it.copy(deliveryMethod = DeliveryMethod.SMS)
        }
    }

    /**
     * The fallback resource is used only when institutionName is null. The field starts as an
     * empty string rather than null, so a tap before the institution arrives passes an empty name.
     */
    public fun onSmsTermsClicked() {
        val institutionName =
            viewState.value.institutionName
                ?: StringProvider.stringProviderForResource(com.welnemex.android.auth.R.string.your_financial_institution).toString()
        navigation.navigate(
            TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.toSmsTerms,
            TwoFactorDestinations.TwoFactorSmsTerms.Args(
                institutionName
            )
        )
    }

    public fun onPrivacyPolicyClicked() {
        // A missing URL becomes an empty string, so the custom tab is always opened with some
        // argument.
        val privacyPolicyUrl =
            viewState.value.privacyPolicyUrl
                ?: ""
        navigation.navigate(
            TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.toCustomTab,
            CommonDestinations.CustomTab.Args(
                privacyPolicyUrl
            )
        )
    }

    /**
     * Also called at the start of onSendCodeClicked, so a banner left from an earlier attempt
     * disappears when a new request starts.
     */
    public fun onErrorAcknowledged() {
        viewState.update {
            it.copy(
                showErrorBanner = null
            )
        }
    }

    public fun onSendCodeClicked() {
        onErrorAcknowledged()
        // The params are read from the current state. If the user has not chosen voice or SMS,
        // deliveryMethod is null and is passed on as null.
        sendTwoFactorAuthMethodUseCase.execute(
            SendTwoFactorAuthMethodUseCase.Params(
                viewState.value.verificationType.toSendAuthMethod(),
                viewState.value.enrollmentId,
                viewState.value.deliveryMethod
            )
        ) { result ->
            when (result) {
                // The delivery method is read again when the callback runs. The enrollment id,
                // verification type and phone number come from the constructor, and the entry
                // point passed on is always ENROLLMENT.
                SendTwoFactorAuthMethodUseCase.Result.Success -> {
                    navigation.navigate(
                        NavDslDirection(
                            TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.toTwoFactorPhoneVerification,
                            TwoFactorDestinations.TwoFactorVerificationScreen.Args(
                                enrollmentId,
                                verificationType,
                                viewState.value.deliveryMethod,
                                null,
                                phoneNumber,
                                TwoFactorEntryPoint.ENROLLMENT
                            )
                        )
                    )
                }
                // Both failure branches only set a string resource id. No dialog or navigation
                // follows, and the next send attempt clears the banner.
                SendTwoFactorAuthMethodUseCase.Result.GenericFailure -> {
                    viewState.update {
                        it.copy(
                            showErrorBanner = com.welnemex.android.auth.R.string.oops_something_went_wrong,
                        )
                    }
                }
                // Used for the too-many-attempts result, which differs from the generic failure
                // only in the message shown.
                SendTwoFactorAuthMethodUseCase.Result.DosError -> {
                    viewState.update {
                        it.copy(
                            showErrorBanner = com.welnemex.android.auth.R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later,
                        )
                    }
                }
                is SendTwoFactorAuthMethodUseCase.Result.MethodRejected -> {
                    // The DISMISS tag means onDialogClicked just closes this dialog.
                    // result.withPhone is formatted into the message resource.
                    viewState.update {
                        it.copy(
                            dialog =
                            PhoneEnrollmentDeliveryDialogType.DISMISS to
                                ConfirmationDialogViewState(
                                    title = com.welnemex.android.auth.R.string.phone_number_resume_messages.asStringProvider(),
                                    message = StringProvider.stringProviderForResource(
                                        com.welnemex.android.auth.R.string.phone_number_rejected_subtext,
                                        result.withPhone
                                    ),
                                    positiveButton = com.welnemex.android.auth.R.string.ok.asStringProvider(),
                                )
                        )
                    }
                }
                // Tagged HANDLE_UNAUTHORIZED_USER, so pressing any button of this dialog fires
                // navigateOnUnauthorizedUserError before the dialog closes.
                SendTwoFactorAuthMethodUseCase.Result.UnauthorizedUser -> {
                    viewState.update {
                        it.copy(
                            dialog =
                            PhoneEnrollmentDeliveryDialogType.HANDLE_UNAUTHORIZED_USER to
                                ConfirmationDialogViewState(
                                    true,
                                    message = com.welnemex.android.auth.R.string.your_session_is_no_longer_valid.asStringProvider(),
                                    positiveButton = com.welnemex.android.auth.R.string.ok.asStringProvider(),
                                )
                        )
                    }
                }
            }
        }
    }

    public fun onUpClicked() {
        navigation.navigateBack()
    }

    public fun onHelpClicked() {
        // Tagged HELP so that onDialogClicked can turn the positive "call now" press into a
        // callInstitution event.
        viewState.update {
            it.copy(
                dialog =
                PhoneEnrollmentDeliveryDialogType.HELP to
                    ConfirmationDialogViewState(
                        title = com.welnemex.android.auth.R.string.need_help.asStringProvider(),
                        message = com.welnemex.android.auth.R.string.give_us_a_call_and_let_us_know_what_we_can_do_to_help.asStringProvider(),
                        positiveButton = com.welnemex.android.auth.R.string.call_now.asStringProvider(),
                        negativeButton = com.welnemex.android.auth.R.string.cancel.asStringProvider()
                    )
            )
        }
    }

    /**
     * The tag is read before dismissDialog clears it. Calling dismissDialog first would make every
     * branch see null and do nothing.
     */
    public fun onDialogClicked(type: DialogButton) {
        when (viewState.value.dialog?.first) {
            PhoneEnrollmentDeliveryDialogType.HELP -> {
                when (type) {
                    // Only the positive button starts a call. The negative button just closes the
                    // dialog through the shared dismiss below.
                    DialogButton.POSITIVE -> {
                        callInstitution.value = viewState.value.institutionPhoneNumber
                    }
                    else -> Unit
                }
            }
            PhoneEnrollmentDeliveryDialogType.HANDLE_UNAUTHORIZED_USER -> {
                navigateOnUnauthorizedUserError.call()
            }
            // Dismiss-only dialogs and a click with no dialog in the state fall through to
            // dismissDialog, which still writes a null dialog.
            PhoneEnrollmentDeliveryDialogType.DISMISS -> Unit
            null -> Unit
        }
        dismissDialog()
    }

    /**
     * Cancelling skips onDialogClicked's branching, so even the unauthorized dialog closes without
     * firing its event.
     */
    public fun onDialogCancelled() {
        dismissDialog()
    }

    private fun dismissDialog() {
        viewState.update {
            it.copy(
                dialog = null
            )
        }
    }

    /**
     * Holds the dependencies shared across screens, while create takes the values that differ for
     * each screen instance.
     */
    public class Factory(
        private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        public fun create(
            enrollmentId: String,
            phoneNumber: String,
            verificationType: VerificationType,
            entryPoint: TwoFactorEntryPoint
        ): ViewModelProvider.Factory =
            viewModelFactory {
                // The lambda captures the create arguments, so each ViewModel built by the
                // returned factory gets that enrollment's values.
                TwoFactorPhoneEnrollmentDeliveryViewModel(
                    sendTwoFactorAuthMethodUseCase = sendTwoFactorAuthMethodUseCase,
                    observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
                    dispatchers = dispatchers,
                    enrollmentId = enrollmentId,
                    phoneNumber = phoneNumber,
                    verificationType = verificationType,
                    entryPoint = entryPoint
                )
            }
    }
}
