/*
 * Supplies construction lambdas for the four account-recovery fragments, each keyed by its class
 * through to(), so each one can be built with its constructor dependencies.
 */
package com.welnemex.grip.user.recovery

import androidx.fragment.app.Fragment
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.login.SignInViewModelFactory

class RecoveryFragmentFactory(
    signInViewModelFactory: () -> SignInViewModelFactory,
    nuDetectManager: NuDetectManager,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<Fragment>> = listOf(
        to(RecoveryLookupByUsernameFragment::class.java) {
            RecoveryLookupByUsernameFragment(signInViewModelFactory, nuDetectManager)
        },
        to(RecoveryMagicLinkChannelSelectionFragment::class.java) {
            RecoveryMagicLinkChannelSelectionFragment(signInViewModelFactory)
        },
        to(RecoveryMagicLinkSentFragment::class.java) {
            RecoveryMagicLinkSentFragment(signInViewModelFactory)
        },
        to(RecoveryMagicLinkVerifyFragment::class.java) {
            RecoveryMagicLinkVerifyFragment(signInViewModelFactory)
        },
    )
}
