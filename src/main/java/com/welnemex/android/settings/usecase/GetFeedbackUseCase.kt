/*
 * Picks the feedback channel from the primary institution's abilities. On the conversation route
 * it starts the conversation and attaches the log as a plain-text temp file. The diagnostic report
 * is loaded before the choice, so both routes read it.
 */
package com.welnemex.android.settings.usecase

import android.net.Uri
import arrow.core.none
import arrow.core.right
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import java.io.File

/**
 * Where feedback goes: a new conversation holding the diagnostic log when the primary institution
 * has conversations, else an email with the diagnostic report.
 */
class GetFeedbackUseCase(
    private val getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
) {

    /**
     * The two outcomes of run: an email carrying the report, or the id of the conversation just
     * created.
     */
    sealed class Result {
        data class SendByEmail(val diagnosticReport: DiagnosticReport?) : Result()
        data class SendByConversation(val conversationId: ConversationId) : Result()
    }

    suspend fun run(): Result {
        val institution = requirePrimaryInstitutionUseCase.run()
        val diagnosticReport = getDiagnosticReportUseCase.run()
        // Without conversations nothing is created and the report is returned for email. run
        // always passes a non-null report here.
        if (!institution.abilities.conversationsEnabled) return Result.SendByEmail(diagnosticReport)

        val conversationId = createNewConversationUseCase.run(Unit)
        // report is optional. When there is no log, the conversation is still created and
        // returned, just with nothing attached.
        diagnosticReport.report.fold({}) { log ->
            val file = File.createTempFile(LOG_FILE_PREFIX, LOG_FILE_SUFFIX).apply { writeText(log) }
            addAttachableUseCase.run(
                AddAttachableUseCase.Params(
                    conversationId = conversationId,
                    attachables = listOf(
                        ValidatedAttachmentFileInfo(
                            filename = file.name,
                            uri = Uri.fromFile(file).toString(),
                            mimeType = LOG_MIME_TYPE,
                            imageSize = none(),
                        ).right(),
                    ),
                ),
            )
        }
        return Result.SendByConversation(conversationId)
    }

    /**
     * Name parts of the temp file and the MIME type of the attachment. createTempFile puts a
     * generated part between the prefix and the suffix.
     */
    private companion object {
        const val LOG_FILE_PREFIX = "diagnostic-log"
        const val LOG_FILE_SUFFIX = ".txt"
        const val LOG_MIME_TYPE = "text/plain"
    }
}
