/*
 * Looks up one alert of the current user by its alert type id. The user's welnemexId is wrapped in
 * a UserId, all of that user's alerts are fetched from the repository, and the first alert whose
 * alertType.id matches is returned.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.alertconfig.repository.GetAvailableUserAlertsResult
import com.welnemex.android.alertconfig.repository.UserAlertRepository
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

public class GetUserAlertSingleUseCase internal constructor(
    private val userAlertTypeRepository: UserAlertRepository,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
) : GetUserAlertUseCase {

    public override suspend fun getAlert(
        alertId: String,
    ): GetUserAlertResult {
        val userId = requireCurrentUserUseCase.run().welnemexId.run(::UserId)
        return when (val alertTypesResult = userAlertTypeRepository.getUserAlerts(userId)) {
            is GetAvailableUserAlertsResult.Success -> {
                // Finding no matching alert and a repository Failure both give
                // GetUserAlertResult.Failure, so callers cannot tell the two apart.
                return alertTypesResult.alerts.firstOrNull { userAlert -> userAlert.alertType.id == alertId }?.run(GetUserAlertResult::Success) ?: GetUserAlertResult.Failure
            }
            GetAvailableUserAlertsResult.Failure -> GetUserAlertResult.Failure
        }
    }
}
