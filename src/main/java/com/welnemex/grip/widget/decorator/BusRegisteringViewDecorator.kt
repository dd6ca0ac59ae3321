package com.welnemex.grip.widget.decorator

import android.view.View
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.GripApplication
import javax.inject.Inject

/**
 * Keeps [subscriber] registered on the bus exactly while [view] is attached to a window, so a
 * legacy view hears bus events only while it is shown.
 */
class BusRegisteringViewDecorator(
    view: View,
    private val subscriber: Any,
) : View.OnAttachStateChangeListener {

    @Inject
    lateinit var bus: GripBus

    init {
        GripApplication.injectableComponent.inject(this)
        view.addOnAttachStateChangeListener(this)
        if (view.isAttachedToWindow) bus.register(subscriber)
    }

    override fun onViewAttachedToWindow(v: View) {
        bus.register(subscriber)
    }

    override fun onViewDetachedFromWindow(v: View) {
        bus.unregister(subscriber)
    }
}
