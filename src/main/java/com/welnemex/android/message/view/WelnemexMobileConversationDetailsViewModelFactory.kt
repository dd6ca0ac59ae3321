/*
 * For a given conversation id, builds a factory for the details view model, which exposes the
 * agents who joined that conversation as LiveData.
 */
package com.welnemex.android.message.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.usecase.GetJoinedAgentsUseCase

class WelnemexMobileConversationDetailsViewModelFactory(
    private val getJoinedAgentsUseCase: GetJoinedAgentsUseCase,
) {
    fun create(conversationId: ConversationId): ViewModelProvider.Factory = viewModelFactory {
        WelnemexMobileConversationDetailsViewModel(conversationId, getJoinedAgentsUseCase)
    }
}

/** The agents who joined the conversation, earliest first. */
class WelnemexMobileConversationDetailsViewModel(
    conversationId: ConversationId,
    getJoinedAgentsUseCase: GetJoinedAgentsUseCase,
) : ViewModel() {
    /**
     * asLiveData collects the flow only while the LiveData has active observers, and stops a short
     * while after the last observer leaves.
     */
    val joinedAgents: LiveData<List<Author>> = getJoinedAgentsUseCase.observe(conversationId).asLiveData()
}
