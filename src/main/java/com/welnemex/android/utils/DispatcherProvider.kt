package com.welnemex.android.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatchers the app runs its work on: [io] for disk and network, [ui] for state
 * that views observe.
 */
interface DispatcherProvider {
    val io: CoroutineDispatcher
    val ui: CoroutineDispatcher
}
