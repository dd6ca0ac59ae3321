package com.welnemex.android.alertconfig

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.api.AlertConfigApi
import com.welnemex.android.alertconfig.di.AlertConfigFragmentFactory
import com.welnemex.android.alertconfig.model.isActive
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.network.AlertConfigRetrofitApiService
import com.welnemex.android.alertconfig.presentation.AccountAlertTypeSettingsViewModel
import com.welnemex.android.alertconfig.repository.AccountAlertRepository
import com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsNetworkDataSource
import com.welnemex.android.alertconfig.usecase.GetAccountAlertResult
import com.welnemex.android.alertconfig.usecase.GetAccountAlertSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetCurrentUserContactInfoUseCase
import com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigUseCase
import com.welnemex.android.alertconfig.view.AccountAlertTypeSettingsFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account alert type sheet as this part's fragment factory builds it: it shows the alert and saves its channels. */
@RunWith(RobolectricTestRunner::class)
class AccountAlertTypeSettingsSheetTest {
    private val session = StubServerSession().apply { signInSeededUser() }
    private val currentUser = RequireCurrentUserUseCase(session.storedUser)
    private val api = AlertConfigRetrofitApiService(session.retrofit.create(AlertConfigApi::class.java), session.errorHandler)
    private val accountAlerts = AccountAlertRepository(AvailableAccountAlertsNetworkDataSource(api, currentUser))
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    private val notShown: () -> Nothing = { throw AssertionError("not shown in this test") }
    private val factory = AlertConfigFragmentFactory(
        IconResolver(),
        notShown,
        notShown,
        {
            AccountAlertTypeSettingsViewModel.Factory(
                GetAccountAlertSingleUseCase(accountAlerts),
                GetCurrentUserContactInfoUseCase(currentUser),
                UpdateAccountAlertConfigUseCase(accountAlerts),
                dispatchers,
            )
        },
        notShown,
        notShown,
    )

    @After
    fun tearDown() = session.close()

    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theSheetShowsTheAlertAndSavesIt() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        activity.setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                factory.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke() as Fragment?
                    ?: super.instantiate(classLoader, className)
        }
        controller.setup()
        val sheet = activity.supportFragmentManager.fragmentFactory
            .instantiate(activity.classLoader, AccountAlertTypeSettingsFragment::class.java.name) as AccountAlertTypeSettingsFragment
        sheet.arguments = AlertConfigDestinations.AccountAlertTypeSettings.Args("acc-checking", "DIRECT_DEPOSIT").toBundle()
        sheet.showNow(activity.supportFragmentManager, "sheet")

        waitUntil { "Direct deposit" in texts(sheet.requireView()) }
        assertTrue("When a direct deposit posts." in texts(sheet.requireView()))

        sheet.viewModel.onUpdateChannelToggle(com.welnemex.android.alertconfig.useralerts.AlertConfigChannelType.EMAIL, true)
        sheet.requireView().findViewById<View>(R.id.save_button).performClick()
        waitUntil { sheet.dialog == null || !sheet.isAdded }

        val saved = runBlocking { GetAccountAlertSingleUseCase(accountAlerts).getAlert(AccountId("acc-checking"), "DIRECT_DEPOSIT") }
        assertTrue((saved as GetAccountAlertResult.Success).alert.isActive())
        assertFalse(sheet.isAdded)
    }
}
