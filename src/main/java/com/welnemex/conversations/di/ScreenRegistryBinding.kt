/*
 * Builds a ScreenRegistry from the Job tagged "cancellation" and a fixed numeric argument. It uses
 * the simple no-argument binding context.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ScreenRegistry
import kotlinx.coroutines.Job
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ScreenRegistryBinding: (NoArgSimpleBindingKodein<*>) -> ScreenRegistry {

    override fun invoke(singleton: NoArgSimpleBindingKodein<*>): ScreenRegistry {

        // Only a Job bound under the "cancellation" tag matches; the cast fails if the context is
        // not DKodeinAware.
        val jobCancellation: Job = (singleton as DKodeinAware).dkodein.Instance(TT(ScreenRegistryJobTypeRef()), "cancellation")

        return ScreenRegistry(
            jobCancellation,
            2 * 60 * 1_000L
        )
    }

}
