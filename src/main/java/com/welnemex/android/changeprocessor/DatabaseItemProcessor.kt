package com.welnemex.android.changeprocessor

import kotlinx.coroutines.flow.Flow

/**
 * Sends the local changes of one kind of item to the server.
 */
interface DatabaseItemProcessor<T> {
    /** The items whose changes are still to be sent; emits again whenever they change. */
    fun fetchItems(): Flow<List<T>>

    /** Sends one item's change and settles the local copy. */
    suspend fun processItem(item: T): ItemResult
}
