package com.welnemex.android.utils

/**
 * The app's event bus. Subscribers annotate their handlers; [post] delivers on the calling thread
 * and [postToMainThread] on the main thread. While [isEnabled] is false nothing is delivered.
 * Events that are [GripBusReplayEvent]s are kept, so a subscriber that [registerForReplay]s later
 * still receives the last one of each type.
 */
interface GripBus {
    var isEnabled: Boolean

    fun register(subscriber: Any)

    fun registerForReplay(subscriber: Any)

    fun unregister(subscriber: Any)

    fun post(event: Any)

    fun postToMainThread(event: Any)

    /** Marks an event that is replayed to subscribers that register after it was posted. */
    interface GripBusReplayEvent
}
