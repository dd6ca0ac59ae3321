/*
 * Builds a web address for an authenticated form linked to a conversation, plus the form's name,
 * or returns null when the repository holds no form for the id. The SingleUseCase base receives
 * the contexts, logger and parent job; this class supplies only run.
 */
package com.welnemex.conversations.authenticatedForms.usecase

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.common.persistence.InstitutionDataSource
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.Job
import okhttp3.HttpUrl
import kotlin.coroutines.CoroutineContext

class LoadAuthenticatedFormUrlFromConversationUseCase(
  private val institutionDataSource: InstitutionDataSource,
  private val baseUrl: HttpUrl,
  private val authenticatedFormsRepository: AuthenticatedFormsRepository,
  ioScheduler: CoroutineContext,
  uiScheduler: CoroutineContext,
  logger: Logger,
  parentJob: Job
) : SingleUseCase<AuthenticatedFormElementId, LoadAuthenticatedFormUrlResult?>(
  ioScheduler, uiScheduler, logger, parentJob
) {
  override suspend fun run(params: AuthenticatedFormElementId): LoadAuthenticatedFormUrlResult? {

    val form = authenticatedFormsRepository.getAuthenticatedForm(params)

    val formUrl = baseUrl.toUrl().toString()
    val institutionId = institutionDataSource.getInstitutionId()

    return form?.let {
      LoadAuthenticatedFormUrlResult(
        "${formUrl}a/authenticated-forms/api/institutions/${institutionId.id}/" +
        "?formId=${it.formId.id}" +
        "&versionId=${it.formVersionId.id}" +
        "&submissionId=${it.submissionId.id}" +
        "&sourceType=conversations" +
        "&sourceId=${it.conversationId.id}",
        it.formName
      )
    }
  }
}
