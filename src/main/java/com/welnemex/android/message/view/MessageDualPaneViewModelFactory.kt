/*
 * Builds the ViewModelProvider.Factory for the dual-pane view model. It pairs the injected
 * conversation-creation use case with the starting item id chosen by the fragment. The fragment
 * calls create only inside its lazy viewModels initializer.
 */
package com.welnemex.android.message.view

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.message.presentation.list.MessageListItemId
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase

class MessageDualPaneViewModelFactory(
  private val createNewConversationUseCase: CreateNewConversationUseCase,
) {
  fun create(startingItemId: MessageListItemId?): ViewModelProvider.Factory = viewModelFactory {
    MessageDualPaneViewModel(startingItemId, createNewConversationUseCase)
  }
}
