package com.welnemex.conversations.sync.processor

import io.reactivex.Completable
import io.reactivex.Flowable

/** Handles each event the socket delivers, one at a time. */
interface WebSocketItemProcessor<T> {
    fun fetchItems(): Flowable<T>
    fun processItem(item: T): Completable
}

/** Works through a stored queue; fetchItems emits the whole pending list each time it changes. */
interface DatabaseItemProcessor<T> {
    fun fetchItems(): Flowable<List<T>>
    fun processItem(item: T): Completable
}
