/*
 * Maps each user-screen fragment class to a builder that passes in its dependencies, so the host's
 * fragment factory can create these fragments even though their constructors take arguments.
 */
package com.welnemex.android.user.view

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.presentation.EditPreferredNameViewModel

/** The [FeatureFragmentFactory] of the user screens. */
class UserFragmentFactory(
    private val userProfileUtil: UserProfileUtil,
    private val switchUserBottomSheetViewModelFactory: () -> SwitchUserBottomSheetViewModel.Factory,
    private val editPreferredNameViewModelFactory: () -> EditPreferredNameViewModel.Factory,
) : FeatureFragmentFactory {

    /**
     * This is a getter, so each read builds a new list. The view model factories are obtained from
     * their providers only when a fragment is actually created.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            EditPreferredNameFragment::class.java to {
                EditPreferredNameFragment(editPreferredNameViewModelFactory())
            },
            SwitchUserBottomSheetFragment::class.java to {
                SwitchUserBottomSheetFragment(userProfileUtil, switchUserBottomSheetViewModelFactory())
            },
        )
}
