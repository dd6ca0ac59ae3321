/*
 * Runs the enrollment screens that collect one value, send it through a use case, and turn the
 * result into navigation, an error banner or a one-shot event. Every view model here extends a
 * shared base whose form state gates the Next action. When a step sends input, start() checks that
 * state, sets loading and returns the trimmed input. The use case callback then calls done()
 * first, and after that it navigates with destination args, shows an error through fail(), or
 * fires the high-risk or unauthorized event. The email, Authy and Symantec steps also observe the
 * primary institution and keep its phone number for the help action; each class builds through a
 * nested Factory that returns a ViewModelProvider.Factory.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.EmailEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.ExternalAuthAppEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.SymantecEnrollmentResult
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentExternalAppUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecEnrollmentUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.execute

/** What an enrollment form shows: the value typed, whether it is being sent, and the last error. */
data class TwoFactorEnrollmentFormViewState(
    val input: String,
    val loading: Boolean,
    @StringRes val errorBanner: Int?,
) {
    /**
     * Computed when the instance is built, and again by every copy, so it always matches input and
     * loading; for example input "   " or loading true both give false.
     */
    val isNextEnabled = input.isNotBlank() && !loading
}

/** The events every enrollment step can end with besides moving on. */
abstract class TwoFactorEnrollmentStepViewModel : ViewModel() {
    /**
     * Starts with empty input, not loading and no banner, so Next is disabled until the user types
     * something.
     */
    val viewState = NonNullMutableLiveData(TwoFactorEnrollmentFormViewState("", false, null))
    val navigation = NavigationLiveEvent()
    /**
     * These fire through call() with no payload and are used for the high-risk and
     * unauthorized-user outcomes, as opposed to the navigation event above.
     */
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    /**
     * Editing clears the error banner so a message about the old value does not stay on screen;
     * loading is left unchanged.
     */
    fun onInputChanged(input: String) = viewState.update { it.copy(input = input, errorBanner = null) }

    fun onUpClicked() = navigation.navigateBack()

    protected fun start(): String? {
        val state = viewState.value
        if (!state.isNextEnabled) return null
        viewState.update { it.copy(loading = true, errorBanner = null) }
        return state.input.trim()
    }

    /**
     * Ends loading and shows the given string resource; the input is kept so the user can correct
     * it.
     */
    protected fun fail(@StringRes error: Int) = viewState.update { it.copy(loading = false, errorBanner = error) }

    /**
     * Ends loading and leaves any banner alone; callbacks call it before branching so that every
     * outcome, navigation included, leaves the form usable again.
     */
    protected fun done() = viewState.update { it.copy(loading = false) }
}

/** The first two-factor screen: loads what the user has enrolled, then offers the methods. */
class TwoFactorIntroViewModel(
    private val getEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
) : TwoFactorEnrollmentStepViewModel() {

    /**
     * Does not go through start(), because this screen has no typed input and start() would return
     * null on the blank default; it sets loading and clears the banner itself.
     */
    fun onGetStartedClicked() {
        viewState.update { it.copy(loading = true, errorBanner = null) }
        getEnrollmentsUseCase.execute { result ->
            done()
            // Having enrollments and having none both lead to the method screen; only errors stay
            // on this screen.
            when (result) {
                is GetTwoFactorEnrollmentsUseCase.Result.Success,
                GetTwoFactorEnrollmentsUseCase.Result.NoEnrolledInfo -> navigation.navigate(
                    TwoFactorDestinations.TwoFactorIntro.toTwoFactorMethodScreen,
                    TwoFactorDestinations.TwoFactorIntro.Args,
                )
                GetTwoFactorEnrollmentsUseCase.Result.DoSError -> fail(R.string.too_many_codes_sent_please_try_again_later)
                GetTwoFactorEnrollmentsUseCase.Result.GenericFailure -> fail(R.string.oops_something_went_wrong)
                // Loading was already cleared by done() above, so the form is not left busy when
                // this event is handled.
                GetTwoFactorEnrollmentsUseCase.Result.UnauthorizedUser -> navigateToUnauthorizedUser.call()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        getEnrollmentsUseCase.clear()
    }

    /**
     * Holds the use case so that create() can build a ViewModelProvider.Factory that constructs
     * the view model with it.
     */
    class Factory(private val getEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase) {
        fun create(): ViewModelProvider.Factory = viewModelFactory { TwoFactorIntroViewModel(getEnrollmentsUseCase) }
    }
}

/** The methods a user can enroll; an authenticator app is enrolled under the nickname typed. */
class TwoFactorSetupMethodsViewModel(
    private val externalAppEnrollmentUseCase: TwoFactorEnrollmentExternalAppUseCase,
) : TwoFactorEnrollmentStepViewModel() {

    /**
     * The email, phone, Authy and Symantec buttons navigate straight away with
     * TwoFactorIntro.Args; no request is sent and the form state is not touched.
     */
    fun onEmailClicked() = navigation.navigate(TwoFactorDestinations.TwoFactorMethodScreen.toEmailEnrollment, TwoFactorDestinations.TwoFactorIntro.Args)

    fun onPhoneClicked() = navigation.navigate(TwoFactorDestinations.TwoFactorMethodScreen.toVoiceTextEnrollment, TwoFactorDestinations.TwoFactorIntro.Args)

    fun onAuthyClicked() = navigation.navigate(TwoFactorDestinations.TwoFactorMethodScreen.toAuthyEnrollment, TwoFactorDestinations.TwoFactorIntro.Args)

    fun onSymantecClicked() = navigation.navigate(TwoFactorDestinations.TwoFactorMethodScreen.toSymantecEnrollment, TwoFactorDestinations.TwoFactorIntro.Args)

    /**
     * The form input is used as the authenticator nickname, so start() must succeed first; blank
     * input or a pending request makes this a no-op.
     */
    fun onAuthenticatorAppClicked() {
        val nickname = start() ?: return
        externalAppEnrollmentUseCase.execute(TwoFactorEnrollmentExternalAppUseCase.Params(nickname)) { result ->
            done()
            // On success the enrollment id, secret and nickname all come from the result rather
            // than from the typed value. The fourth argument is false here and true in the
            // Symantec step.
            when (result) {
                is ExternalAuthAppEnrollmentResult.Success -> navigation.navigate(
                    TwoFactorDestinations.TwoFactorMethodScreen.toExternalAuthenticatorEnrollment,
                    TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args(
                        result.enrollmentId.id,
                        result.secret,
                        result.nickname,
                        false,
                        TwoFactorEntryPoint.ENROLLMENT,
                    ),
                )
                ExternalAuthAppEnrollmentResult.DoSError -> fail(R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later)
                ExternalAuthAppEnrollmentResult.GenericFailure -> fail(R.string.oops_something_went_wrong)
                // Only the high-risk and unauthorized outcomes leave this screen through events;
                // DoS and generic failures become banners.
                ExternalAuthAppEnrollmentResult.NeedsHighRisk -> navigateToHighRisk.call()
                ExternalAuthAppEnrollmentResult.UnauthorizedUser -> navigateToUnauthorizedUser.call()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        externalAppEnrollmentUseCase.clear()
    }

    class Factory(private val externalAppEnrollmentUseCase: TwoFactorEnrollmentExternalAppUseCase) {
        fun create(): ViewModelProvider.Factory = viewModelFactory { TwoFactorSetupMethodsViewModel(externalAppEnrollmentUseCase) }
    }
}

/** Email enrollment: the address typed is enrolled and a code is sent to it. */
class TwoFactorEmailEnrollmentViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val enrollEmailAuthUseCase: TwoFactorEnrollEmailAuthUseCase,
    dispatchers: DispatcherProvider,
) : TwoFactorEnrollmentStepViewModel() {
    /**
     * Emits the institution phone number when help is tapped.
     */
    val callInstitution = SingleLiveEvent<String>()
    /**
     * Null until the observed institution first emits, so tapping help before then does nothing.
     */
    private var institutionPhoneNumber: String? = null

    init {
        // Each emission overwrites the stored number with the newest value, and
        // observeWithViewModel ties the subscription to this view model.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institutionPhoneNumber = it.phoneNumber }
    }

    fun onHelpClicked() {
        institutionPhoneNumber?.let { callInstitution.value = it }
    }

    /**
     * The trimmed email from start() is the only parameter sent; the button does nothing while the
     * input is blank or a request is pending.
     */
    fun onNextClicked() {
        val email = start() ?: return
        enrollEmailAuthUseCase.execute(TwoFactorEnrollEmailAuthUseCase.Params(email)) { result ->
            done()
            // Success passes the enrollment id from the result, the EMAIL type, three nulls and
            // the ENROLLMENT entry point to the email verification screen.
            when (result) {
                is EmailEnrollmentResult.Success -> navigation.navigate(
                    TwoFactorDestinations.TwoFactorEmailEnrollment.toTwoFactorEmailVerification,
                    TwoFactorDestinations.TwoFactorVerificationScreen.Args(
                        result.enrollmentId.id,
                        VerificationType.EMAIL,
                        null,
                        null,
                        null,
                        TwoFactorEntryPoint.ENROLLMENT,
                    ),
                )
                // Invalid and duplicate addresses keep the typed value and show a banner; the
                // banner goes away on the next edit through onInputChanged.
                EmailEnrollmentResult.InvalidEmail -> fail(R.string.please_enter_a_valid_email_address)
                EmailEnrollmentResult.DuplicateEmail -> fail(R.string.this_email_address_is_already_enrolled)
                EmailEnrollmentResult.DoSError -> fail(R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later)
                EmailEnrollmentResult.GenericFailure -> fail(R.string.oops_something_went_wrong)
                EmailEnrollmentResult.HighRiskError -> navigateToHighRisk.call()
                EmailEnrollmentResult.UnauthorizedUser -> navigateToUnauthorizedUser.call()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        enrollEmailAuthUseCase.clear()
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val enrollEmailAuthUseCase: TwoFactorEnrollEmailAuthUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            TwoFactorEmailEnrollmentViewModel(observePrimaryInstitutionUseCase, enrollEmailAuthUseCase, dispatchers)
        }
    }
}

/**
 * Authy enrollment: the user's email, then the phone number as "country code phone"; the delivery
 * choice comes next.
 */
class TwoFactorAuthyEnrollmentViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatchers: DispatcherProvider,
) : TwoFactorEnrollmentStepViewModel() {
    val callInstitution = SingleLiveEvent<String>()
    /**
     * Held separately from the form input, because on this screen the form input carries the phone
     * text.
     */
    val email = NonNullMutableLiveData("")
    private var institutionPhoneNumber: String? = null

    init {
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institutionPhoneNumber = it.phoneNumber }
    }

    fun onEmailChanged(email: String) {
        // Stored trimmed, so an email of only spaces becomes "" and is then rejected by the
        // emptiness check in onNextClicked.
        this.email.value = email.trim()
    }

    fun onHelpClicked() {
        institutionPhoneNumber?.let { callInstitution.value = it }
    }

    /**
     * Nothing is sent here: the input is split on runs of whitespace and validated locally. For
     * example "1 5551234567" gives ["1", "5551234567"], which passes, while "15551234567" (one
     * part), "+1 555" (a non-digit) and "" (which splits to [""]) all fail.
     */
    fun onNextClicked() {
        val phone = viewState.value.input.trim().split(Regex("\\s+"))
        val email = email.value
        // A wrong part count, an empty email, or any non-digit character in either part shows the
        // phone-number banner through fail(), which also clears loading.
        if (phone.size != 2 || email.isEmpty() || phone.any { part -> part.any { !it.isDigit() } }) {
            fail(R.string.please_enter_a_valid_phone_number)
            return
        }
        // The args take the email, then the number (second part), then the country code (first
        // part), which is the reverse of the typed order.
        navigation.navigate(
            TwoFactorDestinations.TwoFactorAuthyEnrollment.toTwoFactorAuthyEnrollmentMethodSelection,
            TwoFactorDestinations.TwoFactorAuthyMethodSelection.Args(email, phone[1], phone[0]),
        )
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * Only the institution observer and dispatchers are needed, because this step runs no use
         * case.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            TwoFactorAuthyEnrollmentViewModel(observePrimaryInstitutionUseCase, dispatchers)
        }
    }
}

/** Symantec VIP enrollment: the credential id of the user's device is enrolled, then verified. */
class TwoFactorSymantecEnrollmentViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val symantecEnrollmentUseCase: TwoFactorSymantecEnrollmentUseCase,
    dispatchers: DispatcherProvider,
) : TwoFactorEnrollmentStepViewModel() {
    val callInstitution = SingleLiveEvent<String>()
    private var institutionPhoneNumber: String? = null

    init {
        // Keeps the latest institution phone number for the help action, in the same way as the
        // email step.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institutionPhoneNumber = it.phoneNumber }
    }

    fun onHelpClicked() {
        institutionPhoneNumber?.let { callInstitution.value = it }
    }

    fun onNextClicked() {
        // The trimmed input is sent as the credential id; start() blocks the call on blank input
        // or while a request is pending.
        val credentialId = start() ?: return
        symantecEnrollmentUseCase.execute(TwoFactorSymantecEnrollmentUseCase.Params(credentialId)) { result ->
            done()
            // Success carries no enrollment id, secret or nickname to verification: those args are
            // null and the fourth argument is true.
            when (result) {
                is SymantecEnrollmentResult.Success -> navigation.navigate(
                    TwoFactorDestinations.TwoFactorSymantecEnrollment.toVerification,
                    TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args(
                        null,
                        null,
                        null,
                        true,
                        TwoFactorEntryPoint.ENROLLMENT,
                    ),
                )
                // An invalid credential keeps the input and shows a banner, so the user can edit
                // the id and retry.
                SymantecEnrollmentResult.InvalidCredential -> fail(R.string.please_enter_a_valid_credential_id)
                SymantecEnrollmentResult.DoSError -> fail(R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later)
                SymantecEnrollmentResult.GenericFailure -> fail(R.string.oops_something_went_wrong)
                SymantecEnrollmentResult.NeedsHighRisk -> navigateToHighRisk.call()
                SymantecEnrollmentResult.UnauthorizedUser -> navigateToUnauthorizedUser.call()
            }
        }
    }

    /**
     * Calls clear() on the enrollment use case when this view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        symantecEnrollmentUseCase.clear()
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val symantecEnrollmentUseCase: TwoFactorSymantecEnrollmentUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            TwoFactorSymantecEnrollmentViewModel(observePrimaryInstitutionUseCase, symantecEnrollmentUseCase, dispatchers)
        }
    }
}
