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
 * Each argument is a provider lambda, not a factory. It is only invoked inside a fragment's
 * builder, so building the list creates no ViewModel factories.
 */
class TwoFactorFragmentFactory(
    private val emailEnrollmentViewModelFactory: () -> TwoFactorEmailEnrollmentViewModel.Factory,
    private val phoneEnrollmentViewModelFactory: () -> TwoFactorPhoneEnrollmentViewModel.Factory,
    private val phoneEnrollmentDeliveryViewModelFactory: () -> TwoFactorPhoneEnrollmentDeliveryViewModel.Factory,
    private val introViewModelFactory: () -> TwoFactorIntroViewModel.Factory,
    private val authyEnrollmentViewModelFactory: () -> TwoFactorAuthyEnrollmentViewModel.Factory,
    private val authyMethodsViewModelFactory: () -> TwoFactorAuthyDeliveryMethodsViewModel.Factory,
    private val externalAuthViewModelFactory: () -> TwoFactorExternalAuthenticatorViewModel.Factory,
    private val setUpMethodsViewModelFactory: () -> TwoFactorSetupMethodsViewModel.Factory,
    private val verificationViewModelFactory: () -> TwoFactorVerificationViewModel.Factory,
    private val enrolledAuthMethodsModelFactory: () -> TwoFactorEnrolledAuthMethodSelectionViewModel.Factory,
    private val symantecEnrollmentViewModelFactory: () -> TwoFactorSymantecEnrollmentViewModel.Factory,
) : FeatureFragmentFactory {

    /**
     * Every fragment here takes its ViewModel factory through its constructor. Each new fragment
     * of this kind needs its own entry in this list. The class key and the fragment built in its
     * lambda must be the same type, or the wrong screen is created.
     */
    override fun getClassToFragmentPairs(): List<ClassToFragmentProvider<*>> {
        return listOf(
            to(TwoFactorEmailEnrollmentFragment::class.java) {
                TwoFactorEmailEnrollmentFragment(emailEnrollmentViewModelFactory())
            },
            to(TwoFactorPhoneEnrollmentFragment::class.java) {
                TwoFactorPhoneEnrollmentFragment(phoneEnrollmentViewModelFactory())
            },
            to(TwoFactorPhoneEnrollmentDeliveryFragment::class.java) {
                TwoFactorPhoneEnrollmentDeliveryFragment(phoneEnrollmentDeliveryViewModelFactory())
            },
            to(TwoFactorIntroFragment::class.java) {
                TwoFactorIntroFragment(introViewModelFactory())
            },
            to(TwoFactorSetupMethodsFragment::class.java) {
                TwoFactorSetupMethodsFragment(setUpMethodsViewModelFactory())
            },
            to(TwoFactorAuthyEnrollmentFragment::class.java) {
                TwoFactorAuthyEnrollmentFragment(authyEnrollmentViewModelFactory())
            },
            to(TwoFactorAuthyDeliveryMethodsFragment::class.java) {
                TwoFactorAuthyDeliveryMethodsFragment(authyMethodsViewModelFactory())
            },
            to(TwoFactorExternalAuthenticatorVerificationFragment::class.java) {
                TwoFactorExternalAuthenticatorVerificationFragment(externalAuthViewModelFactory())
            },
            to(TwoFactorVerificationFragment::class.java) {
                TwoFactorVerificationFragment(verificationViewModelFactory())
            },
            to(TwoFactorEnrolledAuthMethodSelectionFragment::class.java) {
                TwoFactorEnrolledAuthMethodSelectionFragment(enrolledAuthMethodsModelFactory())
            },
            to(TwoFactorSymantecEnrollmentFragment::class.java) {
                TwoFactorSymantecEnrollmentFragment(symantecEnrollmentViewModelFactory())
            }
        )
    }

}
