package com.welnemex.android.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job

/**
 * A use case that keeps emitting results. [buildFlowable] describes the stream; [observe]
 * subscribes to it on the io scheduler and delivers each result on the ui scheduler until [clear].
 */
abstract class ObservingUseCase<in P, R : Any>(private val schedulers: SchedulerProvider) {

    private val disposables = CompositeDisposable()

    abstract fun buildFlowable(input: P): Flowable<R>

    fun observe(input: P, onNext: (R) -> Unit) {
        buildFlowable(input)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault(onNext = onNext)
            .addTo(disposables)
    }

    fun clear() {
        disposables.clear()
    }
}

/**
 * Observes [useCase] for as long as this view model lives.
 */
fun <R : Any> ViewModel.observe(useCase: ObservingUseCase<Unit, R>, onNext: (R) -> Unit) {
    useCase.observe(Unit, onNext)
    viewModelScope.coroutineContext[Job]?.invokeOnCompletion { useCase.clear() }
}
