/*
 * Suspending ViewModel extension that returns the high-risk authorization service's check result
 * unchanged.
 */
package com.welnemex.grip.transfer.scheduled

import com.welnemex.android.highrisk.usecase.HighRiskCheckResult

internal suspend fun ScheduledTransferViewModel.checkHighRiskAuthorizationResult(): HighRiskCheckResult =
    highRiskAuthorizationService.checkHighRiskAuthorization()
