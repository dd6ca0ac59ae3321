/*
 * Loads one agent by user id from the agent repository, through SingleUseCase, which takes the io
 * and ui contexts, logger and parent job.
 */
package com.welnemex.conversations.author.usecase

import arrow.core.Option
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class LoadAgentDetailsUseCase(
  private val repository: AgentRepository,
  ioScheduler: CoroutineContext,
  uiScheduler: CoroutineContext,
  logger: Logger,
  parentJob: Job
) :
    SingleUseCase<UserId, Option<Author>>(ioScheduler, uiScheduler, logger, parentJob) {

  /**
   * The repository's Option is passed back unchanged, so callers handle an absent agent.
   */
  override suspend fun run(params: UserId): Option<Author> =
    repository.getAgent(params)
}
