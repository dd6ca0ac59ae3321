/*
 * Builds the list of two-factor methods from the repository's enrollments and handles adding a
 * method, removing one or making one the default. The init collector re-renders the list on each
 * repository emission, with one section per AuthMethod. Actions go through the delete,
 * Symantec-delete and update-default use cases; each sets isLoading and maps its result onto the
 * same outcomes: nothing on success, a high-risk navigation, the unauthorized event or an error
 * dialog. Removal needs two calls in order: onRemoveClicked stores the pending method and opens
 * the confirmation, and onDialogClicked consumes it.
 */
package com.welnemex.android.settings.presentation.security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.getOrElse
import com.welnemex.android.auth.R as AuthR
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.multiauth.twofactor.DeleteSymantecTokenResult
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeleteAuthMethodResult
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrollments
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteEnrollmentUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteSymantecCredentialUseCase
import com.welnemex.android.multiauth.twofactor.usecase.UpdateDefaultEnrollmentUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import kotlinx.coroutines.launch

/**
 * The list of the user's two-factor methods, grouped by method, from the enrollments the
 * repository holds. A method can be added, an entry removed (after confirming) or made the
 * default.
 */
class SettingsTwoFactorMethodsViewModel(
    private val enrollmentsRepository: TwoFactorEnrollmentsRepository,
    private val deleteEnrollmentUseCase: TwoFactorDeleteEnrollmentUseCase,
    private val deleteSymantecCredentialUseCase: TwoFactorDeleteSymantecCredentialUseCase,
    private val updateDefaultEnrollmentUseCase: UpdateDefaultEnrollmentUseCase,
) : ViewModel() {

    /**
     * A single dialog slot serves both the remove confirmation and the error message, so only one
     * of them shows at a time.
     */
    data class ViewState(
        val methods: List<RenderableVerifiedMethod>,
        val isLoading: Boolean,
        val dialog: ConfirmationDialogViewState?,
    )

    val viewState = NonNullMutableLiveData(ViewState(emptyList(), false, null))
    /** The action of the next screen: an enrollment step or high-risk authorization. */
    val navigation = SingleLiveEvent<Int>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()
    /**
     * The method awaiting confirmation. It is null whenever no remove confirmation is open.
     */
    private var pendingRemoval: TwoFactorEnrolledMethod? = null

    init {
        viewModelScope.launch {
            // Collected in viewModelScope, so the subscription ends with the ViewModel. A
            // repository value that holds no enrollments clears the list instead of keeping the
            // previous sections.
            enrollmentsRepository.enrollments.collect { enrollments ->
                val methods = enrollments.map(::render).getOrElse { emptyList() }
                // Only methods is replaced, so an open dialog or loading flag survives a refresh.
                viewState.update { it.copy(methods = methods) }
            }
        }
    }

    fun onAddClicked(authMethod: AuthMethod) {
        // Each method opens its own enrollment flow. TOTP goes first to the nickname screen, whose
        // ViewModel obtains the secret before verification.
        navigation.value = when (authMethod) {
            AuthMethod.WELNEMEX_OTP -> SettingsDestinations.TwoFactorAuthMethods.toPhoneEnrollment
            AuthMethod.EMAIL -> SettingsDestinations.TwoFactorAuthMethods.toEmailEnrollment
            AuthMethod.AUTHY -> SettingsDestinations.TwoFactorAuthMethods.toAuthyEnrollment
            AuthMethod.SYMANTEC_VIP -> SettingsDestinations.TwoFactorAuthMethods.toSymantecEnrollment
            AuthMethod.TOTP -> SettingsDestinations.TwoFactorAuthMethods.toAuthenticatorNickname
        }
    }

    fun onRemoveClicked(method: TwoFactorEnrolledMethod) {
        pendingRemoval = method
        viewState.update {
            it.copy(
                dialog = ConfirmationDialogViewState(
                    message = R.string.two_factor_remove_method_question.asStringProvider(),
                    positiveButton = R.string.remove.asStringProvider(),
                    negativeButton = R.string.cancel.asStringProvider(),
                )
            )
        }
    }

    /**
     * pendingRemoval is taken and cleared before anything else runs. A later positive tap, such as
     * OK on the error dialog, then finds null and removes nothing a second time.
     */
    fun onDialogClicked(button: DialogButton) {
        val method = pendingRemoval
        pendingRemoval = null
        viewState.update { it.copy(dialog = null) }
        if (button == DialogButton.POSITIVE && method != null) remove(method)
    }

    /**
     * Closing the dialog without a button drops the pending method, the same as a negative tap.
     */
    fun onDialogCancelled() {
        pendingRemoval = null
        viewState.update { it.copy(dialog = null) }
    }

    fun onMakePrimaryClicked(method: TwoFactorEnrolledMethod) {
        // Email, phone and authenticator entries are identified by enrollment id. Authy and
        // Symantec pass null, leaving the auth method to name the target.
        val enrollmentId = when (method) {
            is TwoFactorAuthEmailEnrollment -> method.enrollmentId
            is TwoFactorAuthPhoneEnrollment -> method.enrollmentId
            is TwoFactorExternalAuthenticatorEnrollment -> method.id
            else -> null
        }
        // Sends the repository's current default delivery method unchanged. It is null when the
        // latest value holds no enrollments.
        val deliveryMethod = enrollmentsRepository.enrollments.value.getOrElse { null }?.defaultDeliveryMethod
        viewState.update { it.copy(isLoading = true) }
        updateDefaultEnrollmentUseCase.execute(
            UpdateDefaultEnrollmentUseCase.Params(enrollmentId, method.authMethod, deliveryMethod)
        ) { result ->
            viewState.update { it.copy(isLoading = false) }
            when (result) {
                // Nothing is updated here; the list changes only when the repository collector
                // receives a new value.
                UpdateDefaultEnrollmentUseCase.Result.SUCCESS -> Unit
                UpdateDefaultEnrollmentUseCase.Result.NEEDS_HIGH_RISK_AUTH -> navigation.value = SettingsDestinations.TwoFactorAuthMethods.toHighRisk
                UpdateDefaultEnrollmentUseCase.Result.UNAUTHORIZED_USER -> navigateToUnauthorizedUser.value = Unit
                else -> showError()
            }
        }
    }

    private fun remove(method: TwoFactorEnrolledMethod) {
        viewState.update { it.copy(isLoading = true) }
        // Symantec credentials are deleted by credential id through their own use case. Their
        // results are translated one to one into DeleteAuthMethodResult, so both paths end in
        // onRemoved.
        if (method is TwoFactorAuthSymantecEnrollment) {
            deleteSymantecCredentialUseCase.execute(TwoFactorDeleteSymantecCredentialUseCase.Params(method.credentialId)) {
                onRemoved(
                    when (it) {
                        DeleteSymantecTokenResult.SUCCESS -> DeleteAuthMethodResult.SUCCESS
                        DeleteSymantecTokenResult.NEEDS_HIGH_RISK_AUTH -> DeleteAuthMethodResult.NEEDS_HIGH_RISK_AUTH
                        DeleteSymantecTokenResult.UNAUTHORIZED_USER -> DeleteAuthMethodResult.UNAUTHORIZED_USER
                        DeleteSymantecTokenResult.GENERIC_FAILURE -> DeleteAuthMethodResult.GENERIC_FAILURE
                    }
                )
            }
        } else {
            // Example: an Authy entry falls to the last branch and is deleted as
            // EnrollmentId("AUTHY"). Symantec entries never reach this branch.
            val enrollmentId = when (method) {
                is TwoFactorAuthEmailEnrollment -> method.enrollmentId
                is TwoFactorAuthPhoneEnrollment -> method.enrollmentId
                is TwoFactorExternalAuthenticatorEnrollment -> method.id
                // Authy has one enrollment per user, named by its method.
                else -> com.welnemex.android.multiauth.twofactor.model.EnrollmentId(method.authMethod.name)
            }
            deleteEnrollmentUseCase.execute(TwoFactorDeleteEnrollmentUseCase.Params(method.authMethod, enrollmentId), ::onRemoved)
        }
    }

    /**
     * Clears the loading flag for every result. Success does nothing further here, since the list
     * only changes through the repository collector.
     */
    private fun onRemoved(result: DeleteAuthMethodResult) {
        viewState.update { it.copy(isLoading = false) }
        when (result) {
            DeleteAuthMethodResult.SUCCESS -> Unit
            DeleteAuthMethodResult.NEEDS_HIGH_RISK_AUTH -> navigation.value = SettingsDestinations.TwoFactorAuthMethods.toHighRisk
            DeleteAuthMethodResult.UNAUTHORIZED_USER -> navigateToUnauthorizedUser.value = Unit
            DeleteAuthMethodResult.GENERIC_FAILURE -> showError()
        }
    }

    /**
     * Reuses the dialog slot with a single OK button. pendingRemoval is already null at this
     * point, so confirming the dialog removes nothing.
     */
    private fun showError() = viewState.update {
        it.copy(
            dialog = ConfirmationDialogViewState(
                message = R.string.something_went_wrong_on_our_end_please_try_again.asStringProvider(),
                positiveButton = R.string.ok.asStringProvider(),
            )
        )
    }

    /**
     * Produces one section for every AuthMethod, in declaration order, even when it has no
     * entries, so each method can still be added. Example: two emails and one Authy entry give an
     * email section with two items and ADD, an Authy section with one item and NONE, and empty
     * sections with ADD for the rest.
     */
    private fun render(enrollments: TwoFactorEnrollments): List<RenderableVerifiedMethod> =
        AuthMethod.values().map { authMethod ->
            val entries = enrollments.enrolledAuthMethods.filter { it.authMethod == authMethod }
            val items = entries.map { method ->
                RenderableVerifiedMethodItem(
                    text = method.displayText(),
                    isPrimary = method.isDefaultIn(enrollments),
                    enrolledMethod = method,
                )
            }
            // A section counts as primary when any of its items is the default.
            RenderableVerifiedMethod(
                title = authMethod.title().asStringProvider(),
                image = authMethod.image(),
                // Email and phone can be enrolled more than once; the others once each.
                buttonState = if (entries.isEmpty() || authMethod == AuthMethod.EMAIL || authMethod == AuthMethod.WELNEMEX_OTP) {
                    HeaderButtonState.ADD
                } else {
                    HeaderButtonState.NONE
                },
                isPrimary = items.any { it.isPrimary },
                authMethod = authMethod,
                renderableVerifiedItems = items,
            )
        }

    /**
     * Entries that have an id match on defaultEnrollmentId. Authy and Symantec match on
     * defaultAuthMethod, so every entry of the default method shows as primary.
     */
    private fun TwoFactorEnrolledMethod.isDefaultIn(enrollments: TwoFactorEnrollments): Boolean = when (this) {
        is TwoFactorAuthEmailEnrollment -> enrollments.defaultEnrollmentId == enrollmentId
        is TwoFactorAuthPhoneEnrollment -> enrollments.defaultEnrollmentId == enrollmentId
        is TwoFactorExternalAuthenticatorEnrollment -> enrollments.defaultEnrollmentId == id
        else -> enrollments.defaultAuthMethod == authMethod
    }

    /**
     * Phone rows show the masked number when there is one. A missing value shows as an empty
     * string.
     */
    private fun TwoFactorEnrolledMethod.displayText(): String = when (this) {
        is TwoFactorAuthEmailEnrollment -> emailAddress.orEmpty()
        is TwoFactorAuthPhoneEnrollment -> withMask ?: phoneNumber.orEmpty()
        is TwoFactorAuthyEnrollment -> phoneNumber.orEmpty()
        is TwoFactorAuthSymantecEnrollment -> credentialId.id
        is TwoFactorExternalAuthenticatorEnrollment -> nickname.orEmpty()
    }

    /**
     * Returns string resource ids, taken from both the settings and the auth resource sets.
     */
    private fun AuthMethod.title(): Int = when (this) {
        AuthMethod.WELNEMEX_OTP -> R.string.text_message
        AuthMethod.EMAIL -> AuthR.string.two_factor_email
        AuthMethod.AUTHY -> AuthR.string.authy
        AuthMethod.SYMANTEC_VIP -> AuthR.string.use_symantec_vip
        AuthMethod.TOTP -> AuthR.string.use_an_authenticator_app
    }

    private fun AuthMethod.image(): Int = when (this) {
        AuthMethod.WELNEMEX_OTP -> R.drawable.icon_mobile_24
        AuthMethod.EMAIL -> R.drawable.icon_mail_24
        AuthMethod.AUTHY -> R.drawable.icon_authy_24
        AuthMethod.SYMANTEC_VIP -> R.drawable.icon_lock_24
        AuthMethod.TOTP -> R.drawable.icon_2fa_device_24
    }

    /**
     * Releases all three use cases together with the ViewModel.
     */
    override fun onCleared() {
        deleteEnrollmentUseCase.clear()
        deleteSymantecCredentialUseCase.clear()
        updateDefaultEnrollmentUseCase.clear()
    }

    class Factory(
        private val enrollmentsRepository: TwoFactorEnrollmentsRepository,
        private val deleteEnrollmentUseCase: TwoFactorDeleteEnrollmentUseCase,
        private val deleteSymantecCredentialUseCase: TwoFactorDeleteSymantecCredentialUseCase,
        private val updateDefaultEnrollmentUseCase: UpdateDefaultEnrollmentUseCase,
    ) {
        /**
         * Takes no per-screen arguments; each ViewModel it creates shares the same use cases and
         * repository.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            SettingsTwoFactorMethodsViewModel(
                enrollmentsRepository,
                deleteEnrollmentUseCase,
                deleteSymantecCredentialUseCase,
                updateDefaultEnrollmentUseCase,
            )
        }
    }
}
