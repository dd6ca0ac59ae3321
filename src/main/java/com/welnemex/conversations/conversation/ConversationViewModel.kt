/*
 * Backs a single conversation screen whose conversation is fixed by the constructor's
 * conversationId. The init block starts long-lived observers for items, nouns, typing agents,
 * draft attachments and institution details, and each observer copies its emissions into
 * ConversationViewState through updateViewState. User actions call the matching use case, and
 * one-off requests to the view are pushed through SingleLiveEvent fields. Draft text is read from
 * storage once on the IO dispatcher at start and written back when the screen is left, unless the
 * conversation was archived first. onCleared releases the use cases, while the websocket sync flow
 * ends with viewModelScope.
 */
package com.welnemex.conversations.conversation

import android.net.Uri
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import com.welnemex.conversations.attachable.model.asAttachable
import com.welnemex.conversations.attachable.model.getAttachableId
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.AddCurrentAttachablesToConversationUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.attachment.model.AttachmentFileInfo
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.StoredFile
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.attachment.usecase.DownloadAttachmentUseCase
import com.welnemex.conversations.attachment.usecase.GetAttachmentFileUseCase
import com.welnemex.conversations.attachment.usecase.RetryAttachmentUploadUseCase
import com.welnemex.conversations.attachment.usecase.ValidateAttachmentFilesUseCase
import com.welnemex.conversations.attachment.usecase.ValidateFileError
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.usecase.LoadAuthenticatedFormUrlFromConversationUseCase
import com.welnemex.conversations.authenticatedForms.usecase.LoadAuthenticatedFormUrlResult
import com.welnemex.conversations.author.usecase.GetAgentsTypingUseCase
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.common.viewmodel.BaseViewModel
import com.welnemex.conversations.common.viewmodel.SingleLiveEvent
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
import com.welnemex.conversations.conversation.mapper.toViewState
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.institutionDetails
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import com.welnemex.conversations.noun.model.NounInfo
import com.example.conversations.R
import io.reactivex.subjects.PublishSubject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ioDispatcher is used only for the initial conversation lookup and the websocket sync flow; every
 * other use case is started through its own execute.
 */
class ConversationViewModel(
    private val syncInstitutionDetailsUseCase: SyncInstitutionDetailsUseCase,
    private val getConversationItemsUseCase: GetConversationItemsUseCase,
    private val enqueueMessageUseCase: EnqueueMessageUseCase,
    private val syncConversationWhileConnectedToWebsocketUseCase: SyncConversationWhileConnectedToWebsocketUseCase,
    private val getConversationUseCase: GetConversationUseCase,
    private val saveDraftUseCase: SaveDraftUseCase,
    private val archiveConversationUseCase: ArchiveConversationUseCase,
    private val markConversationAsReadUseCase: MarkConversationAsReadUseCase,
    private val getAgentsTypingUseCase: GetAgentsTypingUseCase,
    private val notifyUserTypingUseCase: NotifyUserTypingUseCase,
    private val addCurrentAttachablesToConversationUseCase: AddCurrentAttachablesToConversationUseCase,
    private val downloadAttachmentUseCase: DownloadAttachmentUseCase,
    private val getAttachmentFileUseCase: GetAttachmentFileUseCase,
    private val retryAttachmentUploadUseCase: RetryAttachmentUploadUseCase,
    private val getAttachablesUseCase: GetAttachablesUseCase,
    private val removeAttachableUseCase: RemoveAttachableUseCase,
    private val getFileInfoUseCase: GetFileInfoUseCase,
    private val validateAttachmentFilesUseCase: ValidateAttachmentFilesUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val observeSupportedNounsUseCase: ObserveSupportedNounsUseCase,
    private val observeInstitutionDetailsUseCase: ObserveInstitutionDetailsUseCase,
    private val loadAuthenticatedFormUrlUseCase: LoadAuthenticatedFormUrlFromConversationUseCase,
    private val ioDispatcher: CoroutineContext,
    private val conversationId: ConversationId,
) : BaseViewModel<ConversationViewState>(defaultViewState), OptionSideEffects {
    // Set to true only after archiving succeeds, so the following onLeavingScreen call does not
    // store a draft for an archived conversation.
    private var skipSavingDraft: Boolean = false

    // Requests to the view that carry no state; the ones without a payload are fired with call().
    val navigateToConversationList: SingleLiveEvent<Unit> = SingleLiveEvent()
    val promptAttachmentSelection: SingleLiveEvent<Unit> = SingleLiveEvent()
    // Each rejected file is paired with the reason validation gave for it.
    val showFileValidationErrors: SingleLiveEvent<List<Pair<AttachmentFileInfo, ValidateFileError>>> =
        SingleLiveEvent()
    val showDuplicateFilesError: SingleLiveEvent<List<AttachmentFileInfo>> = SingleLiveEvent()
    // Holds the locally stored file found by onOpenAttachment for the view to hand off.
    val shareFile: SingleLiveEvent<StoredFile> = SingleLiveEvent()

    // Receives the filename whose stored file could not be found.
    val openAttachmentFileNotFound: SingleLiveEvent<String> = SingleLiveEvent()
    val verifyReadExternalStoragePermission: SingleLiveEvent<Unit> = SingleLiveEvent()
    val openImageAttachmentSheet: SingleLiveEvent<Unit> = SingleLiveEvent()
    val openConversationDetailsSheet: SingleLiveEvent<Unit> = SingleLiveEvent()

    // Carries the noun type string chosen in onAddNounClicked.
    val showNounSelection: SingleLiveEvent<String> = SingleLiveEvent()
    // Receives the use case result unchanged through a setValue method reference.
    val showAuthenticatedFormRenderer: SingleLiveEvent<LoadAuthenticatedFormUrlResult> =
        SingleLiveEvent()

    // Every real input change emits the conversation id here, and notifyUserTypingUseCase
    // subscribes to this subject once in observeUserTyping, so typing signals come from this
    // stream rather than from direct calls.
    private val userTypingSubject: PublishSubject<ConversationId> = PublishSubject.create()

    // loadConversation runs first so the draft lookup and item observation begin before the other
    // observers; syncConversationMessages runs last and is tied to viewModelScope.
    init {
        loadConversation(conversationId)
        observeSupportedNouns()
        observeAgents()
        observeUserTyping()
        observeDraftAttachments()
        observeInstitutionDetails()
        syncConversationMessages()
    }

    // Text equal to the current input returns early, so setting the same string again neither
    // closes the bottom bar nor emits a typing event; any real change closes an open bottom bar.
    fun onInputTextChanged(text: String) {
        if (viewState.value.currentInput == text) return
        if (viewState.value.showBottomBar) hideBottomBar()
        updateViewState { it.copy(currentInput = text) }
        userTypingSubject.onNext(conversationId)
    }

    // sendMessage reads currentInput, so it must run before the input is cleared below;
    // attachments are sent even when the text is empty.
    fun onSendClicked() {
        if (viewState.value.currentInput.isNotEmpty()) sendMessage(conversationId)
        sendAttachments()
        updateViewState { it.copy(currentInput = "") }
    }

    // Toggles the bar, and the icon switches between plus and close to match the new state.
    fun onShowAttachmentsClicked() {
        if (viewState.value.showBottomBar) hideBottomBar() else showBottomBar()
    }

    private fun hideBottomBar() {
        updateViewState { it.copy(showBottomBar = false, bottomBarIcon = R.drawable.icon_circle_plus_24) }
    }

    private fun showBottomBar() {
        updateViewState {
            it.copy(
                showBottomBar = true,
                bottomBarIcon = R.drawable.icon_circle_close_filled_24,
            )
        }
    }

    fun onRetryAttachmentUpload(attachmentId: AttachmentId) {
        retryAttachmentUploadUseCase.execute(attachmentId)
    }

    fun onOpenAttachment(
        attachmentId: AttachmentId,
        filename: String,
    ) {
        // On success the file goes to shareFile; on failure the user gets the not-found feedback
        // and item observation restarts from scratch so the list reflects current data.
        getAttachmentFileUseCase.execute(GetAttachmentFileUseCase.Params(attachmentId, filename)) { getFileResult ->
            when (getFileResult) {
                is Either.Right -> shareFile.value = getFileResult.value
                is Either.Left -> {
                    showFileNotFoundFeedback(filename)
                    reloadConversation()
                }
            }
        }
    }

    fun onAddAttachmentClicked() {
        promptAttachmentSelection.call()
    }

    // URIs are resolved to file info first, and validateFiles then runs on that list.
    fun onAttachmentsSelected(uris: List<Uri>) {
        getFileInfoUseCase.execute(uris) { validateFiles(it) }
    }

    private fun validateFiles(fileList: List<AttachmentFileInfo>) {
        // Valid files become attachables added to this conversation, and the invalid list is
        // always posted, even when empty; for example three picked files with one rejected add two
        // attachables and post one pair.
        validateAttachmentFilesUseCase.execute(fileList) { result ->
            addAttachableUseCase.execute(
                AddAttachableUseCase.Params(conversationId, result.validFiles.map { it.asAttachable() })
            )
            showFileValidationErrors.value = result.invalidFiles
        }
    }

    // Only opens the confirmation; archiving waits for onArchiveConversationConfirmed.
    fun onArchiveConversationClicked() {
        updateViewState { it.copy(showArchiveConfirmation = true) }
    }

    fun onConversationDetailsClicked() {
        openConversationDetailsSheet.call()
    }

    fun onArchiveConversationConfirmed() {
        // Inside the success callback the dialog is hidden and the draft skip flag is set before
        // navigating away, so the leaving-screen save sees the flag.
        archiveConversationUseCase.execute(conversationId) {
            hideArchiveConfirmation()
            skipSavingDraft = true
            navigateToConversationList.call()
        }
    }

    fun onArchiveConversationCancelled() {
        hideArchiveConfirmation()
    }

    fun onAgentAvatarClick() {
        openConversationDetailsSheet.call()
    }

    // The attachable is either a noun or a validated file, and only its id is needed for removal.
    fun onRemoveAttachment(attachable: Either<NounInfo, ValidatedAttachmentFileInfo>) {
        removeAttachableUseCase.execute(
            RemoveAttachableUseCase.Params(
                conversationId,
                attachable.getAttachableId(),
            )
        )
    }

    fun onDownloadAttachmentClicked(attachmentId: AttachmentId) {
        downloadAttachmentUseCase.execute(attachmentId)
    }

    // Writes the current input as the draft unless the conversation was archived.
    fun onLeavingScreen() {
        saveDraftIfNeeded()
    }

    // Marks the whole conversation read each time the view reports newly rendered items.
    fun onNewConversationItemsRendered() {
        markConversationAsReadUseCase.execute(conversationId)
    }

    fun onAddImageAttachmentClicked() {
        verifyReadExternalStoragePermission.call()
    }

    // Granted opens the image sheet, Denied changes nothing, and PermanentlyDenied raises the
    // rationale flag that the two rationale handlers clear.
    fun onReadExternalPermissionResult(result: RequestPermissionResult) =
        when (result) {
            RequestPermissionResult.Granted -> {
                openImageAttachmentSheet.call()
            }
            RequestPermissionResult.Denied -> {
                // Nothing
            }
            RequestPermissionResult.PermanentlyDenied -> {
                // Show rationale explaining need for permission and directing user to system settings
                updateViewState { it.copy(shouldShowPermissionRationale = true) }
            }
        }

    fun onAddNounClicked(type: String) {
        showNounSelection.value = type
    }

    // Only the rationale flag is reset here; both choices leave the same state.
    fun onPermissionRationaleSettings() {
        hideRequiredPermissionRationale()
    }

    fun onPermissionRationaleCancelled() {
        hideRequiredPermissionRationale()
    }

    fun onAuthenticatedFormClicked(authenticatedFormElementId: AuthenticatedFormElementId) {
        loadAuthenticatedFormUrlUseCase.execute(authenticatedFormElementId, showAuthenticatedFormRenderer::setValue)
    }

    // The websocket sync flow is not cleared here because it was launched in viewModelScope, which
    // is cancelled when the ViewModel is cleared.
    override fun onCleared() {
        syncInstitutionDetailsUseCase.clear()
        observeInstitutionDetailsUseCase.clear()
        getConversationItemsUseCase.clear()
        enqueueMessageUseCase.clear()
        archiveConversationUseCase.clear()
        getAgentsTypingUseCase.clear()
        notifyUserTypingUseCase.clear()
        markConversationAsReadUseCase.clear()
        addCurrentAttachablesToConversationUseCase.clear()
        downloadAttachmentUseCase.clear()
        getAttachmentFileUseCase.clear()
        getAttachablesUseCase.clear()
        addAttachableUseCase.clear()
        removeAttachableUseCase.clear()
        retryAttachmentUploadUseCase.clear()
        getFileInfoUseCase.clear()
        validateAttachmentFilesUseCase.clear()
        observeSupportedNounsUseCase.clear()
        loadAuthenticatedFormUrlUseCase.clear()
        saveDraftUseCase.clear()
    }

    private fun sendAttachments() {
        // Moves the attachables currently drafted for this conversation into it.
        addCurrentAttachablesToConversationUseCase.execute(conversationId)
    }

    private fun showFileNotFoundFeedback(filename: String) {
        openAttachmentFileNotFound.value = filename
    }

    private fun hideArchiveConfirmation() {
        updateViewState { it.copy(showArchiveConfirmation = false) }
    }

    private fun hideRequiredPermissionRationale() {
        updateViewState { it.copy(shouldShowPermissionRationale = false) }
    }

    private fun syncInstitutionDetails() {
        syncInstitutionDetailsUseCase.execute()
    }

    private fun loadConversation(conversationId: ConversationId) {
        loadDraft(conversationId)
        observeConversationElements(conversationId)
    }

    // The lookup runs on ioDispatcher, and the result is applied back in viewModelScope; a null
    // conversation leaves the input untouched, an absent draft gives an empty string, and a
    // present draft contributes the first element of its pair.
    private fun loadDraft(conversationId: ConversationId) {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                getConversationUseCase.run(conversationId)
            }?.let { conversation ->
                val draftText = when (val draft = conversation.draftMessage) {
                    is None -> ""
                    is Some -> draft.value.first
                }
                updateViewState { it.copy(currentInput = draftText) }
            }
        }
    }

    // The items use case is cleared before it is executed again, so observation starts over for
    // the same conversation.
    private fun reloadConversation() {
        getConversationItemsUseCase.clear()
        observeConversationElements(conversationId)
    }

    private fun observeConversationElements(conversationId: ConversationId) {
        // Every emission replaces the rows; an empty conversation triggers an institution details
        // sync on each such emission and switches the screen to its new conversation state.
        getConversationItemsUseCase.execute(conversationId) { conversationItems ->
            val hasItems = conversationItems.hasItems()
            // If a conversation is empty, load institution details to use it in a view with an empty state
            if (!hasItems) syncInstitutionDetails()

            updateViewState {
                it.copy(
                    conversationRows = conversationItems,
                    showNewConversation = !hasItems,
                )
            }
        }
    }

    private fun observeSupportedNouns() {
        // Each emission replaces the supported nouns in state.
        observeSupportedNounsUseCase.execute { supportedNouns ->
            updateViewState {
                it.copy(supportedNouns = supportedNouns)
            }
        }
    }

    private fun observeDraftAttachments() {
        // Both sides of each attachable are mapped with their own toViewState, keeping the order
        // of the emitted list.
        getAttachablesUseCase.execute(conversationId) { draftAttachments ->
            updateViewState { state ->
                state.copy(
                    draftAttachments = draftAttachments.map { attachable ->
                        attachable.fold(
                            ifLeft = { it.toViewState() },
                            ifRight = { it.toViewState() },
                        )
                    },
                )
            }
        }
    }

    private fun observeInstitutionDetails() {
        // Missing institution details give a null agentsEmptyState.
        observeInstitutionDetailsUseCase.execute { institutionDetailsResponse ->
            val institutionDetails = institutionDetailsResponse.institutionDetails
            updateViewState {
                it.copy(agentsEmptyState = institutionDetails?.toViewState())
            }
        }
    }

    private fun observeAgents() {
        // Each emission replaces the list of typing agents.
        getAgentsTypingUseCase.execute(conversationId) { typingAgents ->
            updateViewState {
                it.copy(agentsTyping = typingAgents)
            }
        }
    }

    private fun observeUserTyping() {
        // Subscribes the use case to the typing subject once for the ViewModel's lifetime.
        notifyUserTypingUseCase.execute(userTypingSubject)
    }

    private fun sendMessage(conversationId: ConversationId) {
        // The message text is trimmed before it is enqueued.
        enqueueMessageUseCase.execute(EnqueueMessageUseCase.Params(conversationId, viewState.value.currentInput.trim()))
    }

    // The current input is saved even when it is empty, so clearing the field also clears the
    // stored draft text.
    private fun saveDraftIfNeeded() {
        if (skipSavingDraft) return
        saveDraftUseCase.execute(SaveDraftUseCase.Params(conversationId, viewState.value.currentInput))
    }

    private fun syncConversationMessages() {
        // The flow runs upstream on ioDispatcher and stays active until viewModelScope is
        // cancelled.
        syncConversationWhileConnectedToWebsocketUseCase
            .observe(conversationId)
            .flowOn(ioDispatcher)
            .launchIn(viewModelScope)
    }

    private companion object {
        /**
         * Initial state handed to BaseViewModel before any observer has emitted.
         */
        val defaultViewState = ConversationViewState()
    }
}
