package com.welnemex.android.common.ui.fragmentfactory

import androidx.fragment.app.Fragment

/** A fragment class and the function that builds one fragment of it. */
typealias ClassToFragmentProvider<T> = Pair<Class<out T>, () -> T>

/**
 * Builds the fragments of one feature that take constructor arguments: each class it knows is
 * paired with the function that creates it (see [WelnemexMobileFragmentFactory]).
 */
interface FeatureFragmentFactory {
    val classToFragmentPairs: List<ClassToFragmentProvider<*>>

    fun <T : Fragment> to(fragmentClass: Class<T>, provider: () -> T): ClassToFragmentProvider<T> =
        fragmentClass to provider
}
