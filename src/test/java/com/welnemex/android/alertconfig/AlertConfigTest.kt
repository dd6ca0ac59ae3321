/*
 * Covers the alert configuration layer built on the Retrofit API. Account alerts go through
 * AccountAlertRepository, whose network data source also takes the current user. User alerts go
 * through UserAlertRepository, whose use cases take the current user themselves. The tests cover
 * category counts, a category's alerts, per-account channel settings and a refused change, and a
 * user alert update read back. Result types are cast straight to Success, so an unexpected failure
 * shows up as a ClassCastException. Each test has its own signed-in session, closed afterwards.
 */
package com.welnemex.android.alertconfig

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.api.AlertConfigApi
import com.welnemex.android.alertconfig.model.isActive
import com.welnemex.android.alertconfig.network.AlertConfigRetrofitApiService
import com.welnemex.android.alertconfig.repository.AccountAlertRepository
import com.welnemex.android.alertconfig.repository.GetAvailableUserAlertsResult
import com.welnemex.android.alertconfig.repository.UpdateUserAlertConfigResult
import com.welnemex.android.alertconfig.repository.UserAlertRepository
import com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsNetworkDataSource
import com.welnemex.android.alertconfig.usecase.AvailableUserAlertsNetworkDataSource
import com.welnemex.android.alertconfig.usecase.GetAccountAlertResult
import com.welnemex.android.alertconfig.usecase.GetAccountAlertSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertCategoriesResult
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertCategoriesSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsForCategorySingleUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsResult
import com.welnemex.android.alertconfig.usecase.GetUserAlertResult
import com.welnemex.android.alertconfig.usecase.GetUserAlertSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetUserAlertsFlowUseCase
import com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigResult
import com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigUseCase
import com.welnemex.android.alertconfig.usecase.UpdateUserAlertConfigSingleUseCase
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alert configuration: account categories, the alerts of a category, and account and user alert channel settings. */
@RunWith(RobolectricTestRunner::class)
class AlertConfigTest {
    private val session = StubServerSession().apply { signInSeededUser() }
    private val currentUser = RequireCurrentUserUseCase(session.storedUser)
    /**
     * The Retrofit interface is created from the session's client, so requests reach the test
     * server. The wrapper adds the session's error handler.
     */
    private val api = AlertConfigRetrofitApiService(session.retrofit.create(AlertConfigApi::class.java), session.errorHandler)
    private val accountAlerts = AccountAlertRepository(AvailableAccountAlertsNetworkDataSource(api, currentUser))
    /**
     * No user is passed here; GetUserAlertsFlowUseCase and the other user alert use cases below
     * receive currentUser directly.
     */
    private val userAlerts = UserAlertRepository(AvailableUserAlertsNetworkDataSource(api))
    private val checking = AccountId("acc-checking")

    @After
    fun tearDown() = session.close()

    @Test
    fun accountCategoriesCountTheirActiveAlerts() = runBlocking {
        val result = GetAvailableAccountAlertCategoriesSingleUseCase(accountAlerts).getCategories(checking)
            as GetAvailableAccountAlertCategoriesResult.Success
        // Pairs each category id with its active count for this account, in the server's order:
        // two active transaction alerts and none for deposits.
        assertEquals(listOf("cat-transactions" to 2, "cat-deposits" to 0), result.categories.map { it.category.id to it.activeAlertCount })
    }

    @Test
    fun alertsOfOneCategory() = runBlocking {
        val result = GetAvailableAccountAlertsForCategorySingleUseCase(accountAlerts).getAlerts(checking, "cat-deposits")
            as GetAvailableAccountAlertsResult.Success
        assertEquals(listOf("Direct deposit"), result.alerts.map { it.name })
    }

    @Test
    fun accountAlertSettingsAreSaved() = runBlocking {
        val update = UpdateAccountAlertConfigUseCase(accountAlerts)
        // With only the first of the three flags true, the saved alert reads back with email
        // enabled.
        assertEquals(UpdateAccountAlertConfigResult.Success, update.run(checking, "DIRECT_DEPOSIT", true, false, false))
        val alert = (GetAccountAlertSingleUseCase(accountAlerts).getAlert(checking, "DIRECT_DEPOSIT") as GetAccountAlertResult.Success).alert
        assertTrue(alert.alertType.channelSettings.email.enabled)
        // Another account keeps its own settings.
        val savings = (GetAccountAlertSingleUseCase(accountAlerts).getAlert(AccountId("acc-savings"), "DIRECT_DEPOSIT") as GetAccountAlertResult.Success).alert
        assertFalse(savings.isActive())
        // Email of an overdraft alert is required: turning it off is refused.
        assertEquals(UpdateAccountAlertConfigResult.Failure, update.run(checking, "OVERDRAFT", false, true, false))
    }

    @Test
    fun userAlertsListFollowsSavedSettings() = runBlocking {
        val alerts = GetUserAlertsFlowUseCase(userAlerts, currentUser)
        val first = alerts.getUserAlertsFlow().first() as GetAvailableUserAlertsResult.Success
        // The user alert names are expected in the order the server lists them.
        assertEquals(listOf("Password changed", "New device sign-in"), first.alerts.map { it.name })

        val update = UpdateUserAlertConfigSingleUseCase(userAlerts, currentUser)
        // Saves with the last two flags true, and SMS then reads back as enabled.
        assertEquals(UpdateUserAlertConfigResult.Success, update.updateUserAlertConfig("NEW_DEVICE", false, true, true))
        val alert = (GetUserAlertSingleUseCase(userAlerts, currentUser).getAlert("NEW_DEVICE") as GetUserAlertResult.Success).alert
        assertTrue(alert.alertType.channelSettings.sms.enabled)
        // Asking for an account alert type as a user alert yields Failure.
        assertEquals(GetUserAlertResult.Failure, GetUserAlertSingleUseCase(userAlerts, currentUser).getAlert("DIRECT_DEPOSIT"))
    }
}
