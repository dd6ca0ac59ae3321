package com.welnemex.android.common.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The key under which a destination's Parcelable arguments travel in its Bundle. */
const val KEY_PARCELABLE_BUNDLE_ARGS = "KEY_PARCELABLE_BUNDLE_ARGS"

private val nextActionId = AtomicInteger(1)

/** A navigation action id that no other call returns. */
fun newActionId(): Int = nextActionId.getAndIncrement()

/** These arguments in the Bundle form destinations receive. */
fun Parcelable.toBundle(): Bundle = Bundle().apply { putParcelable(KEY_PARCELABLE_BUNDLE_ARGS, this@toBundle) }

/** The fragment's Parcelable arguments, read once on first use. */
fun <T : Parcelable> parcelableArgs(): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ -> requireNotNull(fragment.requireArguments().getParcelable<T>(KEY_PARCELABLE_BUNDLE_ARGS)) }

/** The fragment's Parcelable arguments, or null when it was opened without them. */
fun <T : Parcelable> optionalParcelableArgs(): ReadOnlyProperty<Fragment, T?> =
    ReadOnlyProperty { fragment, _ -> fragment.arguments?.getParcelable<T>(KEY_PARCELABLE_BUNDLE_ARGS) }

/**
 * A value made by [create] the first time it is read, then kept. Unlike `lazy`, it is meant for
 * values read from the owner (a fragment's arguments) that can only be made once the owner is set up.
 */
class LazyValueHolder<T>(private val create: () -> T) : ReadOnlyProperty<Any?, T> {
    private var holder: Holder<T>? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        (holder ?: Holder(create()).also { holder = it }).value

    private class Holder<T>(val value: T)
}
