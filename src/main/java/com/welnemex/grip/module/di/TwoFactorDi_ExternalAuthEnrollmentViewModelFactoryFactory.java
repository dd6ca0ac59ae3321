/*
 * Supplies the external authenticator ViewModel's Factory to a Dagger graph through TwoFactorDi.
 * Five dependencies are held as Providers until get(): the primary institution use case, the
 * sign-in code verification use case, the two-factor enrollments repository, the NuDetectManager
 * and the dispatchers. get() resolves each one and passes all five to the static
 * externalAuthEnrollmentViewModelFactory, which calls the module and rejects a null result. No
 * result is kept, so each get() repeats the lookups and the module call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.auth.fraud.NuDetectManager;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorExternalAuthenticatorViewModel;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository;
import com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TwoFactorDi_ExternalAuthEnrollmentViewModelFactoryFactory implements Factory<TwoFactorExternalAuthenticatorViewModel.Factory> {
  private final TwoFactorDi module;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  /**
   * Carries the SignInTwoFactorCodeVerificationUseCase even though the field is named
   * verifyUseCaseProvider. When editing argument lists, match this one by type rather than by
   * name.
   */
  private final Provider<SignInTwoFactorCodeVerificationUseCase> verifyUseCaseProvider;

  private final Provider<TwoFactorEnrollmentsRepository> enrollmentRepositoryProvider;

  private final Provider<NuDetectManager> nuDetectManagerProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Arguments are stored without null checks. A null Provider surfaces as a NullPointerException
   * only when get() queries it.
   */
  public TwoFactorDi_ExternalAuthEnrollmentViewModelFactoryFactory(TwoFactorDi module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SignInTwoFactorCodeVerificationUseCase> verifyUseCaseProvider,
      Provider<TwoFactorEnrollmentsRepository> enrollmentRepositoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.verifyUseCaseProvider = verifyUseCaseProvider;
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.nuDetectManagerProvider = nuDetectManagerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public TwoFactorExternalAuthenticatorViewModel.Factory get() {
    // Java evaluates these arguments left to right, so the Providers are queried in parameter
    // order. An exception from one stops the remaining lookups and the module call.
    return externalAuthEnrollmentViewModelFactory(module, observePrimaryInstitutionUseCaseProvider.get(), verifyUseCaseProvider.get(), enrollmentRepositoryProvider.get(), nuDetectManagerProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static equivalent of the constructor, same argument order, no extra behaviour.
   */
  public static TwoFactorDi_ExternalAuthEnrollmentViewModelFactoryFactory create(
      TwoFactorDi module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SignInTwoFactorCodeVerificationUseCase> verifyUseCaseProvider,
      Provider<TwoFactorEnrollmentsRepository> enrollmentRepositoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TwoFactorDi_ExternalAuthEnrollmentViewModelFactoryFactory(module, observePrimaryInstitutionUseCaseProvider, verifyUseCaseProvider, enrollmentRepositoryProvider, nuDetectManagerProvider, dispatchersProvider);
  }

  /**
   * Lets a caller holding the five dependencies build the Factory without Providers. Order here
   * must stay aligned with the get() call above.
   */
  public static TwoFactorExternalAuthenticatorViewModel.Factory externalAuthEnrollmentViewModelFactory(
      TwoFactorDi instance, ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      SignInTwoFactorCodeVerificationUseCase verifyUseCase,
      TwoFactorEnrollmentsRepository enrollmentRepository, NuDetectManager nuDetectManager,
      DispatcherProvider dispatchers) {
    // A null returned by the module method is turned into a NullPointerException here; otherwise
    // the value is returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.externalAuthEnrollmentViewModelFactory(observePrimaryInstitutionUseCase, verifyUseCase, enrollmentRepository, nuDetectManager, dispatchers));
  }
}
