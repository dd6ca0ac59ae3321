/*
 * Backs a list screen that mixes conversations, alerts and messages. The init block subscribes the
 * list use case to filterStateFlow, so each new filter value feeds that observation; each emitted
 * view state replaces viewState, rebuilds the filter choices when conversation support changes and
 * prunes the selection. While any item is selected, clicks toggle selection instead of navigating,
 * and the delete confirmation dialog acts on whatever is selected when its positive button is
 * pressed. onScreenShown and onScreenHidden report the same registration object to ScreenRegistry,
 * so they are meant to be called in pairs.
 */
package com.welnemex.android.message.presentation.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.alert.usecase.DeleteAlertsUseCase
import com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.message.R
import com.welnemex.android.message.usecase.DeleteMessagesUseCase
import com.welnemex.android.message.usecase.MarkMessageAsReadUseCase
import com.welnemex.android.message.usecase.ObserveMessageListItemsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase
import com.welnemex.conversations.sync.ScreenRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageListViewModel(
    observeMessageListItemsUseCase: ObserveMessageListItemsUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val markConversationAsReadUseCase: MarkConversationAsReadUseCase,
    private val markAlertAsReadUseCase: MarkAlertAsReadUseCase,
    private val markMessageAsReadUseCase: MarkMessageAsReadUseCase,
    private val deleteAlertsUseCase: DeleteAlertsUseCase,
    private val deleteMessagesUseCase: DeleteMessagesUseCase,
    private val archiveConversationUseCase: ArchiveConversationUseCase,
    private val screenRegistry: ScreenRegistry,
    private val dispatchers: DispatcherProvider
) : ViewModel() {

    val viewState = MutableLiveData<MessageListViewState?>(null)
    val dialogState = MutableLiveData<ConfirmationDialogViewState?>(null)
    val multiSelectionState = NonNullMutableLiveData(MessagesMultiSelectionState(emptySet()))
    /**
     * Starts with the conversation option included; the first emission in init always rebuilds it
     * from the real flag.
     */
    val filterState = NonNullMutableLiveData(MessagesListFilterState(filterOptions(true)))
    val navigation = NavigationLiveEvent()
    val navigateToDetailsItem = SingleLiveEvent<MessageListItemId>()

    /**
     * A single instance is kept so that registerOffScreen receives the same object that
     * registerOnScreen got.
     */
    private val screenRegistration = ScreenRegistry.Registration()

    /**
     * Handed to the use case in init, so replacing its value changes what is observed; starts on
     * ALL.
     */
    val filterStateFlow = MutableStateFlow(MessageFilterOption(MessageFilterType.ALL))

    init {
        observeMessageListItemsUseCase.observe(filterStateFlow).observeWithViewModel(this, dispatchers) {
            // viewState starts as null, and null never equals a Boolean, so the first emission
            // always rebuilds the filter options.
            if (viewState.value?.conversationsEnabled != it.conversationsEnabled) {
                filterState.value = MessagesListFilterState(filterOptions(it.conversationsEnabled))
            }
            viewState.value = it
            // Keep only the selected items that are still listed
            multiSelectionState.update { selectionState ->
                val allIds = it.filteredListItems.map { it.id() }
                // Example: selection {A, B} and a new list holding A and C leaves {A}.
                val ids = selectionState.selectedItems.filter(allIds::contains)
                selectionState.copy(selectedItems = ids.toSet())
            }
        }
    }

    /**
     * The position of each entry is the index onFilterSelected receives. With conversations
     * disabled, only three entries remain, so index 1 means ALERT instead of CONVERSATION.
     */
    private fun filterOptions(conversationEnabled: Boolean): List<Pair<Int, MessageFilterType>> = listOfNotNull(
            R.string.all to MessageFilterType.ALL,
            R.string.conversations.takeIf { conversationEnabled }?.let { it to MessageFilterType.CONVERSATION },
            R.string.alerts to MessageFilterType.ALERT,
            R.string.messages to MessageFilterType.MESSAGE
        )

    fun onScreenShown() {
        screenRegistry.registerOnScreen(screenRegistration)
    }

    fun onScreenHidden() {
        screenRegistry.registerOffScreen(screenRegistration)
    }

    fun onDialogClicked(type: DialogButton) {
        // Cleared for either button before any work starts.
        dialogState.value = null
        viewModelScope.launch {
            if (type == DialogButton.POSITIVE) {
                withContext(dispatchers.io) {
                    // The selection is read when the coroutine runs. Each id exposes nullable
                    // messageId, alertId and conversationId, and mapNotNull keeps only the kind
                    // each step needs. Deletes run in order: messages, then alerts, then one
                    // archive call per conversation.
                    val messageIds = multiSelectionState.value.selectedItems.mapNotNull { it.messageId }
                    deleteMessagesUseCase.run(messageIds)

                    val alertIds = multiSelectionState.value.selectedItems.mapNotNull { it.alertId }
                    deleteAlertsUseCase.run(alertIds)

                    val conversationIds = multiSelectionState.value.selectedItems.mapNotNull { it.conversationId }
                    conversationIds.forEach {
                        archiveConversationUseCase.execute(it)
                    }
                }
            }
        }
    }

    fun onDialogCancelled() {
        dialogState.value = null
    }


    fun onItemClicked(id: MessageListItemId) {
        val selectedItems = multiSelectionState.value.selectedItems

        when {
            // With a non-empty selection, a click toggles the item: clicking A in {A, B} leaves
            // {B}, and clicking C gives {A, B, C}. With an empty selection, the click opens
            // details instead.
            selectedItems.isNotEmpty() -> {
                multiSelectionState.update {
                    it.copy(
                        selectedItems = if (selectedItems.contains(id)) {
                            selectedItems - id
                        } else {
                            selectedItems + id
                        }
                    )
                }
            }

            else -> {
                navigateToDetailsItem.value = id
            }
        }
    }

    /**
     * Toggles whether or not anything is selected, so this is the way selection starts from an
     * empty set.
     */
    fun onItemLongClicked(id: MessageListItemId) {
        multiSelectionState.update {
            it.copy(
                selectedItems = if (multiSelectionState.value.selectedItems.contains(id)) {
                    multiSelectionState.value.selectedItems - id
                } else {
                    multiSelectionState.value.selectedItems + id
                }
            )
        }
    }

    fun onDeleteClicked() {
        // Passed as the quantity for both plural resources; 3 selected items picks each resource's
        // form for 3.
        val messageToDelete = multiSelectionState.value.selectedItems.size
        dialogState.value = ConfirmationDialogViewState(
            true,
            title = StringProvider.stringProviderForQuantityResource(
                R.plurals.delete_message_title,
                messageToDelete,
            ),
            message = StringProvider.stringProviderForQuantityResource(
                R.plurals.delete_message_dialog_message,
                messageToDelete,
            ),
            negativeButton = StringProvider.stringProviderForResource(R.string.cancel),
            positiveButton = StringProvider.stringProviderForResource(R.string.delete)
        )
    }

    fun onMarkAsReadClicked() {
        viewModelScope.launch(dispatchers.io) {
            multiSelectionState.value.selectedItems.forEach {
                // Each selected id is routed to the use case for its kind, one after another on
                // the IO dispatcher.
                when (it) {
                    is MessageListItemId_MessageId -> markMessageAsReadUseCase.run(it.value)
                    is MessageListItemId_AlertId -> markAlertAsReadUseCase.run(it.value)
                    is MessageListItemId_ConversationId -> markConversationAsReadUseCase.execute(it.value)
                }
            }
        }
    }

    fun onActionModeClosed() {
        // Emptying the selection makes item clicks navigate again.
        multiSelectionState.update { it.copy(selectedItems = emptySet()) }
    }

    fun onCreateNewConversationClicked() {
        // The callback receives the new conversation's id, which is wrapped as a list item id and
        // opened like a clicked item.
        createNewConversationUseCase.execute {
            navigateToDetailsItem.value = MessageListItemId_ConversationId(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // These three use cases are the ones called through execute in this class, and they are
        // cleared when the ViewModel is cleared.
        createNewConversationUseCase.clear()
        markConversationAsReadUseCase.clear()
        archiveConversationUseCase.clear()
    }

    fun onFilterSelected(index: Int) {
        // The index is looked up in the current filter option list, so it must be within that
        // list's range. Only the filter type is replaced. A StateFlow emits only when the new
        // value differs by equals, so picking the current type again does not emit.
        filterStateFlow.value = filterStateFlow.value.copy(filterState.value.filterItems[index].second)
    }

}
