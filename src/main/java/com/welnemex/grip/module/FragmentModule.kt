/*
 * Dagger module that gives fragments their view-model factories. Each provider builds a new
 * factory from dependencies the graph supplies. None of the providers is scoped, so every
 * injection gets a fresh factory. The web-view factory is the only one that gathers several
 * collaborators.
 */
package com.welnemex.grip.module

import com.welnemex.android.account.usecase.RenameAccountUseCase
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.account.RenameAccountViewModel
import com.welnemex.grip.travelnotice.presentation.TravelNoticesDateSelectionViewModelFactory
import com.welnemex.grip.webview.GetJwtUseCase
import com.welnemex.grip.webview.GetTimeBasedPasscodeConfigurationUseCase
import com.welnemex.grip.webview.WebViewViewModel
import dagger.Module
import dagger.Provides

@Module
class FragmentModule {
  /**
   * Needs nothing from the graph, so the factory comes from its no-argument constructor.
   */
  @Provides
  fun travelNoticesDateSelectionViewModelFactory(): TravelNoticesDateSelectionViewModelFactory {
    return TravelNoticesDateSelectionViewModelFactory()
  }

  @Provides
  fun webViewViewModelFactory(
    getJwtUseCase: GetJwtUseCase,
    getTimeBasedPasscodeConfigurationUseCase: GetTimeBasedPasscodeConfigurationUseCase,
    timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator,
    dispatchers: DispatcherProvider
  ): WebViewViewModel.Factory {
    // The arguments are passed by position, so their order has to match the parameter order of the
    // Factory constructor.
    return WebViewViewModel.Factory(
      getJwtUseCase,
      getTimeBasedPasscodeConfigurationUseCase,
      timeBasedPasscodeGenerator,
      dispatchers
    )
  }

  /** The rename-account screen's factory, over the session's rename use case. */
  @Provides
  fun renameAccountViewModelFactory(
    renameAccountUseCase: RenameAccountUseCase,
    dispatchers: DispatcherProvider
  ): RenameAccountViewModel.Factory = RenameAccountViewModel.Factory(renameAccountUseCase, dispatchers)
}
