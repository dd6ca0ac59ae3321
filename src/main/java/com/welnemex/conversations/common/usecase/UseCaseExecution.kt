/*
 * Shorthands for running use cases: ones taking Unit need no argument, and any use case can run
 * through a top-level function that takes it first.
 */
package com.welnemex.conversations.common.usecase

fun <R> SingleUseCase<Unit, R>.execute(onResult: (R) -> Unit = {}) = execute(Unit, onResult)

fun <R> FlowableUseCase<R, Unit>.execute(onNext: (R) -> Unit = {}) = execute(Unit, onNext)

fun <P, R> execute(useCase: SingleUseCase<P, R>, params: P, onResult: (R) -> Unit = {}) =
    useCase.execute(params, onResult)

fun <P, R> execute(useCase: FlowableUseCase<R, P>, params: P, onNext: (R) -> Unit = {}) =
    useCase.execute(params, onNext)
