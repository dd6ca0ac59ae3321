package com.welnemex.android.dashboard.usecase

import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.ObservingUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.UUID

/**
 * Emits the signed-in user's id each time the user's encrypted id (which names their profile
 * photo) changes, so the avatar is loaded again.
 */
class ObserveWhenUserEncryptedIdChangesUseCase(
    private val localUserId: UUID,
    private val userManager: UserManager,
    schedulers: SchedulerProvider,
) : ObservingUseCase<Unit, UserId>(schedulers) {
    override fun buildFlowable(input: Unit): Flowable<UserId> =
        userManager.observeUser(localUserId)
            .toFlowable(BackpressureStrategy.LATEST)
            .filter { entry -> entry.isDefined() && entry.orNull()!!.userId.isDefined() }
            .map { entry -> entry.orNull()!! }
            .distinctUntilChanged { entry -> entry.encryptedId }
            .map { entry -> UserId(entry.userId.orNull()!!) }
}
