package com.welnemex.android.wire.usecase

import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.wire.network.WireNetworkService

class GetWiresUseCase(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val wireNetworkService: WireNetworkService,
) {
  /**
   * Wires are always fetched for the current user's welnemexId. The caller cannot pick another user.
   */
  suspend fun run(): GetWiresResult {
    val user = requireCurrentUserUseCase.run()
    val userId = UserId(user.welnemexId)
    return wireNetworkService.getWires(userId)
  }
}
