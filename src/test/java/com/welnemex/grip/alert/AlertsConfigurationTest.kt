/*
 * Tests the balance alerts view model of one account directly, without a screen. Real use cases
 * and the Ktor alert service are wired to an account stub server, and a user source always returns
 * one fixed user. Rx schedulers run inline, while coroutine work uses the IO and Main dispatchers,
 * so awaitState idles the main looper and polls the state. The single test adds a high balance
 * alert, edits its amount, deletes it, and reads the server directly to confirm only the low
 * balance alert remains.
 */
package com.welnemex.grip.alert

import android.os.Looper
import arrow.core.Either
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.alert.KtorAlertNetworkService
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertConfigurationType
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The balance alerts screen of an account: add, edit and delete a balance alert. */
@RunWith(RobolectricTestRunner::class)
class AlertsConfigurationTest {
    private val server = AccountStubServer()
    private val service = KtorAlertNetworkService(server.stub.ktor(), server.stub.errorHandler)
    private val user = UserVo(server.stub.welnemexId, email = "jordan@example.com")
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    private val schedulers = object : SchedulerProvider {
        // Trampoline schedulers run each Rx task at once on the subscribing thread, so Rx work
        // needs no idling.
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }
    private val checking = AccountId("acc-checking")
    private val getAll = GetAllAlertsForAccountUseCase(server.requireCurrentUser, service)
    private val viewModel = BaseAlertsConfigurationViewModel(
        ObserveAccountUseCase(server.accounts),
        GetCurrentUserUseCase(object : UserLocalDataSource {
            override suspend fun getUser() = user
            override fun observeUser() = flowOf(user)
            override suspend fun updateUser(user: UserVo) = Unit
        }),
        getAll,
        CreateAccountAlertUseCase(server.requireCurrentUser, service),
        UpdateAccountAlertUseCase(server.requireCurrentUser, service),
        DeleteAccountAlertUseCase(server.requireCurrentUser, service),
        schedulers,
        dispatchers,
        RuntimeEnvironment.getApplication(),
        checking,
    )

    /**
     * Each test instance builds its own server in its fields, and it is stopped here.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 250 times, sleeping 20 ms between checks, so at least five seconds in all. It
     * drains the main looper before each check so work posted to Dispatchers.Main has run. It
     * returns the first state for which [done] holds, or throws with the last state.
     */
    private fun awaitState(done: AlertsConfigurationModelState.() -> Boolean): AlertsConfigurationModelState {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.viewState.value.done()) return viewModel.viewState.value
            Thread.sleep(20)
        }
        throw AssertionError("state not reached: ${viewModel.viewState.value}")
    }

    /**
     * single() fails unless exactly one section is the balance section.
     */
    private fun balanceAlerts(state: AlertsConfigurationModelState) =
        state.sections.single { it.section == AlertSection.BALANCE }.alerts

    @Test
    fun addEditAndDeleteABalanceAlert() {
        val loaded = awaitState { !isLoading }
        assertEquals("jordan@example.com", loaded.email)
        assertEquals(listOf(AlertConfigurationType.ACCOUNT_BALANCE_LOW), balanceAlerts(loaded).map { it.alertType })

        viewModel.onAddAlertClicked(AlertSection.BALANCE)
        // With the low alert already configured, adding in the balance section is expected to
        // preselect the high balance type.
        assertEquals(AlertConfigurationType.ACCOUNT_BALANCE_HIGH, viewModel.viewState.value.configureAlertViewState!!.selectedAlert.alertType)
        // The amount is typed as text and must come back as the number 5000.
        viewModel.onAmountChanged("5000")
        viewModel.onChannelToggled(AlertChannelType.SMS)
        viewModel.onConfigurationDialogPositiveButtonClicked()
        val added = balanceAlerts(awaitState { configureAlertViewState == null }).single { it.alertType == AlertConfigurationType.ACCOUNT_BALANCE_HIGH }
        assertEquals(5000, added.value)

        viewModel.onEditAlertClicked(added.alertId)
        viewModel.onAmountChanged("6000")
        viewModel.onConfigurationDialogPositiveButtonClicked()
        assertEquals(6000, balanceAlerts(awaitState { configureAlertViewState == null }).single { it.alertId == added.alertId }.value)

        viewModel.onEditAlertClicked(added.alertId)
        // In an edit dialog the negative button deletes the alert, which the wait and assertion
        // below rely on.
        viewModel.onConfigurationDialogNegativeButtonClicked()
        assertTrue(balanceAlerts(awaitState { configureAlertViewState == null }).none { it.alertId == added.alertId })
        // run returns an Either; the cast to Right fails the test if the call failed, and
        // configured holds the alerts stored on the server.
        val onServer = (runBlocking { getAll.run(checking) } as Either.Right).value.configured
        assertEquals(listOf(AlertConfigurationType.ACCOUNT_BALANCE_LOW), onServer.map { it.alertType })
    }
}
