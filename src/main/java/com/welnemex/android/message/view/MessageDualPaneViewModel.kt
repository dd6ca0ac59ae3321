/*
 * Holds the details-pane selection as nullable LiveData. Left holds a list item id, Right means
 * the start-a-conversation screen, and null means empty. Updates use postValue, so callers need
 * not be on the main thread. If several posts land before the main thread runs, only the last one
 * is delivered.
 */
package com.welnemex.android.message.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.message.presentation.list.MessageListItemId
import com.welnemex.android.message.presentation.list.MessageListItemId_conversationId
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase

class MessageDualPaneViewModel(
  startingId: MessageListItemId?,
  private val createNewConversationUseCase: CreateNewConversationUseCase,
) : ViewModel() {

  /**
   * The constructor sets the value directly, not through a post, so the first observer gets the
   * starting selection immediately.
   */
  val detailsItem =
    MutableLiveData<Either<MessageListItemId, StartAConversation>?>(startingId?.left())

  fun showDetails(startingId: MessageListItemId?) {
    detailsItem.postValue(startingId?.left())
  }

  fun showStartAConversation() {
    detailsItem.postValue(StartAConversation.right())
  }

  fun removeDetails() {
    detailsItem.postValue(null)
  }

  fun onStartAConversationClicked() {
    createNewConversationUseCase.execute {
      // Once the use case reports the new conversation's id, it is selected as a conversation
      // item, so the fragment opens that conversation's details.
      detailsItem.postValue(MessageListItemId_conversationId(it).left())
    }
  }
}
