/*
 * Hands MessageListViewModel to the ViewModelProvider, built from the use cases, screen registry
 * and dispatcher provider this factory was given. create never looks at modelClass and always
 * builds a new MessageListViewModel, then casts it to T. Because of this, the factory must only be
 * asked for that view model. Each call gets the same shared use case instances.
 */
package com.welnemex.android.message.presentation.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.alert.usecase.DeleteAlertsUseCase
import com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase
import com.welnemex.android.message.usecase.DeleteMessagesUseCase
import com.welnemex.android.message.usecase.MarkMessageAsReadUseCase
import com.welnemex.android.message.usecase.ObserveMessageListItemsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase
import com.welnemex.conversations.sync.ScreenRegistry

class MessageListViewModelFactory(
    private val observeMessageListItemsUseCase: ObserveMessageListItemsUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val markConversationAsReadUseCase: MarkConversationAsReadUseCase,
    private val markAlertAsReadUseCase: MarkAlertAsReadUseCase,
    private val markMessageAsReadUseCase: MarkMessageAsReadUseCase,
    private val deleteAlertsUseCase: DeleteAlertsUseCase,
    private val deleteMessagesUseCase: DeleteMessagesUseCase,
    private val archiveConversationUseCase: ArchiveConversationUseCase,
    private val screenRegistry: ScreenRegistry,
    private val dispatchers: DispatcherProvider,
) : ViewModelProvider.Factory {
    /**
     * The cast cannot be checked because generic types are erased at runtime. A request for any
     * other ViewModel type fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MessageListViewModel(
            observeMessageListItemsUseCase,
            createNewConversationUseCase,
            markConversationAsReadUseCase,
            markAlertAsReadUseCase,
            markMessageAsReadUseCase,
            deleteAlertsUseCase,
            deleteMessagesUseCase,
            archiveConversationUseCase,
            screenRegistry,
            dispatchers,
        ) as T
}
