/*
 * Registers how four bottom-sheet dialog fragments from the conversations noun screens are built,
 * so that each one receives its view-model factory through its constructor. The four view-model
 * factories arrive as constructor parameters, and only the lambdas in classToFragmentPairs capture
 * them. Each entry pairs a fragment's Class with the lambda that builds it, and the list is
 * exposed through the FeatureFragmentFactory contract.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.conversations.noun.NounDetailsDialogFragment
import com.welnemex.android.conversations.noun.NounDetailsViewModelFactory
import com.welnemex.android.conversations.noun.account.AccountNounSearchDialogFragment
import com.welnemex.android.conversations.noun.account.AccountNounSearchViewModelFactory
import com.welnemex.android.conversations.noun.payment.PaymentNounDialogFragment
import com.welnemex.android.conversations.noun.payment.PaymentNounViewModelFactory
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchDialogFragment
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetDialogFragmentFactory(
    paymentNounViewModelFactory: PaymentNounViewModelFactory,
    accountNounSearchViewModelFactory: AccountNounSearchViewModelFactory,
    transactionNounSearchViewModelFactory: TransactionNounSearchViewModelFactory,
    nounDetailsViewModelFactory: NounDetailsViewModelFactory,
) : FeatureFragmentFactory {
    /**
     * The list is built once, when this factory is constructed. Each lambda calls a constructor,
     * so every invocation yields a new fragment, and all of them share the same injected
     * view-model factory. To add a fragment, add both its class key and its lambda here.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<BottomSheetDialogFragment>> = listOf(
        PaymentNounDialogFragment::class.java to { PaymentNounDialogFragment(paymentNounViewModelFactory) },
        AccountNounSearchDialogFragment::class.java to {
            AccountNounSearchDialogFragment(accountNounSearchViewModelFactory)
        },
        TransactionNounSearchDialogFragment::class.java to {
            TransactionNounSearchDialogFragment(transactionNounSearchViewModelFactory)
        },
        NounDetailsDialogFragment::class.java to {
            NounDetailsDialogFragment(nounDetailsViewModelFactory)
        }
    )
}
