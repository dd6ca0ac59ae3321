package com.welnemex.android.database.framework.table

import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asCoroutineDispatcher

/**
 * Emits once when collected and once after every committed change of this table or view.
 */
fun ObservableContent.onContentsChangedFlow(): Flow<Unit> =
    contentChanges().startWith(Unit).onBackpressureLatest().asFlow()

/**
 * Runs [read] when subscribed and again after every committed change, emitting each result.
 */
fun <T : Any> ObservableContent.observingRead(read: () -> T): Flowable<T> =
    contentChanges()
        .startWith(Unit)
        .onBackpressureLatest()
        .observeOn(schedulerProvider.io(), false, 1)
        .map { read() }
        .subscribeOn(schedulerProvider.io())

/**
 * The Flow form of [observingRead]; unlike a Flowable it can emit null for a read that finds nothing.
 */
fun <T> ObservableContent.flowingRead(read: () -> T): Flow<T> =
    onContentsChangedFlow()
        .map { read() }
        .flowOn(schedulerProvider.io().asCoroutineDispatcher())
