/*
 * Adds, changes and deletes bill-pay payees through their view models, without any screens. Each
 * test syncs a PaymentStub, builds a view model from its factory with use cases wired to the
 * stub's repositories, services and server, calls the view model's handlers, and checks both the
 * local payee store and the stub server. await polls while running the main looper, so posted work
 * and LiveData updates go through. The edit view model also gets an in-memory token store, a clock
 * read from the system, and an event bus that discards everything.
 */
package com.welnemex.grip.payment

import android.os.Looper
import androidx.lifecycle.ViewModel
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.highrisk.network.HighRiskApi
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.presentation.EditPayeeViewModel
import com.welnemex.android.payee.presentation.PayeeCreationPayeeInfoViewModel
import com.welnemex.android.payee.presentation.PayeeCreationType
import com.welnemex.android.payee.presentation.PayeeCreationTypeSelectionViewModel
import com.welnemex.android.payee.usecase.DeletePayeeUseCase
import com.welnemex.android.payee.usecase.EditPayeeUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payee.usecase.PayeeCreationUseCase
import com.welnemex.android.payment.PaymentStub
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.GripBus
import com.welnemex.stub.server.text
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Adding, changing and deleting a bill-pay payee through the view models the payee and bill-pay modules make. */
@RunWith(RobolectricTestRunner::class)
class PayeeEditingTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own stub,
     * stopped in tearDown.
     */
    private val payment = PaymentStub()
    /**
     * Routing-number validation built on the stub's external-transfer API. Both the creation
     * factory and the edit factory take it.
     */
    private val routing = RoutingNumberValidationUseCase(
        payment.stub.retrofit(ExternalTransferAccountsApi).create(ExternalTransferAccountsApi::class.java),
        payment.stub.errorHandler,
        payment.dispatchers,
    )

    @After
    fun tearDown() = payment.stop()

    @Test
    fun aCompanyPayeeIsAdded() {
        // Each test syncs first, before any view model reads payees, accounts or institutions.
        payment.sync()
        // The outer factory yields a ViewModelProvider.Factory, which is asked for a plain
        // ViewModel and then cast to the concrete type.
        val types = PayeeCreationTypeSelectionViewModel.Factory(ObservePrimaryInstitutionUseCase(payment.institutions), payment.dispatchers)
            .create().create(ViewModel::class.java) as PayeeCreationTypeSelectionViewModel
        // Waits until every creation type is offered, in enum order, before one is chosen.
        await { types.types.value == PayeeCreationType.values().toList() }
        types.onTypeSelected(PayeeCreationType.COMPANY)

        // typeSelected carries COMPANY into the info factory. The !! fails the test if the
        // selection was not recorded.
        val info = PayeeCreationPayeeInfoViewModel.Factory(
            PayeeCreationUseCase(payment.requireCurrentUser, payment.payees, payment.payeeService),
            routing,
            payment.dispatchers,
        ).create(types.typeSelected.value!!).create(ViewModel::class.java) as PayeeCreationPayeeInfoViewModel
        info.onNameChanged("City Water")
        info.onAccountNumberChanged("W-2231")
        info.onSubmitClicked()
        await { info.created.value != null }

        // single requires exactly one local payee with the id the view model reports as created.
        val stored = runBlocking { payment.payees.readPayees() }.single { it.id == info.created.value!!.id }
        assertEquals("City Water", stored.nickname)
        assertTrue(payment.stub.server.store.ownedBy("payees", payment.stub.welnemexId).any { it.text("name") == "City Water" })
    }

    @Test
    fun aPayeeIsChangedOnlyOnceTheUserHasVerifiedThemself() {
        payment.sync()
        // The first save happens with no high-risk authorization on the server. It only fires
        // verifyHighRiskAuthorization, and the nickname is not stored.
        val edit = edit(PayeeId("payee-power"))
        await { edit.viewState.value.payee != null }
        edit.onNicknameChanged("Electricity")
        var verify = false
        edit.verifyHighRiskAuthorization.observeForever { verify = true }
        edit.onSaveClicked()
        await { verify }
        assertFalse(runBlocking { payment.payees.readPayees() }.any { it.nickname == "Electricity" })

        // Writing an authorizedAt of the current time under the user's highRiskAuthorization key
        // lets the second save go through and fire done.
        payment.stub.server.store.setObj(
            "highRiskAuthorization/${payment.stub.welnemexId}",
            buildJsonObject { put("authorizedAt", System.currentTimeMillis()) },
        )
        var done = false
        edit.done.observeForever { done = true }
        edit.onSaveClicked()
        await { done }
        assertEquals("Electricity", runBlocking { payment.payees.readPayees() }.single { it.id == PayeeId("payee-power") }.nickname)
    }

    @Test
    fun aPayeeWithPaymentsToComeIsDeletedWithThemOnlyWhenConfirmed() {
        payment.sync()
        val edit = edit(PayeeId("payee-landlord"))
        await { edit.viewState.value.payee != null }
        // The first delete of a payee with payments still to come only sets the confirmation flag;
        // the payee stays stored until the second delete.
        edit.onDeleteClicked()
        await { edit.viewState.value.confirmDeletePendingPayments }
        assertTrue(runBlocking { payment.payees.readPayees() }.any { it.id == PayeeId("payee-landlord") })

        var done = false
        edit.done.observeForever { done = true }
        edit.onDeleteClicked()
        await { done }
        assertFalse(runBlocking { payment.payees.readPayees() }.any { it.id == PayeeId("payee-landlord") })
    }

    private fun edit(payeeId: PayeeId): EditPayeeViewModel {
        // Tokens live only in this object. A high-priority token replaces the ordinary one, and
        // deleting clears it to null.
        val tokens = object : TokenLocalDataSource {
            var jwt: String? = null
            override fun jwt() = jwt
            override fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration? = null
            override fun updateJwt(jwt: String, currentTimeInMillis: Long) { this.jwt = jwt }
            override fun updateHighPriorityJwt(highPriorityJwt: String, issuedAt: Long) { jwt = highPriorityJwt }
            override fun deleteJwt() { jwt = null }
            override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) = Unit
        }
        val clock = object : DateUtil.CurrentTimeProvider {
            override fun currentTime() = System.currentTimeMillis()
            // Monotonic milliseconds from nanoTime: 5_000_000_000 ns gives 5_000 ms.
            override fun elapsedRealtime() = System.nanoTime() / 1_000_000
        }
        // Enabled, but it registers nothing and posts nothing, so events the service sends go
        // nowhere.
        val bus = object : GripBus {
            override var isEnabled = true
            override fun register(subscriber: Any) = Unit
            override fun registerForReplay(subscriber: Any) = Unit
            override fun unregister(subscriber: Any) = Unit
            override fun post(event: Any) = Unit
            override fun postToMainThread(event: Any) = Unit
        }
        val factory = BillPayModule().provideEditPayeeViewModelFactory(
            GetPayeeUseCase(payment.payees),
            EditPayeeUseCase(payment.requireCurrentUser, payment.payees, payment.payeeService),
            DeletePayeeUseCase(payment.payeeService, payment.payees, payment.requireCurrentUser),
            HighRiskAuthorizationService.newInstance(
                payment.stub.retrofit(HighRiskApi).create(HighRiskApi::class.java),
                { UserId(payment.stub.welnemexId) },
                tokens,
                clock,
                bus,
                payment.stub.errorHandler,
            ),
            UserManager(RuntimeEnvironment.getApplication()),
            ObservePrimaryInstitutionUseCase(payment.institutions),
            ObservePaymentFromAccountsUseCase(payment.accounts),
            routing,
            payment.dispatchers,
        )
        // The factory is keyed by payee id, and the payee is loaded from the stub's repository.
        return factory.create(payeeId).create(ViewModel::class.java) as EditPayeeViewModel
    }

    /**
     * Polls for up to 5 seconds, idling the main looper and then sleeping 20 ms each round. The
     * final assertTrue checks once more, so a condition met right at the deadline still passes.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
