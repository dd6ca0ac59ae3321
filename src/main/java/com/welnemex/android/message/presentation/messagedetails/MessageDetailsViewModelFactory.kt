/*
 * Keeps the shared dependencies for MessageDetailsViewModel. For a given message id, it builds a
 * ViewModelProvider.Factory whose lambda captures that id, because the provider itself has no way
 * to pass the id in.
 */
package com.welnemex.android.message.presentation.messagedetails

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.usecase.DeleteMessagesUseCase
import com.welnemex.android.message.usecase.MarkMessageAsReadUseCase
import com.welnemex.android.message.usecase.ObserveMessageDetailsUseCase
import com.welnemex.android.utils.DispatcherProvider

class MessageDetailsViewModelFactory(
    private val observeMessageDetailsUseCase: ObserveMessageDetailsUseCase,
    private val markMessageAsReadUseCase: MarkMessageAsReadUseCase,
    private val deleteMessagesUseCase: DeleteMessagesUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Each call returns a new factory bound to its own id.
     */
    fun create(messageId: MessageId): ViewModelProvider.Factory = viewModelFactory {
        MessageDetailsViewModel(messageId, observeMessageDetailsUseCase, markMessageAsReadUseCase, deleteMessagesUseCase, dispatchers)
    }
}
