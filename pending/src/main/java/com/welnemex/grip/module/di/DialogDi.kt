package com.welnemex.grip.module.di

import com.welnemex.android.conversations.noun.NounDetailsViewModelFactory
import com.welnemex.android.conversations.noun.account.AccountNounSearchViewModelFactory
import com.welnemex.android.conversations.noun.payment.PaymentNounViewModelFactory
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class DialogDi {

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
}
