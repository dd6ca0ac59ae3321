/*
 * Prepares the URL and request headers for a web view page and publishes them once through
 * urlPrepared. On creation it fetches a JWT and a time-based passcode on the io dispatcher, keeps
 * each only for pages authenticated by Welnemex, and merges them into a header map.
 */
package com.welnemex.grip.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewViewModel(
  val configuration: WebViewConfiguration,
  private val getJwtUseCase: GetJwtUseCase,
  private val getTimeBasedPasscodeConfigurationUseCase: GetTimeBasedPasscodeConfigurationUseCase,
  private val timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator,
  private val dispatchers: DispatcherProvider,
) : ViewModel() {

  val urlPrepared = SingleLiveEvent<WebViewUrlData>()

  init {
    viewModelScope.launch {
      // Headers are only sent when the page is authenticated by Welnemex
      val jwtHeader = withContext(dispatchers.io) {
        // The JWT is fetched even for pages not authenticated by Welnemex, then discarded.
        getJwtUseCase.run()
          ?.takeIf { configuration.authenticatedByWelnemex }
          ?.let { "Authorization" to it }
      }

      // Runs only after the JWT lookup returns, so the two fetches happen one after the other.
      val totpHeader = withContext(dispatchers.io) {
        getTimeBasedPasscodeConfigurationUseCase.run()?.let {
          val totpCode = timeBasedPasscodeGenerator.generateCode(it.secret, it.interval)
          // A null code, or a page not authenticated by Welnemex, leaves out the TOTPCode header.
          totpCode?.takeIf { configuration.authenticatedByWelnemex }?.let { "TOTPCode" to it }
        }
      }

      // Missing headers drop out: with only a JWT the map is {Authorization=jwt}; with neither it
      // is empty and the page loads without headers.
      val headers = listOfNotNull(jwtHeader, totpHeader).toMap()
      // Back on the viewModelScope dispatcher, the main thread, so setting value directly is
      // allowed.
      urlPrepared.value = WebViewUrlData(configuration.url, headers)
    }
  }

  class Factory(
    private val getJwtUseCase: GetJwtUseCase,
    private val getTimeBasedPasscodeConfigurationUseCase: GetTimeBasedPasscodeConfigurationUseCase,
    private val timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator,
    private val dispatchers: DispatcherProvider,
  ) {
    fun create(configuration: WebViewConfiguration): ViewModelProvider.Factory = viewModelFactory {
      WebViewViewModel(
        configuration,
        getJwtUseCase,
        getTimeBasedPasscodeConfigurationUseCase,
        timeBasedPasscodeGenerator,
        dispatchers,
      )
    }
  }

}
