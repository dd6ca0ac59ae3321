/*
 * Wires the conversation screen's view model into the Kodein container. UiUseCaseProvider resolves
 * the twenty-two use cases into one ConversationUseCases bundle. UiPresenterProvider pairs a
 * provider of that bundle with the container's io dispatcher to build a
 * ConversationPresenterFactory. The factory's create gives a ViewModelProvider.Factory whose
 * lambda fetches a bundle and hands every use case to ConversationViewModel, followed by the
 * dispatcher and the conversation id. Adding a use case means changing three places: the bundle's
 * constructor, the instance() list and the ConversationViewModel call.
 */
package com.welnemex.conversations.di

import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.AddCurrentAttachablesToConversationUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.attachment.usecase.DownloadAttachmentUseCase
import com.welnemex.conversations.attachment.usecase.GetAttachmentFileUseCase
import com.welnemex.conversations.attachment.usecase.RetryAttachmentUploadUseCase
import com.welnemex.conversations.attachment.usecase.ValidateAttachmentFilesUseCase
import com.welnemex.conversations.authenticatedForms.usecase.LoadAuthenticatedFormUrlFromConversationUseCase
import com.welnemex.conversations.author.usecase.GetAgentsTypingUseCase
import com.welnemex.conversations.conversation.ConversationViewModel
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationItemsUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetFileInfoUseCase
import com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase
import com.welnemex.conversations.conversation.usecase.NotifyUserTypingUseCase
import com.welnemex.conversations.conversation.usecase.ObserveSupportedNounsUseCase
import com.welnemex.conversations.conversation.usecase.SaveDraftUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationWhileConnectedToWebsocketUseCase
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import androidx.lifecycle.ViewModelProvider
import kotlin.coroutines.CoroutineContext
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/** The use cases of the conversation screen, each made anew by the container. */
class ConversationUseCases(
    val syncInstitutionDetailsUseCase: SyncInstitutionDetailsUseCase,
    val getConversationItemsUseCase: GetConversationItemsUseCase,
    val enqueueMessageUseCase: EnqueueMessageUseCase,
    val syncConversationWhileConnectedToWebsocketUseCase: SyncConversationWhileConnectedToWebsocketUseCase,
    val getConversationUseCase: GetConversationUseCase,
    val saveDraftUseCase: SaveDraftUseCase,
    val archiveConversationUseCase: ArchiveConversationUseCase,
    val markConversationAsReadUseCase: MarkConversationAsReadUseCase,
    val getAgentsTypingUseCase: GetAgentsTypingUseCase,
    val notifyUserTypingUseCase: NotifyUserTypingUseCase,
    val addCurrentAttachablesToConversationUseCase: AddCurrentAttachablesToConversationUseCase,
    val downloadAttachmentUseCase: DownloadAttachmentUseCase,
    val getAttachmentFileUseCase: GetAttachmentFileUseCase,
    val retryAttachmentUploadUseCase: RetryAttachmentUploadUseCase,
    val getAttachablesUseCase: GetAttachablesUseCase,
    val removeAttachableUseCase: RemoveAttachableUseCase,
    val getFileInfoUseCase: GetFileInfoUseCase,
    val validateAttachmentFilesUseCase: ValidateAttachmentFilesUseCase,
    val addAttachableUseCase: AddAttachableUseCase,
    val observeSupportedNounsUseCase: ObserveSupportedNounsUseCase,
    val observeInstitutionDetailsUseCase: ObserveInstitutionDetailsUseCase,
    val loadAuthenticatedFormUrlUseCase: LoadAuthenticatedFormUrlFromConversationUseCase,
)

/** Makes the conversation screen's view model for one conversation. */
class ConversationPresenterFactory(
    private val useCases: () -> ConversationUseCases,
    private val ioDispatcher: CoroutineContext,
) {
    // The bundle is fetched inside the lambda passed to viewModelFactory, so useCases() runs each
    // time that lambda runs, not once when create is called. conversationId is captured by the
    // lambda.
    fun create(conversationId: ConversationId): ViewModelProvider.Factory = viewModelFactory {
        // with puts the bundle's properties in scope so the arguments below can be named bare.
        // They are passed by position, so their order must follow ConversationViewModel's
        // parameter list.
        with(useCases()) {
            // ioDispatcher and conversationId come from the factory itself, not from the bundle,
            // and go after the use cases.
            ConversationViewModel(
                syncInstitutionDetailsUseCase,
                getConversationItemsUseCase,
                enqueueMessageUseCase,
                syncConversationWhileConnectedToWebsocketUseCase,
                getConversationUseCase,
                saveDraftUseCase,
                archiveConversationUseCase,
                markConversationAsReadUseCase,
                getAgentsTypingUseCase,
                notifyUserTypingUseCase,
                addCurrentAttachablesToConversationUseCase,
                downloadAttachmentUseCase,
                getAttachmentFileUseCase,
                retryAttachmentUploadUseCase,
                getAttachablesUseCase,
                removeAttachableUseCase,
                getFileInfoUseCase,
                validateAttachmentFilesUseCase,
                addAttachableUseCase,
                observeSupportedNounsUseCase,
                observeInstitutionDetailsUseCase,
                loadAuthenticatedFormUrlUseCase,
                ioDispatcher,
                conversationId,
            )
        }
    }
}

/**
 * A plain function object with the shape of a Kodein binding body, so the code that builds the
 * bundle can be handed to a binding as a value.
 */
internal object UiUseCaseProvider : (NoArgBindingKodein<Any?>) -> ConversationUseCases {
    override fun invoke(kodein: NoArgBindingKodein<Any?>): ConversationUseCases = with(kodein) {
        // Each instance() takes its type from the constructor parameter it fills, so these
        // twenty-two calls resolve twenty-two different bindings. If any one is missing,
        // resolution fails and no bundle is built.
        ConversationUseCases(
            instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(),
            instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(),
            instance(), instance(), instance(), instance(), instance(), instance(),
        )
    }
}

/** The view model's io work runs on the container's [DispatcherProvider]. */
internal object UiPresenterProvider : (NoArgBindingKodein<Any?>) -> ConversationPresenterFactory {
    override fun invoke(kodein: NoArgBindingKodein<Any?>): ConversationPresenterFactory = with(kodein) {
        // provider() returns a function that goes back to the container's binding on every call,
        // instead of resolving a bundle once here.
        val useCases = provider<ConversationUseCases>()
        // The lambda adapts the Kodein provider to the plain () -> ConversationUseCases the
        // factory takes. Unlike the use cases, the io dispatcher is read once, here.
        ConversationPresenterFactory({ useCases() }, instance<DispatcherProvider>().io)
    }
}
