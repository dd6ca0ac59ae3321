/*
 * Provides the two-factor TwoFactorFragmentFactory to a Dagger graph through TwoFactorDi. Unlike
 * the ViewModel factory bindings beside it, get() never calls any of its eleven Providers. It
 * passes the Provider objects themselves to the module, so each ViewModel Factory is obtained only
 * if and when the receiving code asks for it. The static twoFactorFragmentFactory lets a caller
 * that holds the Providers build the result directly, and it rejects a null return from the
 * module. No result is cached, so each get() calls the module again with the same eleven Provider
 * references.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.auth.twofactor.TwoFactorFragmentFactory;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyDeliveryMethodsViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyEnrollmentViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEmailEnrollmentViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEnrolledAuthMethodSelectionViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorExternalAuthenticatorViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorIntroViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSetupMethodsViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSymantecEnrollmentViewModel;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorVerificationViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TwoFactorDi_TwoFactorFragmentFactoryFactory implements Factory<TwoFactorFragmentFactory> {
  /**
   * Its twoFactorFragmentFactory instance method builds the result on every get().
   */
  private final TwoFactorDi module;

  /**
   * Each field is a Provider of a ViewModel Factory rather than the Factory itself. These are
   * forwarded untouched, so every get() hands the module the same Provider instances stored by the
   * constructor.
   */
  private final Provider<TwoFactorEmailEnrollmentViewModel.Factory> emailEnrollmentViewModelFactoryProvider;

  private final Provider<TwoFactorPhoneEnrollmentViewModel.Factory> phoneEnrollmentViewModelFactoryProvider;

  /**
   * Has the same type that TwoFactorDi_EnrollPhoneDeliveryMethodViewModelFactoryFactory in this
   * package produces.
   */
  private final Provider<TwoFactorPhoneEnrollmentDeliveryViewModel.Factory> phoneEnrollmentDeliveryViewModelFactoryProvider;

  private final Provider<TwoFactorIntroViewModel.Factory> introViewModelFactoryProvider;

  private final Provider<TwoFactorAuthyEnrollmentViewModel.Factory> authyEnrollmentViewModelFactoryProvider;

  private final Provider<TwoFactorAuthyDeliveryMethodsViewModel.Factory> authyDeliveryMethodsViewModelFactoryProvider;

  /**
   * Has the same type that TwoFactorDi_ExternalAuthEnrollmentViewModelFactoryFactory in this
   * package produces.
   */
  private final Provider<TwoFactorExternalAuthenticatorViewModel.Factory> externalAuthViewModelFactoryProvider;

  private final Provider<TwoFactorSetupMethodsViewModel.Factory> setupMethodsViewModelFactoryProvider;

  private final Provider<TwoFactorVerificationViewModel.Factory> verificationViewModelFactoryProvider;

  private final Provider<TwoFactorEnrolledAuthMethodSelectionViewModel.Factory> enrolledAuthMethodsModelFactoryProvider;

  private final Provider<TwoFactorSymantecEnrollmentViewModel.Factory> symantecEnrollmentModelFactoryProvider;

  /**
   * Stores the module and eleven Providers without null checks or calls. A null Provider is not
   * detected here or in get(); it passes straight through to the module.
   */
  public TwoFactorDi_TwoFactorFragmentFactoryFactory(TwoFactorDi module,
      Provider<TwoFactorEmailEnrollmentViewModel.Factory> emailEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorPhoneEnrollmentViewModel.Factory> phoneEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorPhoneEnrollmentDeliveryViewModel.Factory> phoneEnrollmentDeliveryViewModelFactoryProvider,
      Provider<TwoFactorIntroViewModel.Factory> introViewModelFactoryProvider,
      Provider<TwoFactorAuthyEnrollmentViewModel.Factory> authyEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorAuthyDeliveryMethodsViewModel.Factory> authyDeliveryMethodsViewModelFactoryProvider,
      Provider<TwoFactorExternalAuthenticatorViewModel.Factory> externalAuthViewModelFactoryProvider,
      Provider<TwoFactorSetupMethodsViewModel.Factory> setupMethodsViewModelFactoryProvider,
      Provider<TwoFactorVerificationViewModel.Factory> verificationViewModelFactoryProvider,
      Provider<TwoFactorEnrolledAuthMethodSelectionViewModel.Factory> enrolledAuthMethodsModelFactoryProvider,
      Provider<TwoFactorSymantecEnrollmentViewModel.Factory> symantecEnrollmentModelFactoryProvider) {
    this.module = module;
    this.emailEnrollmentViewModelFactoryProvider = emailEnrollmentViewModelFactoryProvider;
    this.phoneEnrollmentViewModelFactoryProvider = phoneEnrollmentViewModelFactoryProvider;
    this.phoneEnrollmentDeliveryViewModelFactoryProvider = phoneEnrollmentDeliveryViewModelFactoryProvider;
    this.introViewModelFactoryProvider = introViewModelFactoryProvider;
    this.authyEnrollmentViewModelFactoryProvider = authyEnrollmentViewModelFactoryProvider;
    this.authyDeliveryMethodsViewModelFactoryProvider = authyDeliveryMethodsViewModelFactoryProvider;
    this.externalAuthViewModelFactoryProvider = externalAuthViewModelFactoryProvider;
    this.setupMethodsViewModelFactoryProvider = setupMethodsViewModelFactoryProvider;
    this.verificationViewModelFactoryProvider = verificationViewModelFactoryProvider;
    this.enrolledAuthMethodsModelFactoryProvider = enrolledAuthMethodsModelFactoryProvider;
    this.symantecEnrollmentModelFactoryProvider = symantecEnrollmentModelFactoryProvider;
  }

  @Override
  public TwoFactorFragmentFactory get() {
    // No Provider.get() happens here. Building the fragment factory therefore creates no ViewModel
    // Factory and resolves nothing behind one. A Provider that would fail does so only if the
    // fragment factory's code later requests its value. The eleven arguments keep the
    // constructor's order.
    return twoFactorFragmentFactory(module, emailEnrollmentViewModelFactoryProvider, phoneEnrollmentViewModelFactoryProvider, phoneEnrollmentDeliveryViewModelFactoryProvider, introViewModelFactoryProvider, authyEnrollmentViewModelFactoryProvider, authyDeliveryMethodsViewModelFactoryProvider, externalAuthViewModelFactoryProvider, setupMethodsViewModelFactoryProvider, verificationViewModelFactoryProvider, enrolledAuthMethodsModelFactoryProvider, symantecEnrollmentModelFactoryProvider);
  }

  /**
   * Static counterpart of the constructor taking the same twelve arguments in the same order. It
   * adds no checks or caching.
   */
  public static TwoFactorDi_TwoFactorFragmentFactoryFactory create(TwoFactorDi module,
      Provider<TwoFactorEmailEnrollmentViewModel.Factory> emailEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorPhoneEnrollmentViewModel.Factory> phoneEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorPhoneEnrollmentDeliveryViewModel.Factory> phoneEnrollmentDeliveryViewModelFactoryProvider,
      Provider<TwoFactorIntroViewModel.Factory> introViewModelFactoryProvider,
      Provider<TwoFactorAuthyEnrollmentViewModel.Factory> authyEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorAuthyDeliveryMethodsViewModel.Factory> authyDeliveryMethodsViewModelFactoryProvider,
      Provider<TwoFactorExternalAuthenticatorViewModel.Factory> externalAuthViewModelFactoryProvider,
      Provider<TwoFactorSetupMethodsViewModel.Factory> setupMethodsViewModelFactoryProvider,
      Provider<TwoFactorVerificationViewModel.Factory> verificationViewModelFactoryProvider,
      Provider<TwoFactorEnrolledAuthMethodSelectionViewModel.Factory> enrolledAuthMethodsModelFactoryProvider,
      Provider<TwoFactorSymantecEnrollmentViewModel.Factory> symantecEnrollmentModelFactoryProvider) {
    return new TwoFactorDi_TwoFactorFragmentFactoryFactory(module, emailEnrollmentViewModelFactoryProvider, phoneEnrollmentViewModelFactoryProvider, phoneEnrollmentDeliveryViewModelFactoryProvider, introViewModelFactoryProvider, authyEnrollmentViewModelFactoryProvider, authyDeliveryMethodsViewModelFactoryProvider, externalAuthViewModelFactoryProvider, setupMethodsViewModelFactoryProvider, verificationViewModelFactoryProvider, enrolledAuthMethodsModelFactoryProvider, symantecEnrollmentModelFactoryProvider);
  }

  /**
   * Takes Providers rather than resolved Factories, so building the fragment factory this way also
   * defers every ViewModel Factory lookup. The Providers are passed to the module in the order
   * received, so callers must match this parameter order.
   */
  public static TwoFactorFragmentFactory twoFactorFragmentFactory(TwoFactorDi instance,
      Provider<TwoFactorEmailEnrollmentViewModel.Factory> emailEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorPhoneEnrollmentViewModel.Factory> phoneEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorPhoneEnrollmentDeliveryViewModel.Factory> phoneEnrollmentDeliveryViewModelFactoryProvider,
      Provider<TwoFactorIntroViewModel.Factory> introViewModelFactoryProvider,
      Provider<TwoFactorAuthyEnrollmentViewModel.Factory> authyEnrollmentViewModelFactoryProvider,
      Provider<TwoFactorAuthyDeliveryMethodsViewModel.Factory> authyDeliveryMethodsViewModelFactoryProvider,
      Provider<TwoFactorExternalAuthenticatorViewModel.Factory> externalAuthViewModelFactoryProvider,
      Provider<TwoFactorSetupMethodsViewModel.Factory> setupMethodsViewModelFactoryProvider,
      Provider<TwoFactorVerificationViewModel.Factory> verificationViewModelFactoryProvider,
      Provider<TwoFactorEnrolledAuthMethodSelectionViewModel.Factory> enrolledAuthMethodsModelFactoryProvider,
      Provider<TwoFactorSymantecEnrollmentViewModel.Factory> symantecEnrollmentModelFactoryProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null and
    // otherwise returns the fragment factory unchanged. A missing fragment factory is therefore
    // reported here rather than when fragments are later created.
    return Preconditions.checkNotNullFromProvides(instance.twoFactorFragmentFactory(emailEnrollmentViewModelFactoryProvider, phoneEnrollmentViewModelFactoryProvider, phoneEnrollmentDeliveryViewModelFactoryProvider, introViewModelFactoryProvider, authyEnrollmentViewModelFactoryProvider, authyDeliveryMethodsViewModelFactoryProvider, externalAuthViewModelFactoryProvider, setupMethodsViewModelFactoryProvider, verificationViewModelFactoryProvider, enrolledAuthMethodsModelFactoryProvider, symantecEnrollmentModelFactoryProvider));
  }
}
