/*
 * Takes the shared dependencies once. For each noun id it returns a provider factory whose lambda
 * builds a NounDetailsViewModel with that id and the same dependencies.
 */
package com.welnemex.android.conversations.noun

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.database.conversation.NounDao
import com.welnemex.android.institution.usecase.ObserveAllConversationsAbilitiesUseCase
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.DispatcherProvider

/** Holds what every noun details view model shares, so the sheet supplies only the noun's id. */
class NounDetailsViewModelFactory(
    private val nounDao: NounDao,
    private val observeAllConversationsAbilitiesUseCase: ObserveAllConversationsAbilitiesUseCase,
    private val transactionDao: TransactionDao,
    private val getAccountUseCase: GetAccountUseCase,
    private val getPartialPaymentUseCase: GetPartialPaymentUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * The lambda runs only when the provider has no stored view model for the owner, so an
     * existing instance keeps the id it was created with.
     */
    fun create(nounId: String): ViewModelProvider.Factory = viewModelFactory {
        NounDetailsViewModel(
            nounId,
            nounDao,
            observeAllConversationsAbilitiesUseCase,
            transactionDao,
            getAccountUseCase,
            getPartialPaymentUseCase,
            dispatchers,
        )
    }
}
