/*
 * First checks, on the IO dispatcher, whether the noun is stored. If it is not, exit fires.
 * Otherwise the stored noun is combined with the conversation abilities, and a new state is
 * published whenever either changes. Each state also carries the local navigation target,
 * recomputed on every emission by looking up the noun's reference id among stored transactions,
 * accounts and payments.
 */
package com.welnemex.android.conversations.noun

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.database.conversation.NounDao
import com.welnemex.android.institution.usecase.ObserveAllConversationsAbilitiesUseCase
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.noun.model.Noun
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One attached noun: what it showed when it was sent, and where in the app its transaction,
 * account or payment opens, when that is still stored here and its ability is on. A noun that is
 * not stored closes the sheet.
 */
class NounDetailsViewModel(
    private val nounId: String,
    private val nounDao: NounDao,
    private val observeAllConversationsAbilitiesUseCase: ObserveAllConversationsAbilitiesUseCase,
    private val transactionDao: TransactionDao,
    private val getAccountUseCase: GetAccountUseCase,
    private val getPartialPaymentUseCase: GetPartialPaymentUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Stays null until the first combined value, which is why navigateToLocal does nothing before
     * then.
     */
    val viewState = MutableLiveData<NounDetailsViewState>()
    val exit = SingleLiveEvent<Unit>()

    init {
        viewModelScope.launch {
            // An empty result means the noun is not stored, so the sheet closes without anything
            // being observed.
            if (withContext(dispatchers.io) { nounDao.getNounSync(nounId) }.isEmpty()) {
                exit.call()
            } else {
                // The noun is wrapped in some because the state keeps it as an optional value.
                combine(nounDao.observeNoun(nounId), observeAllConversationsAbilitiesUseCase.observe()) { noun, abilities ->
                    NounDetailsViewState(noun.some(), abilities, localNavigationData(noun))
                }.observeWithViewModel(this@NounDetailsViewModel, dispatchers) { viewState.value = it }
            }
        }
    }

    /** Hands the place the noun opens to [navigate]; nothing happens before the noun is loaded. */
    fun navigateToLocal(navigate: (LocalNavigationData) -> Unit) {
        viewState.value?.let { navigate(it.localNavigation) }
    }

    /**
     * The kinds are tested in order: transaction, account, payment. A matching kind whose record
     * is gone, or an unknown kind, falls through to the unit target, so the result is never null.
     * For example, an account noun whose account is no longer stored gives the unit target.
     */
    private suspend fun localNavigationData(noun: Noun): LocalNavigationData = when {
        // A transaction target carries both the account id and the transaction id.
        NounInfoCreator.isWelnemexTransaction(noun) ->
            transactionDao.readTransaction(TransactionId(noun.referenceId)).orNull()
                ?.let { (it.accountId to it.id).LocalNavigationData_transactionIdData() }
        NounInfoCreator.isWelnemexAccount(noun) ->
            getAccountUseCase.run(AccountId(noun.referenceId))?.id?.LocalNavigationData_accountId()
        NounInfoCreator.isWelnemexPayment(noun) ->
            getPartialPaymentUseCase.run(PaymentId(noun.referenceId))?.LocalNavigationData_partialPayment()
        else -> null
    } ?: Unit.LocalNavigationData_unit()
}
