/*
 * Builds a ReconnectionWaitTimePolicy from the container's untagged ReconnectionConfiguration and
 * a new random source. Each invocation performs the lookup again and returns a separate policy.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionConfiguration
import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import java.util.Random
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ReconnectionWaitTimePolicyBinding: (NoArgBindingKodein<*>) -> ReconnectionWaitTimePolicy {

    override fun invoke(provider: NoArgBindingKodein<*>): ReconnectionWaitTimePolicy {

        // Throws ClassCastException if the provider is not DKodeinAware; a null tag requests the
        // untagged binding.
        val reconnectionConfiguration: ReconnectionConfiguration = (provider as DKodeinAware).dkodein.Instance(TT(ReconnectionWaitTimePolicyReconnectionConfigurationTypeRef()), null)

        // A new java.util.Random with no explicit seed is created for each policy, so policies do
        // not share one random sequence.
        return ReconnectionWaitTimePolicy(reconnectionConfiguration, Random())
    }

}
