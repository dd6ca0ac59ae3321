/*
 * Lets Dagger inject conversation use cases, the screen registry and the sync service command use
 * case that are bound in a Kodein container. Each provider method resolves its type from the
 * LazyKodein at the moment Dagger calls it, through kodein.direct.instance(). The methods carry no
 * scope, so Dagger calls them again on each injection. Whether the same object comes back each
 * time depends on how Kodein binds that type. The container is created on first access, so
 * building this module does not build it. A type that Kodein has no binding for fails when it is
 * first injected, not when the module is created.
 */
package com.welnemex.grip.conversations

import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.attachment.usecase.ClearCurrentUsersAttachmentFilesUseCase
import com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.conversations.conversation.usecase.GetJoinedAgentsUseCase
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import com.welnemex.conversations.sync.ScreenRegistry
import com.welnemex.conversations.sync.usecase.SendSyncServiceCommandUseCase
import dagger.Module
import dagger.Provides
import org.kodein.di.LazyKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Hands the session's conversations objects, built by its Kodein container, to Dagger.
 */
@Module
class ConversationsIntegrationModule(private val kodein: LazyKodein) {

    /**
     * The type to look up is inferred from the return type, so the declared return type is what
     * decides the Kodein binding that is used.
     */
    @Provides
    fun provideGetRemoteConversationsUseCase(): GetRemoteConversationsUseCase = kodein.direct.instance()

    @Provides
    fun provideClearCurrentUsersAttachmentFilesUseCase(): ClearCurrentUsersAttachmentFilesUseCase = kodein.direct.instance()

    @Provides
    fun provideCreateNewConversationUseCase(): CreateNewConversationUseCase = kodein.direct.instance()

    @Provides
    fun provideAddAttachableUseCase(): AddAttachableUseCase = kodein.direct.instance()

    @Provides
    fun provideGetAttachablesUseCase(): GetAttachablesUseCase = kodein.direct.instance()

    @Provides
    fun provideRemoveAttachableUseCase(): RemoveAttachableUseCase = kodein.direct.instance()

    @Provides
    fun provideArchiveConversationUseCase(): ArchiveConversationUseCase = kodein.direct.instance()

    @Provides
    fun provideGetConversationsUseCase(): GetConversationsUseCase = kodein.direct.instance()

    @Provides
    fun provideGetJoinedAgentsUseCase(): GetJoinedAgentsUseCase = kodein.direct.instance()

    @Provides
    fun provideMarkConversationAsReadUseCase(): MarkConversationAsReadUseCase = kodein.direct.instance()

    @Provides
    fun provideObserveInstitutionDetailsUseCase(): ObserveInstitutionDetailsUseCase = kodein.direct.instance()

    @Provides
    fun provideSyncInstitutionDetailsUseCase(): SyncInstitutionDetailsUseCase = kodein.direct.instance()

    @Provides
    fun provideEnqueueMessageUseCase(): EnqueueMessageUseCase = kodein.direct.instance()

    @Provides
    fun provideSyncConversationUseCase(): SyncConversationUseCase = kodein.direct.instance()

    @Provides
    fun provideObserveFailedAttachmentsUseCase(): ObserveFailedAttachmentsUseCase = kodein.direct.instance()

    /**
     * Resolved in the same way as the use cases, so its lifetime follows its Kodein binding rather
     * than any Dagger scope.
     */
    @Provides
    fun provideScreenRegistry(): ScreenRegistry = kodein.direct.instance()

    /**
     * Has no qualifier, so only the default Kodein binding of this type is found.
     */
    @Provides
    fun provideSendSyncServiceCommandUseCase(): SendSyncServiceCommandUseCase = kodein.direct.instance()
}
