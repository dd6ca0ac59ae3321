package com.welnemex.conversations.common.util

import arrow.core.Option
import arrow.core.Some

/**
 * Runs a side effect only when an Option holds a value.
 */
interface OptionSideEffects {
    fun <T> Option<T>.runIfSome(block: (T) -> Unit) {
        if (this is Some) block(value)
    }

    fun <T> runIfSome(option: Option<T>, block: (T) -> Unit) = option.runIfSome(block)
}
