/*
 * Fetches and transmits wires for the user fixed at construction, turning WireApi responses into
 * domain results. Each call passes through the task manager transformer. A 200 body is mapped to a
 * success or a typed failure, and any other status goes to handleResponse. Stream errors go to
 * handleError, and both of these cases end as a generic error value instead of a failed Single.
 */
package com.welnemex.android.wire.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import arrow.core.toOption
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.taskmanager.TaskManagerUtil
import com.welnemex.android.user.model.UserId
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.network.NetworkWire
import com.welnemex.android.wire.network.NetworkWires
import com.welnemex.android.wire.network.WireApi
import com.welnemex.android.wire.network.WireTransmissionRequest
import com.welnemex.android.wire.network.WireTransmissionResult
import com.welnemex.android.wire.network.mappers.toDomain
import io.reactivex.Single
import java.net.HttpURLConnection

internal class BaseWireService(
  val api: WireApi,
  val errorHandler: DefaultApiErrorHandler,
  val userId: UserId,
  val taskManager: TaskManager,
) : WireService {

  override fun getWires(): Single<GetWiresResult> =
    api.getWires(userId.id)
      .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
      .map<GetWiresResult> { response ->
        when (response.code) {
          // An empty wires list still gives Success with an empty list; only a non-200 status or a
          // stream error gives Error.
          HttpURLConnection.HTTP_OK -> response.body<NetworkWires>()
            .wires
            .map(NetworkWire::toDomain)
            .let(GetWiresResult::Success)

          else -> {
            // The body is not read for non-200 responses; the handler gets the raw response.
            errorHandler.handleResponse(response)
            GetWiresResult.Error
          }
        }
      }
      .doOnError(errorHandler::handleError)
      .onErrorReturnItem(GetWiresResult.Error)

  override fun transmitWire(
    wireId: WireId,
    request: WireTransmissionRequest,
  ): Single<Either<WireTransmissionError, SuccessfulWireTransmission>> =
    api.transmitWire(userId.id, wireId.id, request)
      .compose(TaskManagerUtil.TaskManagerTransformer(taskManager))
      .map<Either<WireTransmissionError, SuccessfulWireTransmission>> { response ->
        when (response.code) {
          // A 200 alone is not success: the body's successful flag picks the Either side.
          HttpURLConnection.HTTP_OK -> response.body<WireTransmissionResult>().let { result ->
            if (result.successful) {
              SuccessfulWireTransmission(
                message = result.message,
                confirmationNumber = result.confirmationNumber.toOption(),
              ).right()
            } else {
              // The server's message is kept here, unlike Generic, which carries none.
              WireTransmissionError.Unsuccessful(result.message).left()
            }
          }

          else -> {
            errorHandler.handleResponse(response)
            WireTransmissionError.Generic.left()
          }
        }
      }
      .doOnError(errorHandler::handleError)
      .onErrorReturn { WireTransmissionError.Generic.left() }
}
