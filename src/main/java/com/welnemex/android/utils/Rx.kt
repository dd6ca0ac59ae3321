package com.welnemex.android.utils

import arrow.core.Option
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

private val logError: (Throwable) -> Unit = { Logs.logException(it) }

/** Subscribes, sending any error to [Logs] unless [onError] is given. */
fun <T : Any> Single<T>.subscribeByDefault(
    onError: (Throwable) -> Unit = logError,
    onSuccess: (T) -> Unit = {},
): Disposable = subscribe(onSuccess, onError)

/** Subscribes, sending any error to [Logs] unless [onError] is given. */
fun <T : Any> Observable<T>.subscribeByDefault(
    onError: (Throwable) -> Unit = logError,
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {},
): Disposable = subscribe(onNext, onError, onComplete)

/** Subscribes, sending any error to [Logs] unless [onError] is given. */
fun <T : Any> Flowable<T>.subscribeByDefault(
    onError: (Throwable) -> Unit = logError,
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {},
): Disposable = subscribe(onNext, onError, onComplete)

/** Subscribes, sending any error to [Logs] unless [onError] is given. */
fun Completable.subscribeByDefault(
    onError: (Throwable) -> Unit = logError,
    onComplete: () -> Unit = {},
): Disposable = subscribe(onComplete, onError)

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable =
    apply { compositeDisposable.add(this) }

/** Keeps the values that are present and unwraps them. */
fun <T : Any> Observable<Option<T>>.ofSomeType(): Observable<T> =
    filter { it.isDefined() }.map { it.orNull()!! }
