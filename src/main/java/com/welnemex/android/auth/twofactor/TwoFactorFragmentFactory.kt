/*
 * Maps each two-factor fragment class to a builder that constructs the fragment with its
 * view-model factory, for use through FeatureFragmentFactory. Factories are injected as functions,
 * so a factory is obtained only when a fragment is actually built, not when this class is created.
 */
package com.welnemex.android.auth.twofactor

import androidx.fragment.app.Fragment
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyDeliveryMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEmailEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEnrolledAuthMethodSelectionViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorExternalAuthenticatorViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorIntroViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSetupMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSymantecEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorVerificationViewModel
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory

/**
 * Each parameter is a provider lambda that is invoked only inside the builders below. Constructing
 * this class calls none of them.
 */
class TwoFactorFragmentFactory(
    private val emailEnrollmentFactory: () -> TwoFactorEmailEnrollmentViewModel.Factory,
    private val phoneEnrollmentFactory: () -> TwoFactorPhoneEnrollmentViewModel.Factory,
    private val phoneEnrollmentDeliveryFactory: () -> TwoFactorPhoneEnrollmentDeliveryViewModel.Factory,
    private val introFactory: () -> TwoFactorIntroViewModel.Factory,
    private val authyEnrollmentFactory: () -> TwoFactorAuthyEnrollmentViewModel.Factory,
    private val authyDeliveryMethodsFactory: () -> TwoFactorAuthyDeliveryMethodsViewModel.Factory,
    private val externalAuthFactory: () -> TwoFactorExternalAuthenticatorViewModel.Factory,
    private val setupMethodsFactory: () -> TwoFactorSetupMethodsViewModel.Factory,
    private val verificationFactory: () -> TwoFactorVerificationViewModel.Factory,
    private val enrolledAuthMethodsFactory: () -> TwoFactorEnrolledAuthMethodSelectionViewModel.Factory,
    private val symantecEnrollmentFactory: () -> TwoFactorSymantecEnrollmentViewModel.Factory,
) : FeatureFragmentFactory {

    /**
     * This is a getter, so every read builds a new list of eleven class-to-builder entries.
     * Nothing is cached between reads.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            to(TwoFactorEmailEnrollmentFragment::class.java) {
                // Each builder calls its provider once per fragment it creates. Two instances of a
                // fragment share a factory object only if the provider returns the same one.
                TwoFactorEmailEnrollmentFragment(emailEnrollmentFactory())
            },
            to(TwoFactorPhoneEnrollmentFragment::class.java) {
                TwoFactorPhoneEnrollmentFragment(phoneEnrollmentFactory())
            },
            to(TwoFactorPhoneEnrollmentDeliveryFragment::class.java) {
                TwoFactorPhoneEnrollmentDeliveryFragment(phoneEnrollmentDeliveryFactory())
            },
            to(TwoFactorIntroFragment::class.java) {
                TwoFactorIntroFragment(introFactory())
            },
            to(TwoFactorSetupMethodsFragment::class.java) {
                TwoFactorSetupMethodsFragment(setupMethodsFactory())
            },
            to(TwoFactorAuthyEnrollmentFragment::class.java) {
                TwoFactorAuthyEnrollmentFragment(authyEnrollmentFactory())
            },
            to(TwoFactorAuthyDeliveryMethodsFragment::class.java) {
                TwoFactorAuthyDeliveryMethodsFragment(authyDeliveryMethodsFactory())
            },
            to(TwoFactorExternalAuthenticatorVerificationFragment::class.java) {
                // This is the only entry whose fragment and view-model names differ: the
                // verification fragment takes the external authenticator factory.
                TwoFactorExternalAuthenticatorVerificationFragment(externalAuthFactory())
            },
            to(TwoFactorVerificationFragment::class.java) {
                TwoFactorVerificationFragment(verificationFactory())
            },
            to(TwoFactorEnrolledAuthMethodSelectionFragment::class.java) {
                TwoFactorEnrolledAuthMethodSelectionFragment(enrolledAuthMethodsFactory())
            },
            to(TwoFactorSymantecEnrollmentFragment::class.java) {
                // A new fragment needs both a constructor provider and an entry here. A class with
                // no entry is never built by this factory.
                TwoFactorSymantecEnrollmentFragment(symantecEnrollmentFactory())
            }
        )

}
