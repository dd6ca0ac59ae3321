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

    /**
     * The same for an Option passed in; it hands the Option back, which also keeps its JVM
     * signature apart from the extension's.
     */
    fun <T> runIfSome(option: Option<T>, block: (T) -> Unit): Option<T> {
        option.runIfSome(block)
        return option
    }
}
