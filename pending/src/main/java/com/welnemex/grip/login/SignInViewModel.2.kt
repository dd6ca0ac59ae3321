package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.usecase.CredentialsValidationResult
import com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.grip.R
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.password.PasswordManagementStateUpdates
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.StartupData
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.EnrollmentCredentialsStateUpdates
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asFlow
import java.util.concurrent.TimeUnit

class SignInViewModel(
    application: Application,
    private val schedulers: SchedulerProvider,
    private val animationDelay: Long,
    private val dispatchers: DispatcherProvider,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val observeNullablePrimaryInstitutionUseCase: ObserveNullablePrimaryInstitutionUseCase,
    private val userRepository: UserRepository,
    private val bus: GripBus,
    private val syncUtil: SyncUtil,
    private val signInService: SignInService,
    private val userRecoveryService: UserRecoveryService
) :

    AndroidViewModel(application),

    SignInWelcomeViewModel,
    SignInEulaViewModel,
    SignInCredentialsViewModel,
    SignInQuestionsViewModel,
    SignInOptionsViewModel,
    SignInPasswordManagementViewModel,
    SignInBillPayViewModel,
    SignInUserLookupViewModel,
    SignInRecoveryLookupViewModel,
    RecoveryMagicLinkChannelSelectionViewModel,
    RecoveryMagicLinkSentViewModel,
    RecoveryMagicLinkVerifyViewModel,
    SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel,
    SignInNavigationHandler {

    /**
     * BehaviorSubject keeps the latest value, which debounce then passes on.
     */
    private val newPasswordSubject: BehaviorSubject<String> = BehaviorSubject.create()
    private val newEnrollmentCredentialsSubject: BehaviorSubject<EnrollmentCredentials> =
        BehaviorSubject.create()

    /**
     * Holds the Rx subscriptions made below.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    init {
        initializeSignIn()
    }

    private fun initializeSignIn() {
        // The welcome screen shows at once, before startup data arrives, with the flag false until
        // the user entries are known.
        performSignInUpdate(SignInModelStateUpdates.showWelcome(false))
        syncUtil.sync()

        // combine emits nothing until every source has emitted once, so this single delayed null
        // holds back the first StartupData until animationDelay has passed. It then takes no
        // further part in later emissions.
        val animationDelayFlow = flow {
            //Note: This is to allow animations time to finish before I start updating this view state
            delay(animationDelay)
            emit(null)
        }
        // The current user is fetched once. combine reuses this value when the institution or user
        // entries emit again.
        val startupDataFlow = flow { emit(getCurrentUserUseCase.run()) }

        combine(
            observeNullablePrimaryInstitutionUseCase.observe(),
            startupDataFlow,
            userRepository.getSignedInUserEntries().asFlow(),
            animationDelayFlow
        ) { primaryInstitution, user, signedInUserEntries, _ ->
            StartupData(Option.fromNullable(primaryInstitution), user, signedInUserEntries)
        }
            .distinctUntilChanged()
            .observeWithViewModel(this, dispatchers) { data ->
                when (val primaryInstitution = data.primaryInstitution) {
                    is None -> performSignInUpdate(
                        SignInModelStateUpdates.showWelcome(data.signedInUserEntries.size > 1)
                    )
                    is Some -> {
                        // Abilities from the institution are applied before the step is checked,
                        // so the step decision sees them.
                        performSignInUpdate(SignInModelStateUpdates.updateAbilities(primaryInstitution.value))
                        ensureCorrectStepShowing(data)
                    }
                }
            }

        // The 900 ms debounce sends validation only after typing pauses. switchMap drops an
        // in-flight request's result once a newer password arrives, so a stale result never
        // overwrites a newer one.
        newPasswordSubject
            .debounce(900, TimeUnit.MILLISECONDS, schedulers.computation())
            .observeOn(schedulers.ui())
            .switchMap {
                // The step is read when the debounced value arrives. On any other step
                // Observable.never() emits nothing, so that password is never validated or
                // applied.
                when (viewState.value.step) {
                    SignInStep.PasswordManagement -> {
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.startValidationRequest())
                        signInService.validatePassword(it)
                            .toObservable()
                            .subscribeOn(schedulers.io())
                            .map { result -> result to it }
                    }
                    SignInStep.RecoveryResetPassword -> {
                        performPasswordManagementUpdate(PasswordManagementStateUpdates.startValidationRequest())
                        userRecoveryService.validatePassword(it)
                            .toObservable()
                            .subscribeOn(schedulers.io())
                            .map { result -> result to it }
                    }
                    else -> Observable.never()
                }
            }
            .observeOn(schedulers.ui())
            .subscribeByDefault(
                onNext = {
                    val (result, newPassword) = it
                    val violatedRules = if (result is ValidatePasswordResult.PasswordInvalid) {
                        // Only an invalid result carries rules. Valid or unavailable results clear
                        // any earlier rule list.
                        result.violatedPasswordRules
                    } else {
                        emptyList()
                    }
                    val remoteValidationAuthorized =
                        result != ValidatePasswordResult.ValidationNotAvailableForUser
                    if (result == ValidatePasswordResult.Unauthorized) {
                        // Unauthorized leaves password management and returns to recovery lookup
                        // with the timeout error, whichever of the two steps sent the request.
                        performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryLookupWithError(
                                R.string.enrollment_timeout_retry_error_message
                            )
                        )
                    } else {
                        performPasswordManagementUpdate(
                            PasswordManagementStateUpdates.applyValidationResult(
                                newPassword,
                                violatedRules,
                                remoteValidationAuthorized
                            )
                        )
                    }
                }
            )
            .addTo(disposable)

        // There is no observeOn before switchMap here, so the request is made from the debounce's
        // computation thread. Only the results are moved to the UI scheduler.
        newEnrollmentCredentialsSubject
            .debounce(900, TimeUnit.MILLISECONDS, schedulers.computation())
            .switchMap { credentials ->
                userEnrollmentService.validateCredentials(credentials)
                    .toObservable()
                    .subscribeOn(schedulers.io())
                    .map { it to credentials }
            }
            .observeOn(schedulers.ui())
            .subscribeByDefault(
                onNext = {
                    when (val credentialsValidationResult = it.first) {
                        is CredentialsValidationResult.Unauthorized ->
                            performSignInUpdate(
                                SignInModelStateUpdates.showUserLookupWithError(
                                    R.string.enrollment_timeout_retry_error_message
                                )
                            )
                        is CredentialsValidationResult.CredentialsInvalid ->
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.showValidationErrors(
                                    credentialsValidationResult.username.violatedRules,
                                    credentialsValidationResult.password.violatedRules,
                                    it.second
                                )
                            )
                        is CredentialsValidationResult.ValidationNotAvailableForUser -> {
                            // This turns off remote validation but keeps whatever validation
                            // errors are already shown.
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.setValidationAvailableForUser(
                                    false
                                )
                            )
                        }
                        is CredentialsValidationResult.CredentialsValid -> {
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.clearValidationErrors(
                                    it.second
                                )
                            )
                        }
                        else -> {
                            // Any other result is handled like a valid one, clearing errors for
                            // the credentials that were checked.
                            performEnrollmentCredentialsUpdate(
                                EnrollmentCredentialsStateUpdates.clearValidationErrors(
                                    it.second
                                )
                            )
                        }
                    }
                }
            )
            .addTo(disposable)
        bus.registerForReplay(this)
    }

}
