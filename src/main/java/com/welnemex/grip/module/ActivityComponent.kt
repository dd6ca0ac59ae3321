/*
 * Declares the per-activity Dagger subcomponent. Its properties are entry points: the activity
 * pulls factories, navigators and utilities from them. Fragments get their injection from the
 * child FragmentComponent.
 */
package com.welnemex.grip.module

import com.welnemex.android.common.ui.fragmentfactory.WelnemexMobileFragmentFactory
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.grip.appreview.AppReviewViewModel
import com.welnemex.grip.institution.cardselection.InstitutionLinkCardSelectionViewModel
import com.welnemex.grip.login.SignInViewModelFactory
import com.welnemex.grip.navigation.drawer.NavigationDrawerViewModel
import com.welnemex.grip.signin.SignInFragmentFactory
import com.welnemex.grip.signout.SignOutViewModel
import dagger.Subcomponent

/**
 * Graph of one activity, a child of the user's session graph.
 */
@Subcomponent
interface ActivityComponent {

    val welnemexMobileFragmentFactory: WelnemexMobileFragmentFactory

    val deepLinkNavigator: DeepLinkNavigator

    val navigationDrawerViewModelFactory: NavigationDrawerViewModel.Factory

    val signInViewModelFactory: SignInViewModelFactory

    val signInFragmentFactory: SignInFragmentFactory

    val userProfileUtil: UserProfileUtil

    val signOutViewModelFactory: SignOutViewModel.Factory

    val institutionLinkCardSelectionViewModelFactory: InstitutionLinkCardSelectionViewModel.Factory

    val appReviewViewModelFactory: AppReviewViewModel.Factory

    /**
     * Creates the fragment-level child graph, which also sees every binding of this activity
     * graph.
     */
    fun fragmentComponent(): FragmentComponent

    /**
     * The builder takes no arguments, so this graph adds no per-activity instances of its own
     * beyond its modules.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): ActivityComponent
    }
}
