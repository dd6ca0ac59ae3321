package com.welnemex.android.ensenta.persistence

import com.welnemex.android.ensenta.model.Batch
import java.time.Instant

interface EnsentaTimeProvider {
    fun now(): Instant
}

/** Hands out the item number of the next check of each batch. */
interface BatchItemIdRepository {
    fun peekCurrentItemId(batch: Batch): Int

    fun popCurrentItemId(batch: Batch): Int
}

/** Numbers a batch's checks 1, 2, 3… in memory; a number is used up only when popped. */
class IncrementingBatchItemIdRepository : BatchItemIdRepository {
    private val nextItemIds = mutableMapOf<String, Int>()

    @Synchronized
    override fun peekCurrentItemId(batch: Batch): Int = nextItemIds[batch.id] ?: 1

    @Synchronized
    override fun popCurrentItemId(batch: Batch): Int {
        val itemId = peekCurrentItemId(batch)
        nextItemIds[batch.id] = itemId + 1
        return itemId
    }
}
