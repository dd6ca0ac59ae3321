/*
 * Posts events on an Otto bus that accepts calls on any thread and drops every post while
 * isEnabled is false. The newest event of each replay type is kept by its class. registerForReplay
 * does a normal register and then hands the kept events to the new subscriber itself, by
 * reflection.
 */
package com.welnemex.grip.util

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.squareup.otto.ThreadEnforcer
import com.welnemex.android.utils.GripBus

/**
 * The session's event bus, on Otto. While disabled (a session shutting down) nothing is posted.
 * The latest event of each [GripBus.GripBusReplayEvent] type is kept, and a subscriber that
 * registers with [registerForReplay] receives the kept events it subscribes to.
 */
class OttoGripBus : GripBus {

    private val bus = Bus(ThreadEnforcer.ANY)
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Insertion order is kept, so replay follows the order in which each event class was first
     * posted; a newer event replaces the old one in its place.
     */
    private val replayEvents = LinkedHashMap<Class<*>, Any>()

    @Volatile
    override var isEnabled: Boolean = true

    override fun register(subscriber: Any) {
        bus.register(subscriber)
    }

    override fun registerForReplay(subscriber: Any) {
        bus.register(subscriber)
        // The events are copied under the lock and delivered outside it, so a subscriber that
        // posts during replay can't change the map mid-iteration.
        val events = synchronized(replayEvents) { replayEvents.values.toList() }
        events.forEach { event -> deliver(subscriber, event) }
    }

    override fun unregister(subscriber: Any) {
        bus.unregister(subscriber)
    }

    override fun post(event: Any) {
        if (!isEnabled) return
        if (event is GripBus.GripBusReplayEvent) {
            synchronized(replayEvents) { replayEvents[event.javaClass] = event }
        }
        bus.post(event)
    }

    override fun postToMainThread(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post(event)
        } else {
            mainHandler.post { post(event) }
        }
    }

    private fun deliver(subscriber: Any, event: Any) {
        var type: Class<*>? = subscriber.javaClass
        while (type != null && type != Any::class.java) {
            type.declaredMethods
                .filter { it.isAnnotationPresent(Subscribe::class.java) }
                .filter { it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(event) }
                .forEach { method ->
                    method.isAccessible = true
                    method.invoke(subscriber, event)
                }
            type = type.superclass
        }
    }
}
