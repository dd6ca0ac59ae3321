package com.welnemex.android.payee.view

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.payee.presentation.PayeeCreationPayeeInfoViewModel
import com.welnemex.android.payee.presentation.PayeeCreationTypeSelectionViewModel

/** Builds the screens of adding a payee, each with a view model factory fetched when the screen is built. */
class PayeeFragmentFactory(
    payeeInfoViewModelFactory: () -> PayeeCreationPayeeInfoViewModel.Factory,
    payeeTypeSelectionViewModelFactory: () -> PayeeCreationTypeSelectionViewModel.Factory,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        PayeeCreationTypeSelectionFragment::class.java to { PayeeCreationTypeSelectionFragment(payeeTypeSelectionViewModelFactory()) },
        PayeeCreationPayeeInfoFragment::class.java to { PayeeCreationPayeeInfoFragment(payeeInfoViewModelFactory()) },
    )
}
