package com.welnemex.grip.module.di

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.conversations.noun.AskUsAboutThisNounDialogFragment
import com.welnemex.android.conversations.noun.AskUsAboutThisNounViewModelFactory
import javax.inject.Inject

/** Builds the "ask us about this" dialog (an account, transaction or payment) with its view model factory. */
class AskUsAboutThisNounDialogFragmentFactory @Inject constructor(
    private val viewModelFactory: AskUsAboutThisNounViewModelFactory,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        to(AskUsAboutThisNounDialogFragment::class.java) { AskUsAboutThisNounDialogFragment(viewModelFactory) },
    )
}
