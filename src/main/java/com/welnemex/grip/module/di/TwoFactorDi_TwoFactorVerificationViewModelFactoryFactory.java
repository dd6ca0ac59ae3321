/*
 * Builds a TwoFactorVerificationViewModel.Factory on demand. It pulls one value from each of four
 * injected providers and hands them, with the held TwoFactorDi module, to the module's
 * twoFactorVerificationViewModelFactory method. The static create method and the constructor only
 * store the providers, so nothing is resolved until get() runs. The static provision method is the
 * shared path: get() feeds it fresh provider values, and callers that already hold the four
 * dependencies can call it directly. No result is cached, so every get() asks every provider again
 * and calls the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.auth.fraud.NuDetectManager;
import com.welnemex.android.auth.twofactor.presentation.TwoFactorVerificationViewModel;
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository;
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase;
import com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TwoFactorDi_TwoFactorVerificationViewModelFactoryFactory implements Factory<TwoFactorVerificationViewModel.Factory> {
  /**
   * This module does the real construction. It is stored as given and dereferenced only when the
   * static provision method runs.
   */
  private final TwoFactorDi module;

  private final Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider;

  private final Provider<SignInTwoFactorCodeVerificationUseCase> verifyTwoFactorAuthUseCaseProvider;

  private final Provider<TwoFactorEnrollmentsRepository> enrollmentRepositoryProvider;

  private final Provider<NuDetectManager> nuDetectManagerProvider;

  public TwoFactorDi_TwoFactorVerificationViewModelFactoryFactory(TwoFactorDi module,
      Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider,
      Provider<SignInTwoFactorCodeVerificationUseCase> verifyTwoFactorAuthUseCaseProvider,
      Provider<TwoFactorEnrollmentsRepository> enrollmentRepositoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    this.module = module;
    this.sendTwoFactorAuthMethodUseCaseProvider = sendTwoFactorAuthMethodUseCaseProvider;
    this.verifyTwoFactorAuthUseCaseProvider = verifyTwoFactorAuthUseCaseProvider;
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.nuDetectManagerProvider = nuDetectManagerProvider;
  }

  @Override
  public TwoFactorVerificationViewModel.Factory get() {
    // Java evaluates the four provider calls left to right. If one throws, the providers after it
    // are not asked and the module is never called.
    return twoFactorVerificationViewModelFactory(module, sendTwoFactorAuthMethodUseCaseProvider.get(), verifyTwoFactorAuthUseCaseProvider.get(), enrollmentRepositoryProvider.get(), nuDetectManagerProvider.get());
  }

  public static TwoFactorDi_TwoFactorVerificationViewModelFactoryFactory create(TwoFactorDi module,
      Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider,
      Provider<SignInTwoFactorCodeVerificationUseCase> verifyTwoFactorAuthUseCaseProvider,
      Provider<TwoFactorEnrollmentsRepository> enrollmentRepositoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    return new TwoFactorDi_TwoFactorVerificationViewModelFactoryFactory(module, sendTwoFactorAuthMethodUseCaseProvider, verifyTwoFactorAuthUseCaseProvider, enrollmentRepositoryProvider, nuDetectManagerProvider);
  }

  public static TwoFactorVerificationViewModel.Factory twoFactorVerificationViewModelFactory(
      TwoFactorDi instance, SendTwoFactorAuthMethodUseCase sendTwoFactorAuthMethodUseCase,
      SignInTwoFactorCodeVerificationUseCase verifyTwoFactorAuthUseCase,
      TwoFactorEnrollmentsRepository enrollmentRepository, NuDetectManager nuDetectManager) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException
    // here, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.twoFactorVerificationViewModelFactory(sendTwoFactorAuthMethodUseCase, verifyTwoFactorAuthUseCase, enrollmentRepository, nuDetectManager));
  }
}
