/*
 * Builds a ReconnectionConfiguration from fixed literal values without reading the container, so
 * every invocation produces a new object with identical settings.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionConfiguration
import org.kodein.di.bindings.NoArgBindingKodein

internal object ReconnectionConfigurationBinding: (NoArgBindingKodein<*>) -> ReconnectionConfiguration {

    override fun invoke(provider: NoArgBindingKodein<*>): ReconnectionConfiguration {

        // Values are positional; reordering them changes which constructor parameter each one
        // sets.
        return ReconnectionConfiguration(
            3,
            1_000L,
            60_000L,
            2.0,
            0.5
        )
    }

}
