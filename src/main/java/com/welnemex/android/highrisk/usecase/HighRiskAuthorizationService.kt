/*
 * Declares the high-risk authorization contract, which has a check step and a credential request
 * step, plus a factory that builds the base implementation from its dependencies.
 */
package com.welnemex.android.highrisk.usecase

import com.welnemex.android.highrisk.network.HighRiskApi
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.GripBus

interface HighRiskAuthorizationService {
  suspend fun checkHighRiskAuthorization(): HighRiskCheckResult
  suspend fun requestHighRiskAuthorization(request: HighRiskAuthorizationRequest): HighRiskRequestResult
  companion object {
    /**
     * The declared return type is the concrete BaseHighRiskAuthorizationService, so callers get
     * its public properties as well as the interface methods.
     */
    fun newInstance(
      api: HighRiskApi,
      userId: () -> UserId,
      tokenLocalDataSource: TokenLocalDataSource,
      timeProvider: DateUtil.CurrentTimeProvider,
      bus: GripBus,
      errorHandler: DefaultApiErrorHandler
    ): BaseHighRiskAuthorizationService = BaseHighRiskAuthorizationService(
      api = api,
      tokenLocalDataSource = tokenLocalDataSource,
      userId = userId,
      timeProvider = timeProvider,
      bus = bus,
      errorHandler = errorHandler
    )
  }
}
