/*
 * Creates or updates travel notices for several cards at once on behalf of the current user, then
 * records and returns which items succeeded and which failed. `run` resolves the user, fires one
 * network request per item in parallel, waits for all of them, sorts the outcomes with `flatten`,
 * and only then stores the sorted result.
 */
package com.welnemex.android.travelnotice.usecase

import arrow.core.Either
import com.welnemex.android.travelnotice.model.CreateOrUpdateTravelNoticeFailure
import com.welnemex.android.travelnotice.model.CreateTravelNoticesResult
import com.welnemex.android.travelnotice.model.TravelNoticeCreateOrUpdateData
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class CreateTravelNoticesUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val travelNoticeNetworkService: TravelNoticeNetworkService,
    private val cardsWithTravelNoticesRepository: CardsWithTravelNoticesRepository,
    dispatchers: DispatcherProvider
) : SingleUseCase<
    CreateTravelNoticesUseCase.Params,
    CreateTravelNoticesResult
>(dispatchers) {

    data class Params(
        val createOrUpdateData: List<TravelNoticeCreateOrUpdateData>
    )

    // Storing happens only after every request has finished, so the repository always receives the
    // complete result. An empty input list sends no requests and stores an empty result.
    override suspend fun run(params: Params): CreateTravelNoticesResult {
        val user = requireCurrentUserUseCase.run()
        val id = UserId(user.welnemexId)
        val parallelOps = params.createOrUpdateData.map {
            scope.async {
                // Each request's outcome is paired with its input item so `flatten` can sort the
                // original item by outcome.
                it to travelNoticeNetworkService.createOrUpdateTravelNotice(
                    id,
                    it.card.id,
                    it.travelNotice
                )
            }
        }
        /**
         * If any request throws instead of returning a `Left`, `awaitAll` rethrows it and nothing
         * is stored.
         */
        val results = parallelOps.awaitAll()
        val result = flatten(results)
        cardsWithTravelNoticesRepository.storeCreationResults(result)
        return result
    }

    // A `Left` puts the item in `failures` and a `Right` puts it in `successes`, keeping input
    // order within each list. For example, with items A, B, C where only B fails, this gives
    // successes [A, C] and failures [B].
    private fun flatten(
        results: List<Pair<TravelNoticeCreateOrUpdateData, Either<CreateOrUpdateTravelNoticeFailure, Unit>>>
    ): CreateTravelNoticesResult {
        var result = CreateTravelNoticesResult(listOf(), listOf())
        results.forEach { (value, opResult) ->
            opResult.fold(
                {
                    result = result.copy(failures = result.failures + value)
                },
                {
                    result = result.copy(successes = result.successes + value)
                }
            )
        }
        return result
    }
}
