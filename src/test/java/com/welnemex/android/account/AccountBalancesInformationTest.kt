/*
 * Checks that the balances view model lists the primary institution's labelled balances for a stub
 * account, with the amounts formatted. The data comes from AccountStubServer, which is stopped
 * after each test. The institution source overrides only getPrimaryInstitution, and its other
 * members delegate to unusedInstitutions().
 */
package com.welnemex.android.account

import android.os.Looper
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.presentation.balances.AccountBalancesInformationViewModel
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The available-balance dialog: each balance the institution shows, under its label. */
@RunWith(RobolectricTestRunner::class)
class AccountBalancesInformationTest {
    private val server = AccountStubServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theInstitutionsShownBalancesAreListedWithTheAccountsAmounts() {
        val viewModel = AccountBalancesInformationViewModel(
            AccountId("acc-checking"),
            GetAccountUseCase(server.accounts),
            GetPrimaryInstitutionUseCase(object : InstitutionLocalDataSource by unusedInstitutions() {
                override suspend fun getPrimaryInstitution() = server.primaryInstitution
            }),
            server.stub.dispatchers,
        )
        // Polls up to 500 times at 20 ms each, about ten seconds, and drains the main looper so
        // posted LiveData updates arrive; once balances arrive, the remaining rounds do nothing.
        repeat(500) {
            if (viewModel.balances.value == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        val context = RuntimeEnvironment.getApplication()
        // Labels are resolved against the application context before comparing.
        assertEquals(
            listOf("Available" to "$2,490.18", "Current" to "$2,540.18"),
            viewModel.balances.value!!.map { it.label.provideString(context) to it.amount },
        )
    }
}
