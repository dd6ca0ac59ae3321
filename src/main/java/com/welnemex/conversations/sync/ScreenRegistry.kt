package com.welnemex.conversations.sync

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

enum class ScreenState { ON_SCREEN, OFF_SCREEN }

/**
 * Tracks whether a conversations screen is showing. After the last screen leaves, the state stays
 * ON_SCREEN for offScreenDelayMs, so a quick hop between screens keeps the socket open.
 */
class ScreenRegistry(parentJob: Job, private val offScreenDelayMs: Long) {

    /** One per screen; the same instance is passed to both register calls. */
    class Registration

    private val scope = CoroutineScope(Dispatchers.Default + Job(parentJob))
    private val onScreen = mutableSetOf<Registration>()
    private val state = BehaviorProcessor.createDefault(ScreenState.OFF_SCREEN)
    private var pendingOff: Job? = null

    @Synchronized
    fun registerOnScreen(registration: Registration) {
        pendingOff?.cancel()
        pendingOff = null
        onScreen.add(registration)
        state.onNext(ScreenState.ON_SCREEN)
    }

    @Synchronized
    fun registerOffScreen(registration: Registration) {
        if (!onScreen.remove(registration) || onScreen.isNotEmpty()) return
        pendingOff?.cancel()
        pendingOff = scope.launch {
            delay(offScreenDelayMs)
            synchronized(this@ScreenRegistry) {
                if (onScreen.isEmpty()) state.onNext(ScreenState.OFF_SCREEN)
            }
        }
    }

    fun observeScreenState(): Flowable<ScreenState> = state
}
