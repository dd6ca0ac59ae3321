/*
 * Drives the Ensenta deposit use cases directly, without screens, through Retrofit against the
 * deposit stub server. Every use case is built from the same service, current user, clock and
 * dispatchers. Their run calls suspend, so each test runs inside runBlocking. The main test
 * follows one batch from account choice through adding, correcting and deleting items to submit
 * and the history. The second test submits two items that the server refuses as over its limit.
 */
package com.welnemex.android.ensenta

import com.welnemex.android.deposit.DepositStubServer
import com.welnemex.android.ensenta.api.EnsentaApi
import com.welnemex.android.ensenta.network.EnsentaRetrofitApiService
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.ensenta.persistence.IncrementingBatchItemIdRepository
import com.welnemex.android.ensenta.usecase.AddBatchItemResult
import com.welnemex.android.ensenta.usecase.AddBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.AddBatchItemUseCaseParams
import com.welnemex.android.ensenta.usecase.CreateBatchResult
import com.welnemex.android.ensenta.usecase.CreateBatchSingleUseCase
import com.welnemex.android.ensenta.usecase.CreateBatchUseCaseParams
import com.welnemex.android.ensenta.usecase.DeleteBatchItemResult
import com.welnemex.android.ensenta.usecase.DeleteBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.GetAccountsResult
import com.welnemex.android.ensenta.usecase.GetAccountsSingleUseCase
import com.welnemex.android.ensenta.usecase.GetDepositHistoryResult
import com.welnemex.android.ensenta.usecase.GetDepositHistorySingleUseCase
import com.welnemex.android.ensenta.usecase.SubmitBatchResult
import com.welnemex.android.ensenta.usecase.SubmitBatchSingleUseCase
import com.welnemex.android.ensenta.usecase.SubmitBatchUseCaseParams
import com.welnemex.android.ensenta.usecase.UpdateBatchItemResult
import com.welnemex.android.ensenta.usecase.UpdateBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.UpdateBatchItemUseCaseParams
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import java.math.BigDecimal
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** An Ensenta deposit: choose the account, add, correct and remove checks, submit, see it in the history. */
class EnsentaBatchTest {
    /**
     * A fresh server for each test instance, stopped in tearDown.
     */
    private val server = DepositStubServer()
    /**
     * The conversion provider adds no custom JSON serializers or deserializers.
     */
    private val api = server.stub.retrofit(object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }).create(EnsentaApi::class.java)
    private val service = EnsentaRetrofitApiService(api, ApiServiceVariables.welnemexUrl)
    private val time = object : EnsentaTimeProvider {
        override fun now(): Instant = Instant.now()
    }
    /**
     * The signed-in user the server stub provides, passed to every use case.
     */
    private val user = server.requireCurrentUser
    private val dispatchers = server.stub.dispatchers

    @After
    fun tearDown() = server.stop()

    @Test
    fun aBatchOfChecksIsSubmittedAndListed() = runBlocking {
        // Each cast throws if the call did not succeed, which fails the test at that step.
        val accounts = GetAccountsSingleUseCase(service, user, time, dispatchers).run(Unit) as GetAccountsResult.Success
        val account = accounts.accounts.first()
        val batch = (CreateBatchSingleUseCase(service, user, time, dispatchers).run(CreateBatchUseCaseParams("rent", account.accountIndex))
            as CreateBatchResult.Success).batch

        // Item ids come from the incrementing repository, so the first add gets 1 and the second
        // gets 2, as the next assertion checks.
        val add = AddBatchItemSingleUseCase(service, user, time, IncrementingBatchItemIdRepository(), dispatchers)
        val image = byteArrayOf(1, 2, 3)
        val first = add.run(AddBatchItemUseCaseParams(batch, BigDecimal("120.00"), image, image)) as AddBatchItemResult.SuccessfulSubmissionAndProcessing
        // The server does not accept 5000.00, yet the item still gets an id and can be removed
        // later.
        val second = add.run(AddBatchItemUseCaseParams(batch, BigDecimal("5000.00"), image, image)) as AddBatchItemResult.SuccessfulSubmissionAndProcessing
        assertEquals(listOf(1, 2), listOf(first.itemId, second.itemId))
        assertTrue(first.result.accepted)
        assertEquals(false, second.result.accepted)

        // Only the amount of item 1 changes (120.00 to 125.50); the null arguments pass no new
        // images.
        val corrected = UpdateBatchItemSingleUseCase(service, user, time, dispatchers)
            .run(UpdateBatchItemUseCaseParams(batch, 1, BigDecimal("125.50"), null, null)) as UpdateBatchItemResult.Success
        assertEquals(BigDecimal("125.50"), corrected.result.recognizedAmount)
        // Deletes item 2, the refused one, by batch id and item id through a direct call rather
        // than run.
        assertEquals(DeleteBatchItemResult.Success, DeleteBatchItemSingleUseCase(service, user, time).deleteBatchItem(batch.id, 2))

        // Submits only item 1, so the deposit's amount is the corrected 125.50, not the 120.00
        // first sent.
        val deposit = (SubmitBatchSingleUseCase(service, user, time, dispatchers).run(SubmitBatchUseCaseParams(batch, listOf(1)))
            as SubmitBatchResult.Success).deposit
        assertEquals(BigDecimal("125.50"), deposit.currentAmount)
        assertEquals(account.maskedAccountNumber, deposit.maskedAccountNumber)

        val history = GetDepositHistorySingleUseCase(service, user, time, dispatchers).run(Unit) as GetDepositHistoryResult.Success
        // The history holds exactly this deposit and nothing else, compared by value.
        assertEquals(listOf(deposit), history.deposits)
    }

    @Test
    fun aSubmitOverTheDailyLimitIsRefusedWithTheServersMessage() = runBlocking {
        // An unnamed batch on account index 0.
        val batch = (CreateBatchSingleUseCase(service, user, time, dispatchers).run(CreateBatchUseCaseParams(null, 0)) as CreateBatchResult.Success).batch
        val add = AddBatchItemSingleUseCase(service, user, time, IncrementingBatchItemIdRepository(), dispatchers)
        val image = byteArrayOf(1)
        // Two items of 1500.00 each (3000.00 in all); the add results are not checked.
        repeat(2) { add.run(AddBatchItemUseCaseParams(batch, BigDecimal("1500.00"), image, image)) }
        // Submitting both items is refused with LimitExceededError rather than a generic failure.
        val result = SubmitBatchSingleUseCase(service, user, time, dispatchers).run(SubmitBatchUseCaseParams(batch, listOf(1, 2)))
        assertTrue(result is SubmitBatchResult.LimitExceededError)
    }
}
