package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.alertconfig.repository.UpdateUserAlertConfigResult
import com.welnemex.android.alertconfig.repository.UserAlertRepository
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * An implementation of [UpdateUserAlertConfigUseCase] that updates the alert config for the
 * Welnemex ID of the current user.
 */
class UpdateUserAlertConfigSingleUseCase (
    private val userAlertRepository: UserAlertRepository,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
): UpdateUserAlertConfigUseCase {
    /**
     * The returned result comes straight from the repository.
     */
    override suspend fun updateUserAlertConfig(
        alertType: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean
    ): UpdateUserAlertConfigResult {
        // The config is always written for the current user's Welnemex ID, never for a caller-chosen
        // user.
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        return userAlertRepository.updateUserAlertConfig(
            userId,
            alertType,
            emailEnabled,
            pushEnabled,
            smsEnabled
        )
    }
}
