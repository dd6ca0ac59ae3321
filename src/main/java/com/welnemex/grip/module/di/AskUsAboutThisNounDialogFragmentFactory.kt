package com.welnemex.grip.module.di

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.conversations.noun.AskUsAboutThisNounDialogFragment
import com.welnemex.android.conversations.noun.AskUsAboutThisNounViewModelFactory
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the "ask us about this" dialog (an account, transaction or payment) with its view model
 * factory, made only when the dialog is: it needs a signed-in user, the app's other screens don't.
 */
class AskUsAboutThisNounDialogFragmentFactory @Inject constructor(
    private val viewModelFactory: Provider<AskUsAboutThisNounViewModelFactory>,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        to(AskUsAboutThisNounDialogFragment::class.java) { AskUsAboutThisNounDialogFragment(viewModelFactory.get()) },
    )
}
