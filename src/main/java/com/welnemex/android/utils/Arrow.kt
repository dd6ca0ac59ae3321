/*
 * Small extension helpers that convert between and act on Arrow's Either, Option and Validated
 * types.
 */
package com.welnemex.android.utils

import arrow.core.Either
import arrow.core.None
import arrow.core.NonEmptyList
import arrow.core.Option
import arrow.core.Some
import arrow.core.Validated
import arrow.core.left
import arrow.core.right

/**
 * Any Left is collapsed to None, so its error value is discarded.
 */
inline fun <A> Either<*, A>.toOption(): Option<A> = when (this) {
    is Either.Right -> Some(value)
    is Either.Left -> None
}


/**
 * A Right failing the predicate becomes a Left holding a plain Exception that names the value; a
 * Left passes through unchanged.
 */
inline fun <T : Any> Either<out Throwable, T>.filter(p: (T) -> Boolean): Either<Throwable, T> = when (this) {
    is Either.Right -> if (p(value)) value.right() else Exception("Predicate does not hold for " + value).left()
    is Either.Left -> this
}

/**
 * Only the lambda for the taken branch is evaluated; false gives an invalid result holding one
 * error.
 */
fun <E, A> Boolean.toValidatedNel(ifFalse: () -> E, ifTrue: () -> A): Validated<NonEmptyList<E>, A> =
    if (this) Validated.Valid(ifTrue()) else Validated.invalidNel(ifFalse())

//This will return the original Option
inline fun <A> Option<A>.runIfEmpty(ifEmpty: () -> Unit): Option<A> {
    when(this) {
        is None -> ifEmpty()
        is Some -> {}
    }
    return this
}

/**
 * Runs the side effect only for Some, then returns the receiver so calls can be chained.
 */
inline fun <A> Option<A>.runIfSome(some: (A) -> Unit): Option<A> {
    when(this) {
        is None -> {}
        is Some -> some(this.value)
    }
    return this
}
