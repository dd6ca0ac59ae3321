/*
 * Holds one view state, filled by two loads started in init. The conversation list arrives through
 * a use case callback. The primary institution and the noun built from local storage are read on
 * the IO dispatcher. Both the new-conversation and selected-conversation paths end in attachTo,
 * which posts the conversation id on openConversation once the attachable has been added.
 */
package com.welnemex.android.conversations.noun

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.none
import arrow.core.some
import arrow.core.toOption
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.conversations.noun.payment.DisplayPaymentNoun
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.model.asAttachable
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.conversations.noun.model.NounInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * "Ask us about this": the user's transaction, account or payment becomes a noun, which goes into
 * a new conversation or, after the user picks one, into an existing one. Once attached, the
 * conversation opens.
 */
class AskUsAboutThisNounViewModel(
    private val localNounId: LocalNounId,
    private val getConversationsUseCase: GetConversationsUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val transactionDao: TransactionDao,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val getAccountUseCase: GetAccountUseCase,
    private val getPartialPaymentUseCase: GetPartialPaymentUseCase,
    private val getPayeeUseCase: GetPayeeUseCase,
    private val getDateModelPaymentsConfigurationUseCase: GetDateModelPaymentsConfigurationUseCase,
    private val dispatchers: DispatcherProvider,
    private val application: Application,
) : ViewModel() {

    /**
     * Starts on the METHOD step with conversations, phone number and noun info all none; the loads
     * in init fill them in.
     */
    val viewState = NonNullMutableLiveData(
        AskUsAboutThisNounViewState(localNounId, AskUsAboutThisNounViewState.Step.METHOD, none(), none(), none()),
    )
    val openConversation = SingleLiveEvent<ConversationId>()

    init {
        // Each result is wrapped in some, which marks the conversations as loaded in the state.
        getConversationsUseCase.execute { conversations ->
            viewState.update { it.copy(conversations = conversations.some()) }
        }
        viewModelScope.launch {
            // Both reads run on the IO dispatcher and come back as a pair. The state is then
            // updated in the view model's scope, which runs on the main thread.
            val (institution, nounInfo) = withContext(dispatchers.io) {
                val institution = requirePrimaryInstitutionUseCase.run()
                institution to loadNounInfo(institution)
            }
            viewState.update {
                // A null phone number or noun becomes none. With no noun, attachTo does nothing.
                it.copy(institutionPhoneNumber = institution.phoneNumber.toOption(), nounInfo = nounInfo.toOption())
            }
        }
    }

    fun onStartNewConversation() {
        // The new conversation's id goes straight into attachTo.
        createNewConversationUseCase.execute { attachTo(it) }
    }

    fun onAddToExistingConversation() {
        // Only the step changes. The dialog then lists the conversations, and the user's choice
        // arrives through onConversationSelected.
        viewState.update { it.copy(step = AskUsAboutThisNounViewState.Step.SELECT_A_CONVERSATION) }
    }

    fun onConversationSelected(conversationId: ConversationId) = attachTo(conversationId)

    private fun attachTo(conversationId: ConversationId) {
        // Returns without effect while the noun is still loading or could not be built, so a tap
        // at that time is ignored.
        val nounInfo = viewState.value.nounInfo.orNull() ?: return
        // The noun is sent as a single attachable, and openConversation fires only from the
        // success callback.
        execute(addAttachableUseCase, AddAttachableUseCase.Params(conversationId, listOf(nounInfo.asAttachable()))) {
            openConversation.value = conversationId
        }
    }

    /** Null when the transaction, account or payment (or what it needs) is no longer stored. */
    private suspend fun loadNounInfo(institution: PrimaryInstitution): NounInfo? = when (localNounId) {
        is LocalNounId_TransactionId -> transactionDao.readTransaction(localNounId.value).orNull()?.let { transaction ->
            getAccountUseCase.run(transaction.accountId)?.let { NounInfoCreator.toNounInfo(DisplayTransaction(it, transaction)) }
        }
        is LocalNounId_AccountId -> getAccountUseCase.run(localNounId.value)?.let {
            NounInfoCreator.toNounInfo(application, it, institution)
        }
        is LocalNounId_PaymentId -> getPartialPaymentUseCase.run(localNounId.value)?.let { payment ->
            val payee = getPayeeUseCase.run(payment.payeeId)
            val account = getAccountUseCase.run(payment.accountId)
            // The payment itself exists here, but a null payee or account still drops the whole
            // noun.
            if (payee == null || account == null) {
                null
            } else {
                // The date-model configuration is optional: a null becomes none and the payment
                // noun is still built.
                val dateModel = getDateModelPaymentsConfigurationUseCase.run().toOption()
                NounInfoCreator.toNounInfo(application, DisplayPaymentNoun(payee, payment, account, dateModel))
            }
        }
    }

    /**
     * The coroutine from init ends with viewModelScope, while the three callback-based use cases
     * are cleared here.
     */
    override fun onCleared() {
        super.onCleared()
        getConversationsUseCase.clear()
        addAttachableUseCase.clear()
        createNewConversationUseCase.clear()
    }
}
