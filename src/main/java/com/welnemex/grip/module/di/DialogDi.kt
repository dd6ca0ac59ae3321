/*
 * Wires the conversation dialogs: a bottom-sheet fragment factory built from four view model
 * factories, and the view model factory of the "ask us about this" dialog. Both bindings are
 * unscoped. The ask-us factory is reached through a Provider in its fragment factory, so it is
 * built only when that dialog is created.
 */
package com.welnemex.grip.module.di

import android.app.Application
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.conversations.noun.AskUsAboutThisNounViewModelFactory
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.android.conversations.noun.NounDetailsViewModelFactory
import com.welnemex.android.conversations.noun.account.AccountNounSearchViewModelFactory
import com.welnemex.android.conversations.noun.payment.PaymentNounViewModelFactory
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class DialogDi {

    /**
     * BottomSheetDialogFragmentFactory sits in this same package. Each of its four view model
     * factories must itself be bound in the session graph.
     */
    @Provides
    fun bottomSheetDialogFragmentFactory(
        paymentNounViewModelFactory: PaymentNounViewModelFactory,
        accountNounSearchViewModelFactory: AccountNounSearchViewModelFactory,
        transactionNounSearchViewModelFactory: TransactionNounSearchViewModelFactory,
        nounDetailsViewModelFactory: NounDetailsViewModelFactory,
    ): BottomSheetDialogFragmentFactory = BottomSheetDialogFragmentFactory(
        paymentNounViewModelFactory,
        accountNounSearchViewModelFactory,
        transactionNounSearchViewModelFactory,
        nounDetailsViewModelFactory,
    )

    /**
     * Takes eleven dependencies, and the plain Application rather than the qualified context.
     * Because it is unscoped, each Provider.get() from the dialog's fragment factory builds a new
     * view model factory.
     */
    @Provides
    fun askUsAboutThisNounViewModelFactory(
        getConversationsUseCase: GetConversationsUseCase,
        addAttachableUseCase: AddAttachableUseCase,
        createNewConversationUseCase: CreateNewConversationUseCase,
        transactionDao: TransactionDao,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        getAccountUseCase: GetAccountUseCase,
        getPartialPaymentUseCase: GetPartialPaymentUseCase,
        getPayeeUseCase: GetPayeeUseCase,
        getDateModelPaymentsConfigurationUseCase: GetDateModelPaymentsConfigurationUseCase,
        dispatchers: DispatcherProvider,
        application: Application,
    ): AskUsAboutThisNounViewModelFactory = AskUsAboutThisNounViewModelFactory(
        getConversationsUseCase,
        addAttachableUseCase,
        createNewConversationUseCase,
        transactionDao,
        requirePrimaryInstitutionUseCase,
        getAccountUseCase,
        getPartialPaymentUseCase,
        getPayeeUseCase,
        getDateModelPaymentsConfigurationUseCase,
        dispatchers,
        application,
    )
}
