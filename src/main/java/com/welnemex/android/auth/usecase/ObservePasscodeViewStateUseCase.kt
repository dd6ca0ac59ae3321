package com.welnemex.android.auth.usecase

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import kotlinx.coroutines.rx2.asFlowable
import java.util.UUID

/** What the passcode screen shows: whose passcode it asks for, at which institution, and how many wrong entries so far. */
data class PasscodeViewState(
    val institutionName: String,
    val username: String?,
    val failedAttempts: Int,
)

/** Watches the user's institution, user entry and failed passcode entries, on the io scheduler. */
class ObservePasscodeViewStateUseCase(
    private val localUserId: UUID,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val userManager: UserManager,
    private val userAuthRepository: UserAuthRepository,
    private val schedulerProvider: SchedulerProvider,
) {
    fun observe(): Flowable<PasscodeViewState> = Flowable.combineLatest(
        observePrimaryInstitutionUseCase.observe().asFlowable(),
        userManager.observeUser(localUserId).toFlowable(BackpressureStrategy.LATEST),
        userAuthRepository.observePasscodeAttempts(),
        Function3 { institution, user, attempt ->
            PasscodeViewState(institution.name, user.orNull()?.username, attempt.numberOfAttempts)
        },
    ).subscribeOn(schedulerProvider.io())
}
