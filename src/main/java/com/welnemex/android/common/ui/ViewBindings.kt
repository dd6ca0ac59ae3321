package com.welnemex.android.common.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of this fragment's view, made with [bind] the first time it is read for a view.
 * A new view (after the old one was destroyed) gets a new binding.
 */
fun <T : ViewBinding> Fragment.viewBindings(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val view = thisRef.requireView()
            binding?.takeIf { it.root === view }?.let { return it }
            return bind(view).also { binding = it }
        }
    }

/** The binding of a custom view whose layout is a `<merge>`, inflated into this view. */
fun <T : ViewBinding> ViewGroup.viewBindings(inflate: (LayoutInflater, ViewGroup) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(LayoutInflater.from(context), this) }

/** The binding of a custom view's layout, inflated into (or, if [attachToParent] is false, for) this view. */
fun <T : ViewBinding> ViewGroup.viewBindings(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> T,
    attachToParent: Boolean = true,
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { inflate(LayoutInflater.from(context), this, attachToParent) }
