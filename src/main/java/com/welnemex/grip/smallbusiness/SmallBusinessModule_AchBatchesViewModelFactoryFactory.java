/*
 * Supplies an AchBatchesViewModel.Factory to Dagger by delegating to
 * SmallBusinessModule.achBatchesViewModelFactory. The instance stores the module and five
 * Providers: the application, the two ACH batch lookup use cases, the initiate use case and the
 * dispatchers. Each get() call resolves them in that order and passes them to the static helper.
 * The helper rejects a null module result, and no result is cached between calls.
 */
package com.welnemex.grip.smallbusiness;

import com.welnemex.android.ach.usecase.GetAchBatchUseCase;
import com.welnemex.android.ach.usecase.GetAchBatchesUseCase;
import com.welnemex.android.ach.usecase.InitiateAchBatchUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.grip.GripApplication;
import com.welnemex.grip.smallbusiness.achbatch.AchBatchesViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmallBusinessModule_AchBatchesViewModelFactoryFactory implements Factory<AchBatchesViewModel.Factory> {
  /**
   * Kept on the instance because achBatchesViewModelFactory is an instance method of the module.
   */
  private final SmallBusinessModule module;

  /**
   * The application object is resolved like any other dependency, at get() time, and passed as the
   * first argument to the module method.
   */
  private final Provider<GripApplication> applicationProvider;

  private final Provider<GetAchBatchesUseCase> getAchBatchesUseCaseProvider;

  private final Provider<GetAchBatchUseCase> getAchBatchUseCaseProvider;

  private final Provider<InitiateAchBatchUseCase> initiateAchBatchUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public SmallBusinessModule_AchBatchesViewModelFactoryFactory(SmallBusinessModule module,
      Provider<GripApplication> applicationProvider,
      Provider<GetAchBatchesUseCase> getAchBatchesUseCaseProvider,
      Provider<GetAchBatchUseCase> getAchBatchUseCaseProvider,
      Provider<InitiateAchBatchUseCase> initiateAchBatchUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Only stores the references; no provider is called until get().
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.getAchBatchesUseCaseProvider = getAchBatchesUseCaseProvider;
    this.getAchBatchUseCaseProvider = getAchBatchUseCaseProvider;
    this.initiateAchBatchUseCaseProvider = initiateAchBatchUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Every call resolves all five providers and runs the module method again. If a provider throws,
   * the providers after it are not called and the module method is skipped.
   */
  @Override
  public AchBatchesViewModel.Factory get() {
    return achBatchesViewModelFactory(module, applicationProvider.get(), getAchBatchesUseCaseProvider.get(), getAchBatchUseCaseProvider.get(), initiateAchBatchUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Builds the same object as the public constructor and takes the arguments in the same order.
   */
  public static SmallBusinessModule_AchBatchesViewModelFactoryFactory create(
      SmallBusinessModule module, Provider<GripApplication> applicationProvider,
      Provider<GetAchBatchesUseCase> getAchBatchesUseCaseProvider,
      Provider<GetAchBatchUseCase> getAchBatchUseCaseProvider,
      Provider<InitiateAchBatchUseCase> initiateAchBatchUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SmallBusinessModule_AchBatchesViewModelFactoryFactory(module, applicationProvider, getAchBatchesUseCaseProvider, getAchBatchUseCaseProvider, initiateAchBatchUseCaseProvider, dispatchersProvider);
  }

  /**
   * Can be called directly with resolved instances in place of Providers.
   */
  public static AchBatchesViewModel.Factory achBatchesViewModelFactory(SmallBusinessModule instance,
      GripApplication application, GetAchBatchesUseCase getAchBatchesUseCase,
      GetAchBatchUseCase getAchBatchUseCase, InitiateAchBatchUseCase initiateAchBatchUseCase,
      DispatcherProvider dispatcherProvider) {
    // Fails with an exception instead of returning null when the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.achBatchesViewModelFactory(application, getAchBatchesUseCase, getAchBatchUseCase, initiateAchBatchUseCase, dispatcherProvider));
  }
}
