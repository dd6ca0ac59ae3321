/*
 * Sends a high-risk authorization request built from a fresh random UUID on each call and the
 * password-entry page's username and password, and returns the service's result. The page must be
 * PasswordEntry, or the cast throws ClassCastException.
 */
package com.welnemex.grip.transfer.scheduled

import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationRequest
import com.welnemex.android.highrisk.usecase.HighRiskRequestResult
import java.util.UUID

internal suspend fun ScheduledTransferViewModel.requestHighRiskAuthorizationResult(
    page: ScheduledTransferPage,
): HighRiskRequestResult = highRiskAuthorizationService.requestHighRiskAuthorization(
    HighRiskAuthorizationRequest(
        UUID.randomUUID(),
        (page as ScheduledTransferPage.PasswordEntry).viewState.username,
        page.viewState.password,
    )
)
