/*
 * Checks the ad dashboard card and its click report against the stub's marketing API. adCard
 * derives its state from GetDashboardAdUseCase for an ad card config. Every shownAd call takes the
 * first state of a new flowable, so it reflects the server's current ad. The tests cover three
 * cases: a reported click moves the server on to the next ad; reporting the last one leaves the
 * card Empty; and an unknown id fails without changing what is shown.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.usecase.GetDashboardAdUseCase
import com.welnemex.android.dashboard.usecase.MarketingClickthroughUseCaseResult
import com.welnemex.android.dashboard.usecase.ObserveAdCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.ReportMarketingClickthroughUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.database.TestSchedulers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B11: the ad card shows the server's ad, and a click on it is reported. */
@RunWith(RobolectricTestRunner::class)
class DashboardAdTest {
    private val dashboard = DashboardStub()
    /**
     * getAd and report share the stub's api, error handler and dispatchers, so a report changes
     * what the next fetch returns.
     */
    private val getAd = GetDashboardAdUseCase(dashboard.api, dashboard.stub.errorHandler, dashboard.stub.dispatchers)
    private val adCard = ObserveAdCardViewStateUseCase(getAd, TestSchedulers)
    private val report = ReportMarketingClickthroughUseCase(dashboard.api, dashboard.stub.errorHandler, dashboard.stub.dispatchers)
    private val config = UserDashboardCardConfiguration(DashboardCard.DashboardAdCard(DashboardCardId("AdId")), DashboardCardSize.SMALL)

    @After
    fun tearDown() = dashboard.stop()

    /**
     * blockingFirst subscribes anew on each call, so every call reads the ad again instead of
     * reusing an earlier one.
     */
    private fun shownAd() = adCard.buildFlowable(config).blockingFirst()

    @Test
    fun aClickedAdIsReportedAndTheNextAdIsShown() = runBlocking {
        val first = shownAd() as DashboardCardViewState.Ad.Content
        assertEquals("https://ads.example.com/auto-loan", first.ad.clickUrl)

        // !! fails the test if the shown ad has no instance id, since the report needs one.
        assertEquals(MarketingClickthroughUseCaseResult.Success, report.run(first.ad.adInstanceIdentifier!!))

        // After the first click, the server offers ad-savings-1 next.
        assertEquals("ad-savings-1", (shownAd() as DashboardCardViewState.Ad.Content).ad.adInstanceIdentifier)
        report.run("ad-savings-1")
        // Once both seeded ads have been clicked, the card is Empty for this config rather than
        // showing an ad.
        assertEquals(DashboardCardViewState.Ad.Empty(config), shownAd())
    }

    @Test
    fun aClickOnAnUnknownAdIsAFailure() = runBlocking {
        assertEquals(MarketingClickthroughUseCaseResult.Failure, report.run("ad-unknown"))
        // The failed report leaves the first ad, ad-auto-loan-1, still shown.
        assertEquals("ad-auto-loan-1", (shownAd() as DashboardCardViewState.Ad.Content).ad.adInstanceIdentifier)
    }
}
