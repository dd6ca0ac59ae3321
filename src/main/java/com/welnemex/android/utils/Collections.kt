package com.welnemex.android.utils

import arrow.core.Option

/** The value, or the throwable [exception] gives when there is none. */
inline fun <T> Option<T>.orElseThrow(exception: () -> Throwable): T =
    fold({ throw exception() }, { it })

/** The set with [element] removed when it is present, added when it is not. */
fun <T> Set<T>.toggle(element: T): Set<T> =
    if (element in this) this - element else this + element

fun List<String>.sortedIgnoreCase(): List<String> = sortedWith(String.CASE_INSENSITIVE_ORDER)
