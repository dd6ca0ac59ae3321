/*
 * Sends travel-notice changes for a user's card to the backend over a Ktor HttpClient and maps
 * each HTTP outcome to an arrow Either. Both calls build the path from the user and card ids.
 * Create-or-update PUTs a NetworkTravelNotice whose dates are turned into UTC calendar dates,
 * while delete sends no body. Only status 204 counts as success. Any other response first goes to
 * the shared DefaultApiErrorHandler and is then reported as GenericError, so callers see one
 * failure kind whatever the status.
 */
package com.welnemex.android.travelnotice

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.CreateOrUpdateTravelNoticeFailure
import com.welnemex.android.travelnotice.model.DeleteTravelNoticeFailure
import com.welnemex.android.travelnotice.model.NetworkTravelNotice
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import java.time.ZoneOffset
import java.util.Date
import unnamed.safeDelete
import unnamed.safePut

internal class KtorTravelNoticeNetworkService(
  private val client: HttpClient,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : TravelNoticeNetworkService {
  override suspend fun createOrUpdateTravelNotice(
    userId: UserId,
    cardId: CardId,
    travelNotice: TravelNotice
  ): Either<CreateOrUpdateTravelNoticeFailure, Unit> {
    val response: HttpResponse = client.safePut(
      path = "users/${userId.id}/cards/${cardId.id}/travel-notice",
      body = NetworkTravelNotice(
        comment = travelNotice.comment,
        startDate = toLocalDateString(travelNotice.startDate),
        endDate = toLocalDateString(travelNotice.endDate)
      ),
      serializer = NetworkTravelNotice.serializer()
    )
    // Other 2xx codes, such as 200, still take the failure branch.
    return if (response.status.value == 204) Unit.right()
    else {
      // The handler runs before the Left is built, and its result is not used here.
      defaultApiErrorHandler.handleHttpResponse(response)
      CreateOrUpdateTravelNoticeFailure.GenericError.left()
    }
  }

  override suspend fun deleteTravelNotice(
    userId: UserId,
    cardId: CardId
  ): Either<DeleteTravelNoticeFailure, Unit> {
    // Uses the same path as the PUT above, so both calls address one notice per user and card.
    val response: HttpResponse = client.safeDelete(path = "users/${userId.id}/cards/${cardId.id}/travel-notice")
    return if (response.status.value == 204) Unit.right()
    else {
      defaultApiErrorHandler.handleHttpResponse(response)
      DeleteTravelNoticeFailure.GenericError.left()
    }
  }

  /**
   * Uses the UTC zone, not the device zone, so an instant at 23:30 UTC yields that UTC day even
   * where local time is already the next day. LocalDate.toString gives yyyy-MM-dd.
   */
  private fun toLocalDateString(date: Date): String =
    date
      .toInstant()
      .atZone(ZoneOffset.UTC)
      .toLocalDate()
      .toString()
}
