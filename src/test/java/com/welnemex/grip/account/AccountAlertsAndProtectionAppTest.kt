package com.welnemex.grip.account

import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.sync.usecase.SyncCards
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionFragment
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.grip.module.UseCaseModule
import com.welnemex.grip.module.di.PaymentCardDi
import com.welnemex.stub.server.StubServer
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An account's alerts and protection: one row a card of the account, with the accounts it serves.
 * The session graph neither provides the screen's factory nor the card use cases, and the root
 * graph has no destination for it, so the factory is built by the app's own modules from the
 * synced session's providers (cards included), and the screen shown in the signed-in app's activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AccountAlertsAndProtectionAppTest {
    @Test
    fun theCardListShowsTheAccountsCardsWithTheAccountsTheyServe() {
        val session = AppScreens.syncedSession(server)
        // The seeded institution has no card management, so its sync leaves the cards out: run its card step.
        runBlocking { session.provided<SyncCards>("syncCardsProvider").run() }
        val app = AppScreens.open()
        val fragment = AccountAlertsAndProtectionFragment(factory(session)).apply {
            arguments = AlertDestinations.AccountAlertsAndProtections.Args("acc-checking").toBundle()
        }
        app.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        await { "Everyday Debit *4821" in AppScreens.texts(fragment.view) }
        // The credit card serves another account only.
        assertEquals(listOf("Everyday Debit *4821", "Everyday Checking, Rainy Day Savings"), AppScreens.texts(fragment.view))
    }

    private fun factory(session: UserSessionComponent) = with(UseCaseModule()) {
        val schedulers: SchedulerProvider = session.provided("schedulerProviderProvider")
        val cards: PaymentCardLocalDataSource = session.provided("paymentCardLocalDataSourceProvider")
        val rules = provideAdvancedCardRulesRepository(schedulers)
        AccountsModule().accountAccountAlertsAndProtectionViewModelFactory(
            PaymentCardDi().observeAccountCardsUseCase(cards),
            session.provided("observeAccountsUseCaseProvider"),
            session.provided("observePrimaryInstitutionUseCaseProvider"),
            provideFetchAdvancedCardRulesUseCase(session.provided("requireCurrentUserUseCaseProvider"), session.provided("paymentCardNetworkServiceProvider"), cards, rules),
            provideGetAdvancedCardRulesUseCase(rules, schedulers),
            provideFetchCardsUseCase(session.provided("requireCurrentUserUseCaseProvider"), session.provided("paymentCardNetworkServiceProvider"), cards, session.provided("travelNoticeLocalDataSourceProvider")),
            session.dispatchers,
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> UserSessionComponent.provided(name: String): T =
        (javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as Provider<T>).get()

    @After
    fun forgetApplication() = AppScreens.forgetApplication()

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
