package com.welnemex.android.common.ui.dialog

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import javax.inject.Inject

/** Builds the shared dialogs that hosts show by class: progress and confirmation. */
class DialogFragmentFactory @Inject constructor() : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        to(ProgressDialogFragment::class.java) { ProgressDialogFragment() },
        to(ViewStateConfirmationDialogFragment::class.java) { ViewStateConfirmationDialogFragment() },
    )
}
