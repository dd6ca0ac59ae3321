package com.welnemex.android.conversations.noun.payment

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.conversation.model.ConversationId

/** Holds what every payment picker shares, so the sheet supplies only the conversation's id. */
class PaymentNounViewModelFactory(
    private val application: Application,
    private val getAttachablesUseCase: GetAttachablesUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val removeAttachableUseCase: RemoveAttachableUseCase,
    private val observeDisplayPaymentNounsUseCase: ObserveDisplayPaymentNounsUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(conversationId: ConversationId): ViewModelProvider.Factory = viewModelFactory {
        PaymentNounViewModel(
            conversationId,
            application,
            getAttachablesUseCase,
            addAttachableUseCase,
            removeAttachableUseCase,
            observeDisplayPaymentNounsUseCase,
            dispatchers,
        )
    }
}
