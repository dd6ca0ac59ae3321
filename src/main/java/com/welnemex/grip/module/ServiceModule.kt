/*
 * Supplies message, scheduled-transfer, diagnostic-report and feedback objects to the Dagger
 * graph. The diagnostic report use case made here feeds getGetFeedbackUseCase, and LoginModule's
 * signInViewModelFactory also takes it. Because it is unscoped, each consumer gets its own
 * instance. Only ScheduledTransferService is singleton-scoped, so all its users share one instance
 * and the bus, error handler and task manager it was built with.
 */
package com.welnemex.grip.module

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.settings.persistence.DiagnosticLocalDataSource
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.settings.usecase.GetFeedbackUseCase
import com.welnemex.android.utils.GripBus
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.grip.transfer.scheduled.ScheduledTransferService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ServiceModule {

    @Provides
    fun observeMessagesUseCase(
        messageDataSource: MessageLocalDataSource
    ): ObserveMessagesUseCase {
        return ObserveMessagesUseCase(messageDataSource)
    }

    @Singleton
    @Provides
    fun scheduledTransferService(
        bus: GripBus,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        taskManager: TaskManager
    ): ScheduledTransferService {
        // Built through newInstance rather than a constructor. Because the method is @Singleton,
        // Dagger calls it at most once per component.
        return ScheduledTransferService.newInstance(bus, defaultApiErrorHandler, taskManager)
    }

    @Provides
    fun getDiagnosticReportUseCase(
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        diagnosticLocalDataSource: DiagnosticLocalDataSource
    ): GetDiagnosticReportUseCase {
        return GetDiagnosticReportUseCase(requirePrimaryInstitutionUseCase, diagnosticLocalDataSource)
    }

    @Provides
    fun getGetFeedbackUseCase(
        getDiagnosticReportUseCase: GetDiagnosticReportUseCase,
        createNewConversationUseCase: CreateNewConversationUseCase,
        addAttachableUseCase: AddAttachableUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase
    ): GetFeedbackUseCase {
        return GetFeedbackUseCase(
            getDiagnosticReportUseCase,
            createNewConversationUseCase,
            addAttachableUseCase,
            requirePrimaryInstitutionUseCase
        )
    }
}
