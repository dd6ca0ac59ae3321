/*
 * Supplies a Kodein no-argument provider that always yields the integer 0, ignoring its context.
 */
package com.welnemex.conversations.di

import org.kodein.di.bindings.NoArgBindingKodein

internal object ZeroIntProvider : (NoArgBindingKodein<*>) -> Int {
    override fun invoke(provider: NoArgBindingKodein<*>): Int = 0
}
