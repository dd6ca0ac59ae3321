package com.welnemex.conversations.author.persistence

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.toOption
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.model.hasValues
import com.welnemex.conversations.author.network.AgentService
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.OptionSideEffects
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import java.util.Date
import kotlin.coroutines.CoroutineContext

/**
 * Repository for managing agent data with local and network caching strategies.
 *
 * This repository provides access to agent information by coordinating between:
 * - Local data source for persistence and cache-first access
 * - Network data source for fetching fresh agent details from the backend
 *
 * Key responsibilities:
 * - Fetching agents from cache or network (network-as-fallback pattern)
 * - Persisting agent data locally for offline access
 * - Identifying agents that need hydration
 * - Deciding whether to update cached data based on data completeness
 * - Returning agent information as Option to handle cases where agent details can't be retrieved
 *
 * The repository uses a cache-first strategy:
 * - Tries to get agent data from local database first
 * - Only fetches from network if data is missing or incomplete
 * - Automatically persists network responses for future cache hits
 */
class AgentRepository(
  private val networkDataSource: AgentService,
  private val persistenceDataSource: AgentLocalDataSource,
  private val dateTimeFactory: DateTimeFactory,
  private val userDataSource: UserDataSource,
  private val ioContext: CoroutineContext
) : OptionSideEffects {

  /**
   * Retrieves agent details and emits result as a single RxJava event on the io scheduler.
   *
   * @param userId The unique identifier of the agent to fetch
   * @return Single emitting [Some] with [Author] if the agent is found,
   *         [None] if the agent couldn't be retrieved from either cache or network
   */
  fun getAgentSingle(userId: UserId): Single<Option<Author>> {
    // Lets RxJava callers use the suspending lookup; the lookup, including any network call, runs
    // on ioContext.
    return rxSingle(ioContext) {
      getAgent(userId)
    }
  }

  /**
   * Retrieves agent details, choosing the data source based on the following logic:
   *   - Local data is populated: use the local cache dataSource
   *   - Local data is missing or not populated: use the network service
   *    - A populated network result is then also persisted locally
   *
   * @param userId The unique identifier of the agent to fetch
   * @return [Some] with [Author] if the agent is found,
   *         [None] if the agent couldn't be retrieved from either cache or network
   */
  suspend fun getAgent(
    userId: UserId
  ): Option<Author> {
    return getAgentFromDataSources(userId)
  }

  /**
   * Returns None only when the cache is empty or unpopulated and the network gives nothing. A
   * populated cached agent never triggers a network call.
   */
  private suspend fun getAgentFromDataSources(userId: UserId): Option<Author> {
    val persistedAgent = persistenceDataSource.getAgent(userId)
    // A stored agent without values counts as missing, so partial records are fetched again
    // instead of returned. A network Some goes to persistPopulatedAgent, which may still decline
    // to store it, but it is returned either way.
    return if (persistedAgent is Some && persistedAgent.value.hasValues()) {
      persistedAgent.value.toOption()
    } else {
      // if there isn't data locally OR there isn't enough data locally...
      //   try to get it from the network
      val agentDetails =
        networkDataSource.getAgentDetails(userId)
          .map { it.getOrElse { None } }
          .await()

      // if the service succeeded and returned data...
      //   make sure to persist locally
      if (agentDetails is Some) persistPopulatedAgent(agentDetails.value)

      // return the agent details
      //   if the return value is None, then there was an issue with the local data and (possibly)
      //   the service data
      agentDetails
    }
  }

  /**
   * Retrieves agents that need hydration, relative to [maxUpdatedAt].
   *
   * @param maxUpdatedAt The maximum age for cached data. Data older than this is considered stale
   * @return Flowable emitting list of [Author] objects requiring hydration.
   */
  fun getAgentsRequiringHydration(maxUpdatedAt: Date): Flowable<List<Author>> =
    persistenceDataSource.getAgentsRequiringHydration(maxUpdatedAt)
      .asFlowable()

  /**
   * Saves an agent to the local database with change detection and synchronization logic.
   *
   * This method implements persistence that avoids synchronization issues:
   * - Prevents saving the current user as an agent
   * - Skips saving unpopulated data if populated data already exists
   *
   * @param agent The Author object to persist
   */
  suspend fun persistPopulatedAgent(agent: Author) {
    val existingAuthorInfoPlusOnlineStatus = persistenceDataSource.getAgent(agent.userId)
    // Skips only when the stored agent is populated and the incoming one is not. Every other case
    // saves, so despite the name an unpopulated agent is still stored when the stored one is also
    // unpopulated or absent.
    val skipRedundantUpdate = when (existingAuthorInfoPlusOnlineStatus) {
      // if there is existing persisted data, this might be a problem
      is Some -> {
        // if persisted data is populated but the update is not
        //   don't do anything; this could cause synchronization issues
        existingAuthorInfoPlusOnlineStatus.value.hasValues() && !agent.hasValues()
      }
      is None -> false
    }

    // if the person associated with this author is the current user...
    //   don't persist it as an agent
    if (agent.userId != userDataSource.getCurrentUserIdSync() && !skipRedundantUpdate) {
      // Records the current time as updatedAt, so each save also moves the date that hydration
      // checks are made against.
      persistenceDataSource.save(agent, dateTimeFactory.now())
    }
  }

  /**
   * Persists agent data with an explicit timestamp.
   *
   * This is a direct persistence method that saves agent data without any business logic checks.
   * Use this when you have explicit control over the updatedAt timestamp or when bulk-saving data.
   *
   * For persistence that includes the completeness check and current-user filtering logic,
   * use [persistPopulatedAgent] instead.
   *
   * @param agent The Author object to persist
   * @param updatedAt The timestamp to use for tracking when this agent was last updated
   */
  fun persistAgent(agent: Author, updatedAt: Date) =
    persistenceDataSource.save(agent, updatedAt)
}
