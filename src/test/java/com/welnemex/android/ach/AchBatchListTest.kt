/*
 * Exercises ACH batch paging and recipient counts against AchStub, through the network service
 * directly and through the paging sources. Pages are keyed by a one-based offset. A refresh with a
 * null key starts at the first record, and nextKey is the offset after the page, or null once
 * nothing is left. Each test builds its own source, so no paging state carries between tests.
 */
package com.welnemex.android.ach

import androidx.paging.PagingSource
import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.ActiveAchBatchStatus
import com.welnemex.android.ach.usecase.ActiveAchBatchListPagingSource
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.HistoricalAchBatchListPagingSource
import com.welnemex.android.user.model.UserId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The ACH batch lists, details and recipients, paged from the stand-in server. */
class AchBatchListTest {
    private val ach = AchStub()

    @After
    fun tearDown() = ach.stop()

    /**
     * Loads one refresh page synchronously; the cast fails the test if the source returns anything
     * other than a Page.
     */
    private fun <K : Any, V : Any> PagingSource<K, V>.refresh(key: K?, size: Int) = runBlocking {
        load(PagingSource.LoadParams.Refresh(key, size, false)) as PagingSource.LoadResult.Page<K, V>
    }

    @Test
    fun activeListPagesFromOffsetOneAndEndsOnTheLastPage() {
        val source = ActiveAchBatchListPagingSource(ach.requireCurrentUser, ach.stub.dispatchers, ach.achNetworkService)
        // A null key with size 2 covers records 1 and 2, so nextKey is 3 and there is no previous
        // page.
        val first = source.refresh(null, 2)
        assertEquals(listOf("Biweekly Payroll", "Vendor Collections"), first.data.map { it.batch.batchName })
        assertEquals(3, first.nextKey)
        assertNull(first.prevKey)
        // Offset 3 with size 2 returns only the one remaining batch, so nextKey is null.
        val last = source.refresh(3, 2)
        assertEquals(listOf(ActiveAchBatchStatus.Initiated), last.data.map { it.batch.status })
        assertNull(last.nextKey)
    }

    @Test
    fun historyListIsNewestFirst() {
        val source = HistoricalAchBatchListPagingSource(ach.requireCurrentUser, ach.stub.dispatchers, ach.achNetworkService)
        // Size 50 takes the whole history in one page.
        val page = source.refresh(null, 50)
        assertEquals(listOf("ah-302", "ah-301"), page.data.map { it.batch.id.id })
        assertNull(page.nextKey)
    }

    @Test
    fun activeDetailsCountTheBatchRecipients() = runBlocking {
        val result = GetActiveBatchRecipientCountUseCase(ach.achNetworkService, ach.requireCurrentUser).run(AchBatchId("ab-201"))
        assertEquals(GetActiveBatchRecipientCountUseCase.Result.Success(3), result)
    }

    @Test
    fun historicalDetailsCountTheEventRecipients() = runBlocking {
        val result = GetHistoricalBatchRecipientCountUseCase(ach.achNetworkService, ach.requireCurrentUser)
            .run(AchBatchHistoryEventId("ah-301"))
        assertEquals(GetHistoricalBatchRecipientCountUseCase.Result.Success(2), result)
    }

    @Test
    fun recipientsArePagedPerBatchAndPerHistoryEvent() = runBlocking {
        val user = UserId(ach.stub.welnemexId)
        // Offset 1 with size 2 gives two of the three recipients, and hasMoreResults is set.
        val active = ach.achNetworkService.getActiveAchBatchRecipients(user, AchBatchId("ab-201"), 1, 2).orNull()!!
        assertEquals(listOf("Alex Kim", "Sam Ortiz"), active.results.map { it.name })
        assertTrue(active.hasMoreResults)
        // Offset 3 reaches the third recipient, the only one left, and it is held.
        assertEquals(listOf(true), ach.achNetworkService.getActiveAchBatchRecipients(user, AchBatchId("ab-201"), 3, 2).orNull()!!.results.map { it.isHeld })

        val historical = ach.achNetworkService.getHistoricalAchBatchRecipients(user, AchBatchHistoryEventId("ah-302"), 1, 50).orNull()!!
        assertEquals(listOf("1500.00", "2750.00"), historical.results.map { it.amount.toPlainString() })
        // The total is the server's count of results, not the page size of 50.
        assertEquals(2L, historical.totalNumberOfAvailableResults)
    }

    @Test
    fun anotherUsersBatchesAreRefused() = runBlocking {
        // A user id other than the signed-in one gets a Left from the service.
        assertTrue(ach.achNetworkService.getActiveAchBatches(UserId("u-9999"), 1, 50).isLeft())
    }
}
