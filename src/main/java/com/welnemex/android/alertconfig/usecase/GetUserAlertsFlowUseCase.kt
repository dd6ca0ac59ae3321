/*
 * Exposes the current user's alerts as a Flow. An inner flow emits the user's UserId once, and
 * flatMapConcat then passes through everything the repository's alert flow emits for that id.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.alertconfig.repository.GetAvailableUserAlertsResult
import com.welnemex.android.alertconfig.repository.UserAlertRepository
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

public class GetUserAlertsFlowUseCase internal constructor(
    private val userAlertRepository: UserAlertRepository,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
) : GetUserAlertsUseCase {

    public override fun getUserAlertsFlow(): Flow<GetAvailableUserAlertsResult> {
        // The user lookup runs inside flow, so it happens each time the flow is collected, not
        // when getUserAlertsFlow is called.
        return flow {
            emit(UserId(requireCurrentUserUseCase.run().welnemexId))
        }.flatMapConcat { userId ->
            userAlertRepository.getUserAlertsFlow(userId)
        }
    }
}
