/*
 * Keeps cached agent details fresh. fetchItems emits agents the repository selects against a
 * seven-day cutoff, and processItem requests each one from the agent service. A usable response is
 * persisted as the populated agent. An error or empty response instead re-saves the agent with a
 * timestamp that delays the next attempt by five minutes.
 */
package com.welnemex.conversations.sync.processor

import arrow.core.flatMap
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.network.AgentService
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.minusDays
import com.welnemex.conversations.common.util.plusMinutes
import com.welnemex.conversations.conversation.model.ConversationsError
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

class HydrateMessageAgentDetailsProcessor constructor(
    internal val agentRepository: AgentRepository,
    private val agentService: AgentService,
    private val dateTimeFactory: DateTimeFactory,
    private val ioContext: CoroutineContext
) : DatabaseItemProcessor<Author> {
    override fun fetchItems(): Flowable<List<Author>> {
        // The cutoff is now minus seven days, so at noon on day 10 the repository receives noon on
        // day 3.
        val cacheExpiration = dateTimeFactory.now().minusDays(DAYS_TO_EXPIRE_CACHE)
        return agentRepository.getAgentsRequiringHydration(cacheExpiration)
    }

    override fun processItem(item: Author): Completable {
        return agentService.getAgentDetails(item.userId)
            .flatMapCompletable { maybeAgent ->
                rxCompletable(ioContext) {
                    // The outer Either carries the service result, and flatMap turns an empty
                    // inner value into ConversationsError, so a failed call and a missing agent
                    // both reach ifLeft.
                    maybeAgent
                        .flatMap { it.toEither { ConversationsError } }
                        .fold(
                            ifLeft = {
                                bumpAgentTime(item)
                            },
                            ifRight = {
                                agentRepository.persistPopulatedAgent(it)
                            }
                        )
                }
            }
    }

    // Updates the agent, but the cache time to the amount of time needed to wait until it requests them again.
    internal fun bumpAgentTime(agent: Author) {
        // The stored time sits five minutes past the cutoff that fetchItems computes: at noon on
        // day 10 it is 12:05 on day 3, which the cutoff reaches at 12:05 on day 10.
        agentRepository.persistAgent(
            agent,
            dateTimeFactory.now().minusDays(DAYS_TO_EXPIRE_CACHE).plusMinutes(MINUTES_UNTIL_RETRY)
        )
    }

    companion object {
        const val DAYS_TO_EXPIRE_CACHE = 7
        const val MINUTES_UNTIL_RETRY = 5
    }
}
