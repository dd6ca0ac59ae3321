/*
 * Turns the one-shot ad fetch into the Flowable that the dashboard's card list expects.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.utils.ObservingUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxSingle

/**
 * Fetches the ad once per subscription; with no ad the card is [DashboardCardViewState.Ad.Empty].
 */
class ObserveAdCardViewStateUseCase(
    private val getDashboardAdUseCase: GetDashboardAdUseCase,
    schedulers: SchedulerProvider,
) : ObservingUseCase<UserDashboardCardConfiguration, DashboardCardViewState.Ad>(schedulers) {

    /**
     * rxSingle runs the suspend fetch in a coroutine. The resulting Flowable emits a single state
     * tagged with the card configuration and then completes, so the ad is not fetched again until
     * it is resubscribed.
     */
    override fun buildFlowable(input: UserDashboardCardConfiguration): Flowable<DashboardCardViewState.Ad> =
        rxSingle { getDashboardAdUseCase.run(Unit) }
            .map { ad ->
                ad.fold<DashboardCardViewState.Ad>(
                    { DashboardCardViewState.Ad.Empty(input) },
                    { DashboardCardViewState.Ad.Content(input, it) },
                )
            }
            .toFlowable()
}
