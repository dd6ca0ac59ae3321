/*
 * Sends one card's travel notice to the network service for the current user, turns the Either
 * reply into a success or failure result, stores that result in the repository, and returns it;
 * storing waits for the network call, so only outcomes the service reported are kept.
 */
package com.welnemex.android.travelnotice.usecase

import arrow.core.Either
import com.welnemex.android.travelnotice.model.TravelNoticeCreateOrUpdateData
import com.welnemex.android.travelnotice.model.UpdateTravelNoticeResult
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class UpdateTravelNoticeUseCase(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val travelNoticeNetworkService: TravelNoticeNetworkService,
  private val cardsWithTravelNoticesRepository: CardsWithTravelNoticesRepository,
  dispatchers: DispatcherProvider,
) : SingleUseCase<UpdateTravelNoticeUseCase.Params, UpdateTravelNoticeResult>(dispatchers) {
  override suspend fun run(params: Params): UpdateTravelNoticeResult {
    // The current user is looked up before any network call is made.
    val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
    val cardId = params.updateData.card.id
    val note = params.updateData.travelNotice

    val result = travelNoticeNetworkService.createOrUpdateTravelNotice(userId, cardId, note)

    // Any Left becomes the single Failure case and its error is dropped; Success echoes the
    // caller's update data rather than anything from the reply.
    val updateResult = when (result) {
      is Either.Right -> UpdateTravelNoticeResult.Success(params.updateData)
      is Either.Left -> UpdateTravelNoticeResult.Failure
    }

    cardsWithTravelNoticesRepository.storeUpdateResult(updateResult)

    return updateResult
  }

  data class Params(val updateData: TravelNoticeCreateOrUpdateData)
}
