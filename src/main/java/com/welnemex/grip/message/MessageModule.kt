/*
 * Dagger module that builds four view-model factories for the conversation noun screens by passing
 * injected use cases, DAOs and a DispatcherProvider straight into each factory constructor. None
 * of the provider methods holds state or adds logic. None is scoped, so Dagger calls a method each
 * time its factory type is requested. The transaction, account and payment search factories share
 * the same get, add and remove attachable use cases. The noun details factory instead reads
 * through NounDao and TransactionDao.
 */
package com.welnemex.grip.message

import android.app.Application

import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.conversations.noun.NounDetailsViewModelFactory
import com.welnemex.android.conversations.noun.account.AccountNounSearchViewModelFactory
import com.welnemex.android.conversations.noun.payment.ObserveDisplayPaymentNounsUseCase
import com.welnemex.android.conversations.noun.payment.PaymentNounViewModelFactory
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModelFactory
import com.welnemex.android.database.conversation.NounDao
import com.welnemex.android.institution.usecase.ObserveAllConversationsAbilitiesUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase

import dagger.Module
import dagger.Provides

/**
 * The class has no constructor parameters or fields, so every binding depends only on its method's
 * arguments.
 */
@Module
class MessageModule {

    /**
     * Transaction search takes the widest set of inputs: paged transaction queries, the account
     * threshold check, enabled accounts, the primary institution, transaction sync and a
     * has-transactions check. All ten are passed through in parameter order.
     */
    @Provides
    fun provideTransactionNounSearchViewModelFactory(
        getAttachablesUseCase: GetAttachablesUseCase,
        addAttachableUseCase: AddAttachableUseCase,
        removeAttachableUseCase: RemoveAttachableUseCase,
        observePagedTransactionQueryUseCase: ObservePagedTransactionQueryUseCase,
        isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
        observeDoAccountsHaveTransactionsUseCase: ObserveDoAccountsHaveTransactionsUseCase,
        dispatchers: DispatcherProvider
    ): TransactionNounSearchViewModelFactory =
        TransactionNounSearchViewModelFactory(
            getAttachablesUseCase,
            addAttachableUseCase,
            removeAttachableUseCase,
            observePagedTransactionQueryUseCase,
            isUserOverAccountThresholdUseCase,
            observeEnabledDisplayAccountsUseCase,
            observePrimaryInstitutionUseCase,
            syncAccountsTransactionsUseCase,
            observeDoAccountsHaveTransactionsUseCase,
            dispatchers
        )

    /**
     * Unlike the transaction factory, this one also takes the Application and a SyncStatusModel,
     * and has no transaction query or sync use case. Arguments keep their parameter order.
     */
    @Provides
    fun provideAccountNounSearchViewModelFactory(
        application: Application,
        getAttachablesUseCase: GetAttachablesUseCase,
        addAttachableUseCase: AddAttachableUseCase,
        removeAttachableUseCase: RemoveAttachableUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
        syncStatusModel: SyncStatusModel,
        dispatchers: DispatcherProvider
    ): AccountNounSearchViewModelFactory =
        AccountNounSearchViewModelFactory(
            application,
            getAttachablesUseCase,
            addAttachableUseCase,
            removeAttachableUseCase,
            observePrimaryInstitutionUseCase,
            observeEnabledDisplayAccountsUseCase,
            syncStatusModel,
            dispatchers
        )

    /**
     * Payment nouns come only from ObserveDisplayPaymentNounsUseCase, alongside the Application,
     * the shared attachable use cases and the dispatchers.
     */
    @Provides
    fun providePaymentNounViewModelFactory(
        application: Application,
        getAttachablesUseCase: GetAttachablesUseCase,
        addAttachableUseCase: AddAttachableUseCase,
        removeAttachableUseCase: RemoveAttachableUseCase,
        observeDisplayPaymentNounsUseCase: ObserveDisplayPaymentNounsUseCase,
        dispatchers: DispatcherProvider
    ): PaymentNounViewModelFactory =
        PaymentNounViewModelFactory(
            application,
            getAttachablesUseCase,
            addAttachableUseCase,
            removeAttachableUseCase,
            observeDisplayPaymentNounsUseCase,
            dispatchers
        )

    /**
     * The constructor receives the abilities use case second, right after NounDao, which differs
     * from this method's parameter order. Because all six argument types differ, a swapped
     * position fails to compile instead of miswiring. The name lacks the provide prefix used
     * above, which Dagger ignores because only the annotation and return type matter.
     */
    @Provides
    fun nounDetailsViewModelFactory(
        nounDao: NounDao,
        transactionDao: TransactionDao,
        getAccountUseCase: GetAccountUseCase,
        getPartialPaymentUseCase: GetPartialPaymentUseCase,
        observeAllConversationsAbilitiesUseCase: ObserveAllConversationsAbilitiesUseCase,
        dispatchers: DispatcherProvider
    ): NounDetailsViewModelFactory =
        NounDetailsViewModelFactory(
            nounDao,
            observeAllConversationsAbilitiesUseCase,
            transactionDao,
            getAccountUseCase,
            getPartialPaymentUseCase,
            dispatchers
        )
}
