/*
 * Dagger members injector for JavascriptBridgeWebViewFragment. It holds five providers, and
 * injectMembers takes one value from each and assigns it to a fragment field. The bus and the
 * WebViewFragment fields are set through the BaseFragment and WebViewFragment injectors' static
 * helpers, then the two fields declared for this fragment are set through its own helpers.
 */
package com.welnemex.grip.webview;

import com.welnemex.android.common.ui.darkmode.DarkModeDetector;
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator;
import com.welnemex.android.sync.usecase.SyncUtil;
import com.welnemex.android.utils.GripBus;
import com.welnemex.grip.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JavascriptBridgeWebViewFragment_MembersInjector implements MembersInjector<JavascriptBridgeWebViewFragment> {
  private final Provider<GripBus> mBusProvider;

  private final Provider<DarkModeDetector> darkModeDetectorProvider;

  private final Provider<WebViewViewModel.Factory> viewModelFactoryProvider;

  private final Provider<SyncUtil> syncUtilProvider;

  private final Provider<DeepLinkNavigator> deepLinkNavigatorProvider;

  public JavascriptBridgeWebViewFragment_MembersInjector(Provider<GripBus> mBusProvider,
      Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<WebViewViewModel.Factory> viewModelFactoryProvider, Provider<SyncUtil> syncUtilProvider,
      Provider<DeepLinkNavigator> deepLinkNavigatorProvider) {
    this.mBusProvider = mBusProvider;
    this.darkModeDetectorProvider = darkModeDetectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.syncUtilProvider = syncUtilProvider;
    this.deepLinkNavigatorProvider = deepLinkNavigatorProvider;
  }

  public static MembersInjector<JavascriptBridgeWebViewFragment> create(
      Provider<GripBus> mBusProvider, Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<WebViewViewModel.Factory> viewModelFactoryProvider, Provider<SyncUtil> syncUtilProvider,
      Provider<DeepLinkNavigator> deepLinkNavigatorProvider) {
    // Factory used by Dagger; it only stores the providers, and nothing is fetched until
    // injectMembers runs.
    return new JavascriptBridgeWebViewFragment_MembersInjector(mBusProvider, darkModeDetectorProvider, viewModelFactoryProvider, syncUtilProvider, deepLinkNavigatorProvider);
  }

  @Override
  public void injectMembers(JavascriptBridgeWebViewFragment instance) {
    // Inherited fields are filled first with the same static helpers the superclass injectors use,
    // so their assignment logic is shared.
    BaseFragment_MembersInjector.injectMBus(instance, mBusProvider.get());
    WebViewFragment_MembersInjector.injectDarkModeDetector(instance, darkModeDetectorProvider.get());
    WebViewFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Fields of this fragment are written last. The injectSyncUtil and injectDeepLinkNavigator
    // helpers are public static so other injectors can reuse them.
    injectSyncUtil(instance, syncUtilProvider.get());
    injectDeepLinkNavigator(instance, deepLinkNavigatorProvider.get());
  }

  public static void injectSyncUtil(JavascriptBridgeWebViewFragment instance, SyncUtil syncUtil) {
    // Direct field write, so syncUtil must be accessible from this package.
    instance.syncUtil = syncUtil;
  }

  public static void injectDeepLinkNavigator(JavascriptBridgeWebViewFragment instance,
      DeepLinkNavigator deepLinkNavigator) {
    instance.deepLinkNavigator = deepLinkNavigator;
  }
}
