/*
 * Dagger members injector for WebViewFragment. It stores three providers, and injectMembers
 * fetches a value from each and writes it into the fragment. The bus goes through
 * BaseFragment_MembersInjector. The dark mode detector and view model factory go through public
 * static helpers, which JavascriptBridgeWebViewFragment_MembersInjector also calls for its
 * subclass.
 */
package com.welnemex.grip.webview;

import com.welnemex.android.common.ui.darkmode.DarkModeDetector;
import com.welnemex.android.utils.GripBus;
import com.welnemex.grip.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<GripBus> mBusProvider;

  private final Provider<DarkModeDetector> darkModeDetectorProvider;

  private final Provider<WebViewViewModel.Factory> viewModelFactoryProvider;

  public WebViewFragment_MembersInjector(Provider<GripBus> mBusProvider,
      Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<WebViewViewModel.Factory> viewModelFactoryProvider) {
    this.mBusProvider = mBusProvider;
    this.darkModeDetectorProvider = darkModeDetectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WebViewFragment> create(Provider<GripBus> mBusProvider,
      Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<WebViewViewModel.Factory> viewModelFactoryProvider) {
    // Stores the providers only; values are taken from them on each injectMembers call.
    return new WebViewFragment_MembersInjector(mBusProvider, darkModeDetectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    BaseFragment_MembersInjector.injectMBus(instance, mBusProvider.get());
    injectDarkModeDetector(instance, darkModeDetectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectDarkModeDetector(WebViewFragment instance,
      DarkModeDetector darkModeDetector) {
    // Plain field assignment that relies on darkModeDetector being visible in this package.
    instance.darkModeDetector = darkModeDetector;
  }

  public static void injectViewModelFactory(WebViewFragment instance,
      WebViewViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
