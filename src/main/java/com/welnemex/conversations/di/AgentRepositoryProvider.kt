/*
 * Builds an AgentRepository for a Kodein no-argument binding by resolving each of its five
 * constructor arguments from the container.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.network.AgentService
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.common.util.DateTimeFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance
import kotlin.coroutines.CoroutineContext

internal object AgentRepositoryProvider :
    (NoArgBindingKodein<Any>) -> AgentRepository {
    /**
     * Arguments are positional and must follow the constructor's order; the CoroutineContext is
     * looked up under the "io" tag, so one must be bound with that tag.
     */
    override fun invoke(kodein: NoArgBindingKodein<Any>): AgentRepository =
        AgentRepository(
            kodein.instance<AgentService>(),
            kodein.instance<AgentLocalDataSource>(),
            kodein.instance<DateTimeFactory>(),
            kodein.instance<UserDataSource>(),
            kodein.instance<CoroutineContext>("io")
        )
}
