/*
 * Builds the wire view model from use cases over a KtorWireNetworkService backed by
 * SignedInStubServer, then opens a wire, transmits it with a PIN, and dismisses the success. The
 * current user comes from an in-memory UserLocalDataSource carrying the stub's welnemexId. The
 * institution comes from a Gson-parsed PrimaryInstitution whose wire type the test chooses.
 * awaitState advances the main looper until the state flow satisfies a condition.
 */
package com.welnemex.grip.smallbusiness.wire

import android.os.Looper
import com.google.gson.Gson
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.network.KtorWireNetworkService
import com.welnemex.android.wire.usecase.GetWiresUseCase
import com.welnemex.android.wire.usecase.TransmitWireUseCase
import com.welnemex.grip.util.AppDispatcherProvider
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Wires through the view model: open a wire, transmit it with the PIN from its dialog, dismiss the success. */
@RunWith(RobolectricTestRunner::class)
class WireViewModelTest {
    private val stub = SignedInStubServer()
    /**
     * getUser and observeUser both return the stub's id, and updateUser ignores its input.
     */
    private val user = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = flowOf(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })
    private val service = KtorWireNetworkService(stub.ktor(), stub.errorHandler)

    @After
    fun tearDown() = stub.stop()

    @Test
    fun aWireTransmittedFromItsDialogIsConfirmedAndLeavesTheList() {
        // The "DUAL" wire type is what makes the list show tabs below.
        val viewModel = WireViewModel.BaseWireViewModel(
            institutionWithWires("DUAL"),
            GetWiresUseCase(user, service),
            TransmitWireUseCase(user, service),
            AppDispatcherProvider(),
        )
        val list = viewModel.awaitState { !it.isLoading && it.visibleWires.isNotEmpty() }
        assertTrue(list.shouldShowTabs)
        assertEquals(listOf(WireId("w-501"), WireId("w-502")), list.visibleWires.map { it.id })

        viewModel.onWireClicked(WireId("w-501"))
        // Clicking a wire opens its details dialog synchronously, with no wait needed.
        assertTrue(viewModel.viewState.value.wireDetails!!.showDetailsDialog)
        viewModel.onPinUpdated("4826")
        // The positive button sends the PIN entered above with the transmit request.
        viewModel.onDetailsDialogClicked(DialogButton.POSITIVE)
        assertNotNull(viewModel.awaitState { it.step == WireStep.SUCCESS }.success!!.confirmationNumber)

        viewModel.onDismissSuccess()
        assertEquals(WireStep.WIRE_LIST, viewModel.viewState.value.step)
        // After dismissing, the list is shown again without w-501.
        assertEquals(listOf(WireId("w-502")), viewModel.viewState.value.visibleWires.map { it.id })
    }

    private fun institutionWithWires(wireType: String): ObservePrimaryInstitutionUseCase {
        // wireType is inserted into the JSON, so one test can build institutions of different wire
        // types.
        val institution = Gson().fromJson(
            """{"id": {"id": "inst-1"}, "name": "Riverbend Credit Union", "abilities": {}, "institutionLinks": [],
                "staticLinks": [], "messages": {}, "balanceSettings": [], "smallBusinessSettings": {"wireType": "$wireType"}}""",
            PrimaryInstitution::class.java,
        )
        // A dynamic proxy whose every method throws UnsupportedOperationException with the
        // method's name, so any unexpected call fails the test loudly.
        val others = java.lang.reflect.Proxy.newProxyInstance(
            InstitutionLocalDataSource::class.java.classLoader, arrayOf(InstitutionLocalDataSource::class.java),
        ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as InstitutionLocalDataSource
        // Delegates everything to the throwing proxy except observePrimaryInstitution, which emits
        // the parsed institution once.
        return ObservePrimaryInstitutionUseCase(object : InstitutionLocalDataSource by others {
            override fun observePrimaryInstitution() = flowOf(institution)
        })
    }

    /** Runs the main looper until the state holds; the use cases answer on the IO dispatcher. */
    private fun WireViewModel.awaitState(condition: (WiresViewState) -> Boolean): WiresViewState {
        // Up to 500 rounds with a 10 ms sleep each, roughly five seconds, before failing with the
        // last state seen.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            viewState.value.takeIf(condition)?.let { return it }
            Thread.sleep(10)
        }
        error("state not reached: ${viewState.value}")
    }
}
