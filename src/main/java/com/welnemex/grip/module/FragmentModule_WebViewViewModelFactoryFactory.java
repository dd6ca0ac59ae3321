/*
 * Supplies WebViewViewModel.Factory objects by resolving four dependencies and passing them to
 * FragmentModule.webViewViewModelFactory: a JWT use case, a time-based passcode configuration use
 * case, a passcode generator and dispatchers. The class holds only the module and the providers.
 * Every get() resolves all four providers again and calls the module method once, so it returns a
 * new result each time and caches nothing.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.grip.webview.GetJwtUseCase;
import com.welnemex.grip.webview.GetTimeBasedPasscodeConfigurationUseCase;
import com.welnemex.grip.webview.WebViewViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_WebViewViewModelFactoryFactory implements Factory<WebViewViewModel.Factory> {
  private final FragmentModule module;

  private final Provider<GetJwtUseCase> getJwtUseCaseProvider;

  private final Provider<GetTimeBasedPasscodeConfigurationUseCase> getTimeBasedPasscodeConfigurationUseCaseProvider;

  private final Provider<TimeBasedPasscodeGenerator> timeBasedPasscodeGeneratorProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Only stores the references; no provider is called here, so no dependency is created until
   * get().
   */
  public FragmentModule_WebViewViewModelFactoryFactory(FragmentModule module,
      Provider<GetJwtUseCase> getJwtUseCaseProvider,
      Provider<GetTimeBasedPasscodeConfigurationUseCase> getTimeBasedPasscodeConfigurationUseCaseProvider,
      Provider<TimeBasedPasscodeGenerator> timeBasedPasscodeGeneratorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.getJwtUseCaseProvider = getJwtUseCaseProvider;
    this.getTimeBasedPasscodeConfigurationUseCaseProvider = getTimeBasedPasscodeConfigurationUseCaseProvider;
    this.timeBasedPasscodeGeneratorProvider = timeBasedPasscodeGeneratorProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public WebViewViewModel.Factory get() {
    // Java evaluates the arguments left to right, so the providers are resolved in the order
    // listed, JWT use case first and dispatchers last. An exception from any of them stops the
    // call before the module method runs.
    return webViewViewModelFactory(module, getJwtUseCaseProvider.get(), getTimeBasedPasscodeConfigurationUseCaseProvider.get(), timeBasedPasscodeGeneratorProvider.get(), dispatchersProvider.get());
  }

  public static FragmentModule_WebViewViewModelFactoryFactory create(FragmentModule module,
      Provider<GetJwtUseCase> getJwtUseCaseProvider,
      Provider<GetTimeBasedPasscodeConfigurationUseCase> getTimeBasedPasscodeConfigurationUseCaseProvider,
      Provider<TimeBasedPasscodeGenerator> timeBasedPasscodeGeneratorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new FragmentModule_WebViewViewModelFactoryFactory(module, getJwtUseCaseProvider, getTimeBasedPasscodeConfigurationUseCaseProvider, timeBasedPasscodeGeneratorProvider, dispatchersProvider);
  }

  /**
   * Only the returned factory is null-checked; the four arguments reach the module method exactly
   * as the caller supplied them.
   */
  public static WebViewViewModel.Factory webViewViewModelFactory(FragmentModule instance,
      GetJwtUseCase getJwtUseCase,
      GetTimeBasedPasscodeConfigurationUseCase getTimeBasedPasscodeConfigurationUseCase,
      TimeBasedPasscodeGenerator timeBasedPasscodeGenerator, DispatcherProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.webViewViewModelFactory(getJwtUseCase, getTimeBasedPasscodeConfigurationUseCase, timeBasedPasscodeGenerator, dispatchers));
  }
}
