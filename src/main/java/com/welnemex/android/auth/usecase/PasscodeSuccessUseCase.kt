package com.welnemex.android.auth.usecase

import com.welnemex.android.changeprocessor.SyncLayer
import com.welnemex.android.conversations.ConversationsSyncLayer
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.network.UserActivityRequest
import com.welnemex.android.user.usecase.PostUserActivityUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * After a right passcode: the passcode stays hidden until the next return from the background, the
 * failed entries start again from zero, the sync layers start and a sync runs, and the server hears
 * of the user's activity (in the background, so the screen doesn't wait for it). Returns when it ran.
 */
class PasscodeSuccessUseCase(
    private val postUserActivityUseCase: PostUserActivityUseCase,
    private val authRepository: UserAuthRepository,
    private val conversationsSyncLayer: ConversationsSyncLayer,
    private val syncLayer: SyncLayer,
    private val syncUtil: SyncUtil,
    private val taskManager: TaskManager,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
    dispatcherProvider: DispatcherProvider,
) : SingleUseCase<Unit, Long>(dispatcherProvider) {

    override suspend fun run(params: Unit): Long {
        authRepository.setShouldShowPasscode(false)
        authRepository.setNumberOfAttempts(0)
        syncLayer.start()
        conversationsSyncLayer.start()
        syncUtil.sync()
        taskManager.launchRegisteredBackgroundTask { postUserActivityUseCase.run(UserActivityRequest(PASSCODE_ACTIVITY)) }
        return currentTimeProvider.currentTime()
    }

    private companion object {
        const val PASSCODE_ACTIVITY = "passcode"
    }
}
