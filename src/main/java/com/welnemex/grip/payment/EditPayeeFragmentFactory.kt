package com.welnemex.grip.payment

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.payee.presentation.EditPayeeViewModel
import com.welnemex.android.utils.GripBus

/** Builds the edit payee screen with a view model factory fetched when the screen is built. */
class EditPayeeFragmentFactory(
    private val bus: GripBus,
    editPayeeViewModelFactory: () -> EditPayeeViewModel.Factory,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        EditPayeeFragment::class.java to { EditPayeeFragment(editPayeeViewModelFactory(), bus) },
    )
}
