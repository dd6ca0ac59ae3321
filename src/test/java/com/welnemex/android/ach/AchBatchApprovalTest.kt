/*
 * Walks the ACH batch approval flow through the Ktor batch service on AchStub: list the batches,
 * load one batch's details, initiate it, then list again. Initiating changes server state, so the
 * second listing no longer shows that batch. Refusals come back as Unsuccessful with the server's
 * own message. No Robolectric runner is used here.
 */
package com.welnemex.android.ach

import arrow.core.Some
import com.welnemex.android.ach.model.AchOffsetAccount
import com.welnemex.android.ach.model.BatchInitiationRequest
import com.welnemex.android.ach.network.KtorAchBatchNetworkService
import com.welnemex.android.ach.usecase.BatchInitiationError
import com.welnemex.android.ach.usecase.GetAchBatchResult
import com.welnemex.android.ach.usecase.GetAchBatchUseCase
import com.welnemex.android.ach.usecase.GetAchBatchesResult
import com.welnemex.android.ach.usecase.GetAchBatchesUseCase
import com.welnemex.android.ach.usecase.InitiateAchBatchUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Small-business batch approval: list, details, then initiate against the stand-in server. */
class AchBatchApprovalTest {
    private val ach = AchStub()
    private val service = KtorAchBatchNetworkService(ach.stub.ktor(), ach.stub.errorHandler)

    @After
    fun tearDown() = ach.stop()

    @Test
    fun anInitiatedBatchGetsAConfirmationAndLeavesTheList() = runBlocking {
        val list = GetAchBatchesUseCase(ach.requireCurrentUser, service).run() as GetAchBatchesResult.Success
        assertEquals(listOf("b-401", "b-402"), list.batches.map { it.batchId })
        val detail = (GetAchBatchUseCase(ach.requireCurrentUser, service).run("b-401") as GetAchBatchResult.Success).batch
        // The details supply the offset account sent with the initiation; single() requires
        // exactly one.
        val offset: AchOffsetAccount = detail.offsetAccounts.single()

        // The effective date is the first one the listing offers.
        val result = InitiateAchBatchUseCase(ach.requireCurrentUser, service)
            .run("b-401", BatchInitiationRequest(false, list.effectiveDates.first(), offset))

        // orNull drops the error side, so the !! fails the test if initiation was refused.
        assertTrue(result.orNull()!!.confirmationNumber is Some)
        val after = GetAchBatchesUseCase(ach.requireCurrentUser, service).run() as GetAchBatchesResult.Success
        assertEquals(listOf("b-402"), after.batches.map { it.batchId })
    }

    @Test
    fun aRefusedBatchOrAnUnavailableDateIsUnsuccessfulWithTheServersMessage() = runBlocking {
        val list = GetAchBatchesUseCase(ach.requireCurrentUser, service).run() as GetAchBatchesResult.Success
        val initiate = InitiateAchBatchUseCase(ach.requireCurrentUser, service)

        // No offset account is sent, and the server refuses this batch with its limit message.
        val refused = initiate.run("b-402", BatchInitiationRequest(false, list.effectiveDates.first(), null))
        assertEquals(BatchInitiationError.Unsuccessful("This batch exceeds the company's daily limit."), refused.swap().orNull())

        // A year past the last offered date falls outside the server's list, so it is refused.
        val lateDate = initiate.run("b-401", BatchInitiationRequest(false, list.effectiveDates.last().plusYears(1), null))
        assertEquals(BatchInitiationError.Unsuccessful("The effective date is not available."), lateDate.swap().orNull())

        // An unknown batch id maps to the plain Error result with no message.
        assertEquals(GetAchBatchResult.Error, GetAchBatchUseCase(ach.requireCurrentUser, service).run("b-999"))
    }
}
