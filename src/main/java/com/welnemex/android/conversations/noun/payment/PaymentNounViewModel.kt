package com.welnemex.android.conversations.noun.payment

import android.app.Application
import com.welnemex.android.conversations.noun.NounInfoCreator
import com.welnemex.android.conversations.noun.NounPickerViewModel
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.map

/** The user's bill payments as nouns, oldest processing date first. */
class PaymentNounViewModel(
    conversationId: ConversationId,
    application: Application,
    getAttachablesUseCase: GetAttachablesUseCase,
    addAttachableUseCase: AddAttachableUseCase,
    removeAttachableUseCase: RemoveAttachableUseCase,
    observeDisplayPaymentNounsUseCase: ObserveDisplayPaymentNounsUseCase,
    dispatchers: DispatcherProvider,
) : NounPickerViewModel(
    conversationId,
    observeDisplayPaymentNounsUseCase.observe().map { payments -> payments.map { NounInfoCreator.toNounInfo(application, it) } },
    NounInfoCreator::isWelnemexPayment,
    getAttachablesUseCase,
    addAttachableUseCase,
    removeAttachableUseCase,
    dispatchers,
)
