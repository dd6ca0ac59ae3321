/*
 * Builds the SDK's Kodein graph in five module functions: persistence, network, sync, use cases
 * and app configuration. Host-owned pieces arrive through PersistenceDependenciesProvider and
 * AppConfigurationProvider, whose factories receive the binding context so they can look up what
 * they need. Most bindings are providers, built again on every lookup, and singleton marks the
 * objects shared for the container's life. An untagged instance() takes its type from the
 * parameter it fills. The tags io, ui and cancellation choose among several bindings of one type,
 * so dependencies across modules meet only by type and tag.
 */
package com.welnemex.conversations.di

import com.google.gson.Gson
import com.welnemex.conversations.attachable.persistence.DraftAttachablesRepository
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.AddCurrentAttachablesToConversationUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.attachment.network.AttachmentService
import com.welnemex.conversations.attachment.network.KtorAttachmentService
import com.welnemex.conversations.attachment.persistence.AttachmentLocalDataSource
import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.attachment.usecase.ClearCurrentUsersAttachmentFilesUseCase
import com.welnemex.conversations.attachment.usecase.DownloadAttachmentUseCase
import com.welnemex.conversations.attachment.usecase.GetAttachmentFileUseCase
import com.welnemex.conversations.attachment.usecase.GetOrDownloadAttachmentFileUseCase
import com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase
import com.welnemex.conversations.attachment.usecase.RetryAttachmentUploadUseCase
import com.welnemex.conversations.attachment.usecase.ValidateAttachmentFilesUseCase
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsDataSource
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.authenticatedForms.usecase.LoadAuthenticatedFormUrlFromConversationUseCase
import com.welnemex.conversations.author.network.AgentService
import com.welnemex.conversations.author.network.KtorAgentService
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.author.persistence.ConversationAgentJoinTimeDataSource
import com.welnemex.conversations.author.usecase.GetAgentsTypingUseCase
import com.welnemex.conversations.author.usecase.LoadAgentDetailsUseCase
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.camera.usecase.CopyFileUseCase
import com.welnemex.conversations.choosenoun.persistence.ChooseNounDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.TokenStorage
import com.welnemex.conversations.common.network.conversationsGson
import com.welnemex.conversations.common.network.getRestfulBaseEndpoint
import com.welnemex.conversations.common.persistence.InstitutionDataSource
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.util.IdFactory
import com.welnemex.conversations.common.util.UUIDIdFactory
import com.welnemex.conversations.conversation.network.ConversationsApi
import com.welnemex.conversations.conversation.network.ConversationsService
import com.welnemex.conversations.conversation.network.KtorConversationsApi
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.conversations.conversation.usecase.GetFileInfoUseCase
import com.welnemex.conversations.conversation.usecase.GetJoinedAgentsUseCase
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase
import com.welnemex.conversations.conversation.usecase.NotifyUserTypingUseCase
import com.welnemex.conversations.conversation.usecase.ObserveSupportedNounsUseCase
import com.welnemex.conversations.conversation.usecase.SaveDraftUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationWhileConnectedToWebsocketUseCase
import com.welnemex.conversations.deletion.persistence.DeletionDataSource
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.institution.network.InstitutionDetailsService
import com.welnemex.conversations.institution.network.KtorInstitutionDetailsService
import com.welnemex.conversations.institution.persistence.InstitutionDetailsRepository
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase
import com.welnemex.conversations.message.persistence.ConversationMessagesDataSource
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import com.welnemex.conversations.noun.persistence.NounDataSource
import com.welnemex.conversations.noun.persistence.NounRepository
import com.welnemex.conversations.sync.usecase.SendSyncServiceCommandUseCase
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The host's stores and the SDK's repositories. The in-memory repositories (typing agents,
 * transfer progress, draft attachables, institution details) are singletons, so every reader sees
 * what the processors write.
 */
@Suppress("UNCHECKED_CAST")
fun persistenceModule(dependencies: PersistenceDependenciesProvider): Kodein.Module =
    Kodein.Module(name = "ConversationsPersistence") {
        // Host sources are providers, so each lookup calls the host factory again. Whether the
        // factory returns a new object or a shared one is up to the host.
        bind<ConversationMessagesDataSource>() with provider { dependencies.conversationMessagesDataSource(this) }
        bind<AttachmentLocalDataSource>() with provider { dependencies.attachmentLocalDataSource(this) }
        // FileCache is the only host source bound as a singleton. Its factory runs once and every
        // consumer shares that one cache.
        bind<FileCache>() with singleton { dependencies.fileCache(this) }
        bind<TokenStorage>() with provider { dependencies.tokenStorage(this) }
        bind<NounDataSource>() with provider { dependencies.nounDataSource(this) }
        bind<UserDataSource>() with provider { dependencies.userDataSource(this) }
        bind<InstitutionDataSource>() with provider { dependencies.institutionDataSource(this) }
        bind<AutoReplyDataSource>() with provider { dependencies.autoReplyDataSource(this) }
        bind<ConversationAgentJoinTimeDataSource>() with provider { dependencies.agentJoinTimeDataSource(this) }
        bind<AuthenticatedFormsDataSource>() with provider { dependencies.authenticatedFormsDataSource(this) }
        bind<DeletionDataSource>() with provider { dependencies.deletionDataSource(this) }
        bind<AgentLocalDataSource>() with provider { dependencies.agentLocalDataSource(this) }
        // Built through ConversationLocalDataSourceProvider with the whole dependencies object
        // rather than a single host factory. Casting the binding context to
        // NoArgBindingKodein<Any> is the unchecked cast that the function's suppression covers.
        bind<ConversationLocalDataSource>() with provider {
            ConversationLocalDataSourceProvider(dependencies)(this as NoArgBindingKodein<Any>)
        }
        bind<ChooseNounDataSource>() with provider { dependencies.chooseNounDataSource(this) }

        // Repositories are providers too, so state held inside one instance is not seen by another
        // lookup. Only the singletons below are shared.
        bind<UserRepository>() with provider { UserRepository(instance()) }
        // UUIDIdFactory is an object referenced without a call, so every lookup gets that same
        // object even through a provider.
        bind<IdFactory>() with provider { UUIDIdFactory }
        // Each argument resolves by its parameter type. Reordering a repository's constructor
        // needs no edit here, but a new parameter type needs a binding somewhere in the graph.
        bind<MessageRepository>() with provider { MessageRepository(instance(), instance()) }
        bind<AttachmentRepository>() with provider { AttachmentRepository(instance(), instance()) }
        bind<NounRepository>() with provider { NounRepository(instance(), instance()) }
        bind<ChooseNounRepository>() with provider { ChooseNounRepository(instance(), instance()) }
        bind<DeletionRepository>() with provider { DeletionRepository(instance(), instance()) }
        bind<AuthenticatedFormsRepository>() with provider { AuthenticatedFormsRepository(instance(), instance()) }
        bind<AgentJoinTimeRepository>() with provider { AgentJoinTimeRepository(instance(), instance()) }
        // AgentRepository and ConversationRepository go through Provider helpers that receive the
        // cast binding context, so their dependencies are looked up inside those helpers.
        bind<AgentRepository>() with provider { AgentRepositoryProvider(this as NoArgBindingKodein<Any>) }
        bind<ConversationRepository>() with provider { ConversationRepositoryProvider(this as NoArgBindingKodein<Any>) }
        bind<AgentsTypingRepository>() with singleton { AgentsTypingRepository() }
        bind<AttachmentProgressRepository>() with singleton { AttachmentProgressRepository() }
        bind<DraftAttachablesRepository>() with singleton { DraftAttachablesRepository() }
        // Kodein creates a singleton on its first lookup. The two dependencies of
        // InstitutionDetailsRepository are resolved at that moment and kept, even if their own
        // bindings are providers.
        bind<InstitutionDetailsRepository>() with singleton { InstitutionDetailsRepository(instance(), instance()) }
    }

/** The REST services, all on the host's HTTP client and server. */
fun networkModule(): Kodein.Module = Kodein.Module(name = "ConversationsNetwork") {
    // Every consumer of Gson in this graph shares this one conversationsGson instance.
    bind<Gson>() with singleton { conversationsGson() }
    // The untagged arguments resolve to HttpClient, Gson and Environment, followed by the
    // io-tagged CoroutineContext that rxSingle runs each request on. Being a singleton does not
    // freeze the address, because KtorConversationsApi reads the environment's base again on every
    // request.
    bind<ConversationsApi>() with singleton { KtorConversationsApi(instance(), instance(), instance(), instance(tag = "io")) }
    // ConversationsService is a provider, so unlike the singleton services beside it,
    // ConversationsServiceProvider runs again on each lookup.
    bind<ConversationsService>() with provider { ConversationsServiceProvider(this) }
    bind<AgentService>() with singleton { KtorAgentService(instance(), instance(), instance(), instance(tag = "io")) }
    // This service is built from three untagged arguments only and, unlike the other Ktor services
    // here, receives no io-tagged context.
    bind<InstitutionDetailsService>() with singleton { KtorInstitutionDetailsService(instance(), instance(), instance()) }
    bind<AttachmentService>() with singleton { KtorAttachmentService(instance(), instance(), instance(tag = "io")) }
    // Parsed from the environment's base on each lookup. toHttpUrl throws IllegalArgumentException
    // when that string is not a well-formed http or https URL, so a bad base fails wherever
    // HttpUrl is first requested.
    bind<HttpUrl>() with provider { instance<Environment>().getRestfulBaseEndpoint().toHttpUrl() }
}

/**
 * The socket session, the processors and the layer that starts and stops them. The socket, the
 * layer and the screen registry are singletons: every processor shares the socket's flows.
 */
fun syncModule(): Kodein.Module = Kodein.Module(name = "ConversationsSync") {
    SyncModuleBindings(this)
}

/** The use cases the host and the conversation screen call, and the screen's view model. */
@Suppress("UNCHECKED_CAST")
fun useCaseModule(): Kodein.Module = Kodein.Module(name = "ConversationsUseCases") {
    // uiUseCaseModule and uiModule add their bindings to this same module, so they share one
    // namespace with the bindings below, and a duplicate binding would clash.
    uiUseCaseModule()
    uiModule()
    // A tag names a binding rather than a type. io and ui select a Scheduler for Rx-based use
    // cases and a CoroutineContext for coroutine ones, and cancellation selects the parent Job.
    val io = "io"
    val ui = "ui"
    val job = "cancellation"
    bind<SendSyncServiceCommandUseCase>() with provider {
        // Coroutine use cases take their own dependencies first, then the io and ui contexts, one
        // untagged argument and the cancellation Job last. This matches the order of
        // GetFileInfoUseCase's constructor.
        SendSyncServiceCommandUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    // These six use cases are built by Provider helpers that receive the cast binding context, so
    // their arguments are resolved inside the helpers rather than listed here.
    bind<GetRemoteConversationsUseCase>() with provider { GetRemoteConversationsUseCaseProvider(this as NoArgBindingKodein<Any>) }
    bind<GetConversationUseCase>() with provider { GetConversationUseCaseProvider(this as NoArgBindingKodein<Any>) }
    bind<GetAgentsTypingUseCase>() with provider { GetAgentsTypingUseCaseProvider(this as NoArgBindingKodein<Any>) }
    bind<NotifyUserTypingUseCase>() with provider { NotifyUserTypingUseCaseProvider(this as NoArgBindingKodein<Any>) }
    bind<ObserveFailedAttachmentsUseCase>() with provider { ObserveFailedAttachmentsUseCaseProvider(this as NoArgBindingKodein<Any>) }
    bind<SyncConversationWhileConnectedToWebsocketUseCase>() with provider {
        SyncConversationWhileConnectedToWebsocketUseCaseProvider(this as NoArgBindingKodein<Any>)
    }
    // This binding has no cancellation Job. The bindings for ObserveInstitutionDetailsUseCase,
    // ObserveSupportedNounsUseCase and GetAttachablesUseCase below share the same four-argument
    // shape.
    bind<GetConversationsUseCase>() with provider {
        GetConversationsUseCase(instance(), instance(tag = io), instance(tag = ui), instance())
    }
    // There are no contexts, logger or Job here. Its two arguments are AgentJoinTimeRepository and
    // AgentRepository from the persistence module, where AgentRepository comes through
    // AgentRepositoryProvider.
    bind<GetJoinedAgentsUseCase>() with provider { GetJoinedAgentsUseCase(instance(), instance()) }
    bind<CreateNewConversationUseCase>() with provider {
        CreateNewConversationUseCase(instance(), instance(), instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<ArchiveConversationUseCase>() with provider {
        ArchiveConversationUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    // Nine untagged dependencies come first, each resolved by its parameter type, so two
    // parameters of the same type would receive the same binding. They are followed by io, ui, one
    // more untagged argument and the cancellation Job.
    bind<MarkConversationAsReadUseCase>() with provider {
        MarkConversationAsReadUseCase(
            instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(),
            instance(tag = io), instance(tag = ui), instance(), instance(tag = job),
        )
    }
    bind<SaveDraftUseCase>() with provider {
        SaveDraftUseCase(instance(), instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    // Eleven untagged dependencies come before the tagged arguments. As with every binding in this
    // module, each lookup builds a fresh use case.
    bind<SyncConversationUseCase>() with provider {
        SyncConversationUseCase(
            instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(),
            instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job),
        )
    }
    bind<EnqueueMessageUseCase>() with provider {
        EnqueueMessageUseCase(instance(), instance(), instance(), instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<ObserveInstitutionDetailsUseCase>() with provider {
        ObserveInstitutionDetailsUseCase(instance(), instance(tag = io), instance(tag = ui), instance())
    }
    bind<SyncInstitutionDetailsUseCase>() with provider {
        SyncInstitutionDetailsUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    // A worked case of the tags: ObserveSupportedNounsUseCase declares ioScheduler and
    // uiScheduler, so io and ui resolve to Scheduler bindings, while GetFileInfoUseCase below gets
    // CoroutineContext bindings under the same two tags.
    bind<ObserveSupportedNounsUseCase>() with provider {
        ObserveSupportedNounsUseCase(instance(), instance(tag = io), instance(tag = ui), instance())
    }
    bind<GetFileInfoUseCase>() with provider {
        // Arguments fill the constructor in order: the Context from appConfigurationModule, the io
        // and ui CoroutineContexts, the Logger, and the cancellation Job as parentJob.
        GetFileInfoUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<ValidateAttachmentFilesUseCase>() with provider {
        ValidateAttachmentFilesUseCase(instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    // Each of the three attachable use cases gets its own instance, but any
    // DraftAttachablesRepository they take is the persistence singleton, so they share one store.
    bind<AddAttachableUseCase>() with provider {
        AddAttachableUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<RemoveAttachableUseCase>() with provider {
        RemoveAttachableUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<GetAttachablesUseCase>() with provider {
        GetAttachablesUseCase(instance(), instance(tag = io), instance(tag = ui), instance())
    }
    bind<AddCurrentAttachablesToConversationUseCase>() with provider {
        AddCurrentAttachablesToConversationUseCase(
            instance(), instance(), instance(), instance(), instance(), instance(), instance(),
            instance(tag = io), instance(tag = ui), instance(), instance(tag = job),
        )
    }
    bind<DownloadAttachmentUseCase>() with provider {
        DownloadAttachmentUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<GetAttachmentFileUseCase>() with provider {
        GetAttachmentFileUseCase(instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<RetryAttachmentUploadUseCase>() with provider {
        RetryAttachmentUploadUseCase(instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<ClearCurrentUsersAttachmentFilesUseCase>() with provider {
        ClearCurrentUsersAttachmentFilesUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<GetOrDownloadAttachmentFileUseCase>() with provider {
        GetOrDownloadAttachmentFileUseCase(instance(), instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<CopyFileUseCase>() with provider {
        CopyFileUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<LoadAgentDetailsUseCase>() with provider {
        LoadAgentDetailsUseCase(instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job))
    }
    bind<LoadAuthenticatedFormUrlFromConversationUseCase>() with provider {
        LoadAuthenticatedFormUrlFromConversationUseCase(
            instance(), instance(), instance(), instance(tag = io), instance(tag = ui), instance(), instance(tag = job),
        )
    }
}

/** What the host hands the SDK beyond the core configuration. */
fun appConfigurationModule(app: AppConfigurationProvider): Kodein.Module = Kodein.Module(name = "ConversationsAppConfiguration") {
    // This is a provider, so app.appContext runs on every lookup. GetFileInfoUseCase takes its
    // contentResolver from the Context resolved here.
    bind<android.content.Context>() with provider { app.appContext(this) }
    // The socket is plain for a test run and, like its host and port, where the app's server is plain HTTP.
    bind<Boolean>(tag = "isTestRun") with provider {
        app.isTestRun(this) || instance<Environment>().getRestfulBaseEndpoint().startsWith("http://")
    }
    // These three host objects are singletons, so each app factory runs once per container and its
    // result is shared.
    bind<NounConfigurationStorage>() with singleton { app.nounConfigurationStorage(this) }
    bind<NounTextsProvider>() with singleton { app.nounTextsProvider(this) }
    // dialogVisibilityProvider() is called first to obtain a factory, which is then applied to the
    // binding context. Because the binding is a singleton, both steps happen once.
    bind<DialogVisibilityProvider>() with singleton { app.dialogVisibilityProvider()(this) }
}
