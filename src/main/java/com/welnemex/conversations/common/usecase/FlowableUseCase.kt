package com.welnemex.conversations.common.usecase

import com.welnemex.conversations.common.util.Logger
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

/**
 * An observed job: buildObservable is subscribed on io and observed on ui; clear disposes every
 * subscription made through execute.
 */
abstract class FlowableUseCase<R, in P>(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val logger: Logger,
) {
    private val disposables = CompositeDisposable()

    abstract fun buildObservable(params: P): Flowable<R>

    fun execute(params: P, onNext: (R) -> Unit = {}) {
        disposables.add(
            buildObservable(params)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(onNext) { logger.logError(it) },
        )
    }

    fun clear() = disposables.clear()
}
