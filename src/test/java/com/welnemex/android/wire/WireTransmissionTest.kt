/*
 * Tests listing a business's wires and transmitting one with a PIN against a signed-in stub
 * server. Both use cases share a fixed current user and a Ktor network service. Each use case
 * returns its outcome as a value: a sealed result for the list, and an Either for transmission.
 * Transmitting a wire removes it from later listings.
 */
package com.welnemex.android.wire

import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.network.KtorWireNetworkService
import com.welnemex.android.wire.usecase.GetWiresResult
import com.welnemex.android.wire.usecase.GetWiresUseCase
import com.welnemex.android.wire.usecase.TransmitWireUseCase
import com.welnemex.android.wire.usecase.WireTransmissionError
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

/** Listing the business's wires and transmitting one with the wire PIN. */
class WireTransmissionTest {
    private val stub = SignedInStubServer()
    /**
     * This user source always returns a user carrying the stub's welnemex id, and it ignores
     * updates. That ties every request to the signed-in stub account.
     */
    private val user = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = flowOf(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })
    /**
     * The service talks to the stub through its Ktor client and maps failures with the stub's
     * error handler.
     */
    private val service = KtorWireNetworkService(stub.ktor(), stub.errorHandler)

    @After
    fun tearDown() = stub.stop()

    @Test
    fun aWireTransmittedWithThePinIsConfirmedAndLeavesTheList() = runBlocking {
        // The cast to Success throws if listing fails, which fails the test at this point.
        val wires = (GetWiresUseCase(user, service).run() as GetWiresResult.Success).wires
        assertEquals(BigDecimal("12500.00"), wires.first().amount)

        val result = TransmitWireUseCase(user, service).run(wires.first().id, "4826", wires.first().debitAccountName)

        // A Right result means the server confirmed the transmission.
        assertTrue(result.isRight())
        // After the first wire is sent, only w-502 remains in a fresh listing.
        assertEquals(listOf(WireId("w-502")), (GetWiresUseCase(user, service).run() as GetWiresResult.Success).wires.map { it.id })
    }

    @Test
    fun aWrongPinIsUnsuccessfulAndAnUnknownWireIsGeneric() = runBlocking {
        val transmit = TransmitWireUseCase(user, service)
        // swap().orNull() turns a Left error into the value and gives null on success. A wrong PIN
        // yields Unsuccessful with the server's message. An unknown wire id (next line) yields
        // Generic, even with the right PIN.
        assertEquals(WireTransmissionError.Unsuccessful("The PIN is incorrect."), transmit.run(WireId("w-501"), "0000", "Everyday Checking").swap().orNull())
        assertEquals(WireTransmissionError.Generic, transmit.run(WireId("w-999"), "4826", "Everyday Checking").swap().orNull())
    }
}
