/*
 * Builds a MessageFragmentFactory through the MessageDi module's provideMessageFragmentFactory
 * method, using eleven dependencies. They are handled in two ways. The six view-model factory
 * providers go to the module unresolved, so those factories are created only when the fragment
 * factory asks for them. The other five values are the base URL string, OkHttpClient,
 * DarkModeDetector, DeepLinkNavigator and ScreenRegistry, and get resolves each of them once per
 * call before the module runs. The static method makes the module call and turns a null result
 * into NullPointerException. The constructor, create and the static method keep one fixed
 * parameter order, and that order must match the module method's order.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.common.ui.darkmode.DarkModeDetector;
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator;
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewModelFactory;
import com.welnemex.android.message.presentation.list.MessageListViewModelFactory;
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewModelFactory;
import com.welnemex.android.message.view.WelnemexMobileConversationDetailsViewModelFactory;
import com.welnemex.android.message.view.MessageDualPaneViewModelFactory;
import com.welnemex.android.message.view.MessageFragmentFactory;
import com.welnemex.android.message.view.StartAConversationViewModelFactory;
import com.welnemex.conversations.sync.ScreenRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MessageDi_ProvideMessageFragmentFactoryFactory implements Factory<MessageFragmentFactory> {
  /**
   * Module instance that does the construction; it is fixed when this factory is built.
   */
  private final MessageDi module;

  /**
   * First of six provider fields that are handed on without being resolved; the messaging
   * view-model factories are built only on demand.
   */
  private final Provider<AlertDetailsViewModelFactory> alertDetailsViewModelFactoryProvider;

  private final Provider<MessageDetailsViewModelFactory> messageDetailsViewModelFactoryProvider;

  private final Provider<WelnemexMobileConversationDetailsViewModelFactory> welnemexMobileConversationDetailsViewModelFactoryProvider;

  private final Provider<MessageListViewModelFactory> messageListViewModelFactoryProvider;

  private final Provider<MessageDualPaneViewModelFactory> messageDualPaneViewModelFactoryProvider;

  private final Provider<StartAConversationViewModelFactory> startAConversationViewModelFactoryProvider;

  /**
   * The base URL is injected as a plain String. Any other String binding in the graph must be kept
   * apart from it by whatever binding setup supplies this provider.
   */
  private final Provider<String> baseUrlProvider;

  /**
   * This field and the three that follow are resolved eagerly in get, unlike the view-model
   * factory providers above.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DarkModeDetector> darkModeDetectorProvider;

  private final Provider<DeepLinkNavigator> deepLinkNavigatorProvider;

  private final Provider<ScreenRegistry> screenRegistryProvider;

  /**
   * Only stores the references; no provider is touched until get runs.
   */
  public MessageDi_ProvideMessageFragmentFactoryFactory(MessageDi module,
      Provider<AlertDetailsViewModelFactory> alertDetailsViewModelFactoryProvider,
      Provider<MessageDetailsViewModelFactory> messageDetailsViewModelFactoryProvider,
      Provider<WelnemexMobileConversationDetailsViewModelFactory> welnemexMobileConversationDetailsViewModelFactoryProvider,
      Provider<MessageListViewModelFactory> messageListViewModelFactoryProvider,
      Provider<MessageDualPaneViewModelFactory> messageDualPaneViewModelFactoryProvider,
      Provider<StartAConversationViewModelFactory> startAConversationViewModelFactoryProvider,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<DeepLinkNavigator> deepLinkNavigatorProvider,
      Provider<ScreenRegistry> screenRegistryProvider) {
    this.module = module;
    this.alertDetailsViewModelFactoryProvider = alertDetailsViewModelFactoryProvider;
    this.messageDetailsViewModelFactoryProvider = messageDetailsViewModelFactoryProvider;
    this.welnemexMobileConversationDetailsViewModelFactoryProvider = welnemexMobileConversationDetailsViewModelFactoryProvider;
    this.messageListViewModelFactoryProvider = messageListViewModelFactoryProvider;
    this.messageDualPaneViewModelFactoryProvider = messageDualPaneViewModelFactoryProvider;
    this.startAConversationViewModelFactoryProvider = startAConversationViewModelFactoryProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.darkModeDetectorProvider = darkModeDetectorProvider;
    this.deepLinkNavigatorProvider = deepLinkNavigatorProvider;
    this.screenRegistryProvider = screenRegistryProvider;
  }

  @Override
  public MessageFragmentFactory get() {
    // Arguments are evaluated left to right. The six view-model providers pass through untouched,
    // then baseUrl, okHttpClient, darkModeDetector, deepLinkNavigator and screenRegistry are
    // resolved in that order. A failure in an earlier provider therefore stops the later ones from
    // being asked.
    return provideMessageFragmentFactory(module, alertDetailsViewModelFactoryProvider, messageDetailsViewModelFactoryProvider, welnemexMobileConversationDetailsViewModelFactoryProvider, messageListViewModelFactoryProvider, messageDualPaneViewModelFactoryProvider, startAConversationViewModelFactoryProvider, baseUrlProvider.get(), okHttpClientProvider.get(), darkModeDetectorProvider.get(), deepLinkNavigatorProvider.get(), screenRegistryProvider.get());
  }

  /**
   * Takes the same eleven providers in the same order as the constructor; swapping two providers
   * of the same type would compile but wire the wrong dependency.
   */
  public static MessageDi_ProvideMessageFragmentFactoryFactory create(MessageDi module,
      Provider<AlertDetailsViewModelFactory> alertDetailsViewModelFactoryProvider,
      Provider<MessageDetailsViewModelFactory> messageDetailsViewModelFactoryProvider,
      Provider<WelnemexMobileConversationDetailsViewModelFactory> welnemexMobileConversationDetailsViewModelFactoryProvider,
      Provider<MessageListViewModelFactory> messageListViewModelFactoryProvider,
      Provider<MessageDualPaneViewModelFactory> messageDualPaneViewModelFactoryProvider,
      Provider<StartAConversationViewModelFactory> startAConversationViewModelFactoryProvider,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<DeepLinkNavigator> deepLinkNavigatorProvider,
      Provider<ScreenRegistry> screenRegistryProvider) {
    return new MessageDi_ProvideMessageFragmentFactoryFactory(module, alertDetailsViewModelFactoryProvider, messageDetailsViewModelFactoryProvider, welnemexMobileConversationDetailsViewModelFactoryProvider, messageListViewModelFactoryProvider, messageDualPaneViewModelFactoryProvider, startAConversationViewModelFactoryProvider, baseUrlProvider, okHttpClientProvider, darkModeDetectorProvider, deepLinkNavigatorProvider, screenRegistryProvider);
  }

  /**
   * Takes the view-model factories as providers but the other five dependencies as ready
   * instances, matching what get passes in.
   */
  public static MessageFragmentFactory provideMessageFragmentFactory(MessageDi module,
      Provider<AlertDetailsViewModelFactory> alertDetailsViewModelFactoryProvider,
      Provider<MessageDetailsViewModelFactory> messageDetailsViewModelFactoryProvider,
      Provider<WelnemexMobileConversationDetailsViewModelFactory> welnemexMobileConversationDetailsViewModelFactoryProvider,
      Provider<MessageListViewModelFactory> messageListViewModelFactoryProvider,
      Provider<MessageDualPaneViewModelFactory> messageDualPaneViewModelFactoryProvider,
      Provider<StartAConversationViewModelFactory> startAConversationViewModelFactoryProvider,
      String baseUrl, OkHttpClient okHttpClient, DarkModeDetector darkModeDetector,
      DeepLinkNavigator deepLinkNavigator, ScreenRegistry screenRegistry) {
    // Arguments are passed to the module in declaration order. checkNotNullFromProvides throws
    // NullPointerException if the module returns null, so a MessageFragmentFactory obtained
    // through this class is never null.
    return Preconditions.checkNotNullFromProvides(module.provideMessageFragmentFactory(alertDetailsViewModelFactoryProvider, messageDetailsViewModelFactoryProvider, welnemexMobileConversationDetailsViewModelFactoryProvider, messageListViewModelFactoryProvider, messageDualPaneViewModelFactoryProvider, startAConversationViewModelFactoryProvider, baseUrl, okHttpClient, darkModeDetector, deepLinkNavigator, screenRegistry));
  }
}
