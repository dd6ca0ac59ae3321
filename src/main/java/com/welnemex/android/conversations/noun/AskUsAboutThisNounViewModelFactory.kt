/*
 * Builds ViewModelProvider.Factory instances for AskUsAboutThisNounViewModel from one set of use
 * cases, a TransactionDao, a DispatcherProvider and the Application. The class is constructed once
 * with those dependencies. Each call to create then binds a specific LocalNounId and hands
 * viewModelFactory a lambda that constructs the view model with that id plus the stored
 * dependencies. Every view model built through one instance of this class therefore shares the
 * same dependency references.
 */
package com.welnemex.android.conversations.noun

import android.app.Application

import androidx.lifecycle.ViewModelProvider

import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase

/**
 * Holds no state beyond its constructor dependencies, which create forwards unchanged by named
 * argument to the view model constructor.
 */
class AskUsAboutThisNounViewModelFactory(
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
) {
    /**
     * The noun id is the only per-screen input, so calling create twice with different ids gives
     * two separate factories over the same shared dependencies.
     */
    fun create(localNounId: LocalNounId): ViewModelProvider.Factory = viewModelFactory {
        AskUsAboutThisNounViewModel(
            localNounId = localNounId,
            getConversationsUseCase = getConversationsUseCase,
            addAttachableUseCase = addAttachableUseCase,
            createNewConversationUseCase = createNewConversationUseCase,
            transactionDao = transactionDao,
            requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCase,
            getAccountUseCase = getAccountUseCase,
            getPartialPaymentUseCase = getPartialPaymentUseCase,
            getPayeeUseCase = getPayeeUseCase,
            getDateModelPaymentsConfigurationUseCase = getDateModelPaymentsConfigurationUseCase,
            dispatchers = dispatchers,
            application = application,
        )
    }
}
