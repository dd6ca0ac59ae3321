/*
 * Produces a DashboardFragmentFactory for Dagger by gathering twelve dependencies and passing them
 * to the DashboardDi module. Six of them, the user profile and sync utilities, the dark-mode
 * detector, the icon resolver and the two navigators, are resolved at once on each get(). The
 * other six are view-model factories. They are passed as dagger Lazy handles, so the module
 * receives them deferred rather than built. The static dashboardFragmentFactory performs the
 * module call and the null check, and it can be invoked directly with ready instances and Lazy
 * handles.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.common.ui.darkmode.DarkModeDetector;
import com.welnemex.android.common.ui.icons.IconResolver;
import com.welnemex.android.dashboard.navigation.AdNavigator;
import com.welnemex.android.dashboard.presentation.DashboardViewModelFactory;
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewModelFactory;
import com.welnemex.android.dashboard.presentation.cardmanagement.CardManagementCardMenuViewModelFactory;
import com.welnemex.android.dashboard.presentation.message.MessageCardMenuViewModelFactory;
import com.welnemex.android.dashboard.presentation.organize.OrganizeDashboardViewModelFactory;
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory;
import com.welnemex.android.dashboard.view.DashboardFragmentFactory;
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator;
import com.welnemex.android.sync.usecase.SyncUtil;
import com.welnemex.android.user.UserProfileUtil;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_DashboardFragmentFactoryFactory implements Factory<DashboardFragmentFactory> {
  /**
   * Module whose dashboardFragmentFactory method builds the result from the arguments assembled in
   * get().
   */
  private final DashboardDi module;

  private final Provider<UserProfileUtil> userProfileUtilProvider;

  private final Provider<SyncUtil> syncUtilProvider;

  /**
   * The six view-model factory providers, from here through
   * pluginCardActionViewModelFactoryProvider, are never resolved by get() itself; they are only
   * wrapped with DoubleCheck.lazy.
   */
  private final Provider<DashboardViewModelFactory> dashboardViewModelFactoryProvider;

  private final Provider<AccountMenuViewModelFactory> accountMenuViewModelFactoryProvider;

  private final Provider<CardManagementCardMenuViewModelFactory> cardManagementCardMenuViewModelFactoryProvider;

  private final Provider<MessageCardMenuViewModelFactory> messageCardMenuViewModelFactoryProvider;

  private final Provider<OrganizeDashboardViewModelFactory> organizeDashboardViewModelFactoryProvider;

  private final Provider<PluginCardActionViewModelFactory> pluginCardActionViewModelFactoryProvider;

  /**
   * Like the first two providers, this and the three after it are resolved eagerly on every get().
   */
  private final Provider<DarkModeDetector> darkModeDetectorProvider;

  private final Provider<IconResolver> iconResolverProvider;

  private final Provider<AdNavigator> adNavigatorProvider;

  private final Provider<DeepLinkNavigator> deepLinkNavigatorProvider;

  /**
   * The constructor only stores the providers. Resolving them here would build dependencies before
   * anything asks for a fragment factory.
   */
  public DashboardDi_DashboardFragmentFactoryFactory(DashboardDi module,
      Provider<UserProfileUtil> userProfileUtilProvider, Provider<SyncUtil> syncUtilProvider,
      Provider<DashboardViewModelFactory> dashboardViewModelFactoryProvider,
      Provider<AccountMenuViewModelFactory> accountMenuViewModelFactoryProvider,
      Provider<CardManagementCardMenuViewModelFactory> cardManagementCardMenuViewModelFactoryProvider,
      Provider<MessageCardMenuViewModelFactory> messageCardMenuViewModelFactoryProvider,
      Provider<OrganizeDashboardViewModelFactory> organizeDashboardViewModelFactoryProvider,
      Provider<PluginCardActionViewModelFactory> pluginCardActionViewModelFactoryProvider,
      Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<IconResolver> iconResolverProvider, Provider<AdNavigator> adNavigatorProvider,
      Provider<DeepLinkNavigator> deepLinkNavigatorProvider) {
    this.module = module;
    this.userProfileUtilProvider = userProfileUtilProvider;
    this.syncUtilProvider = syncUtilProvider;
    this.dashboardViewModelFactoryProvider = dashboardViewModelFactoryProvider;
    this.accountMenuViewModelFactoryProvider = accountMenuViewModelFactoryProvider;
    this.cardManagementCardMenuViewModelFactoryProvider = cardManagementCardMenuViewModelFactoryProvider;
    this.messageCardMenuViewModelFactoryProvider = messageCardMenuViewModelFactoryProvider;
    this.organizeDashboardViewModelFactoryProvider = organizeDashboardViewModelFactoryProvider;
    this.pluginCardActionViewModelFactoryProvider = pluginCardActionViewModelFactoryProvider;
    this.darkModeDetectorProvider = darkModeDetectorProvider;
    this.iconResolverProvider = iconResolverProvider;
    this.adNavigatorProvider = adNavigatorProvider;
    this.deepLinkNavigatorProvider = deepLinkNavigatorProvider;
  }

  @Override
  public DashboardFragmentFactory get() {
    // Eager dependencies are built immediately. Each DoubleCheck.lazy handle calls its provider at
    // most once, on its first Lazy.get(), and returns the cached value afterwards. A view-model
    // factory whose handle is never read is therefore never constructed. Arguments follow the
    // module method's parameter order: two eager, six lazy, then four eager.
    return dashboardFragmentFactory(module, userProfileUtilProvider.get(), syncUtilProvider.get(), DoubleCheck.lazy(dashboardViewModelFactoryProvider), DoubleCheck.lazy(accountMenuViewModelFactoryProvider), DoubleCheck.lazy(cardManagementCardMenuViewModelFactoryProvider), DoubleCheck.lazy(messageCardMenuViewModelFactoryProvider), DoubleCheck.lazy(organizeDashboardViewModelFactoryProvider), DoubleCheck.lazy(pluginCardActionViewModelFactoryProvider), darkModeDetectorProvider.get(), iconResolverProvider.get(), adNavigatorProvider.get(), deepLinkNavigatorProvider.get());
  }

  /**
   * Takes the same twelve providers as the constructor, in the same order, and resolves none of
   * them; nothing is built until get().
   */
  public static DashboardDi_DashboardFragmentFactoryFactory create(DashboardDi module,
      Provider<UserProfileUtil> userProfileUtilProvider, Provider<SyncUtil> syncUtilProvider,
      Provider<DashboardViewModelFactory> dashboardViewModelFactoryProvider,
      Provider<AccountMenuViewModelFactory> accountMenuViewModelFactoryProvider,
      Provider<CardManagementCardMenuViewModelFactory> cardManagementCardMenuViewModelFactoryProvider,
      Provider<MessageCardMenuViewModelFactory> messageCardMenuViewModelFactoryProvider,
      Provider<OrganizeDashboardViewModelFactory> organizeDashboardViewModelFactoryProvider,
      Provider<PluginCardActionViewModelFactory> pluginCardActionViewModelFactoryProvider,
      Provider<DarkModeDetector> darkModeDetectorProvider,
      Provider<IconResolver> iconResolverProvider, Provider<AdNavigator> adNavigatorProvider,
      Provider<DeepLinkNavigator> deepLinkNavigatorProvider) {
    return new DashboardDi_DashboardFragmentFactoryFactory(module, userProfileUtilProvider, syncUtilProvider, dashboardViewModelFactoryProvider, accountMenuViewModelFactoryProvider, cardManagementCardMenuViewModelFactoryProvider, messageCardMenuViewModelFactoryProvider, organizeDashboardViewModelFactoryProvider, pluginCardActionViewModelFactoryProvider, darkModeDetectorProvider, iconResolverProvider, adNavigatorProvider, deepLinkNavigatorProvider);
  }

  /**
   * Callers that bypass the providers must still supply Lazy objects for the six view-model
   * factories, because the module receives the handles themselves and not their values.
   */
  public static DashboardFragmentFactory dashboardFragmentFactory(DashboardDi instance,
      UserProfileUtil userProfileUtil, SyncUtil syncUtil,
      Lazy<DashboardViewModelFactory> dashboardViewModelFactoryLazy,
      Lazy<AccountMenuViewModelFactory> accountMenuViewModelFactoryLazy,
      Lazy<CardManagementCardMenuViewModelFactory> cardManagementCardMenuViewModelFactoryLazy,
      Lazy<MessageCardMenuViewModelFactory> messageCardMenuViewModelFactoryLazy,
      Lazy<OrganizeDashboardViewModelFactory> organizeDashboardViewModelFactoryLazy,
      Lazy<PluginCardActionViewModelFactory> pluginCardActionViewModelFactoryLazy,
      DarkModeDetector darkModeDetector, IconResolver iconResolver, AdNavigator adNavigator,
      DeepLinkNavigator deepLinkNavigator) {
    // Any null from DashboardDi.dashboardFragmentFactory becomes a NullPointerException here, so a
    // null fragment factory never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.dashboardFragmentFactory(userProfileUtil, syncUtil, dashboardViewModelFactoryLazy, accountMenuViewModelFactoryLazy, cardManagementCardMenuViewModelFactoryLazy, messageCardMenuViewModelFactoryLazy, organizeDashboardViewModelFactoryLazy, pluginCardActionViewModelFactoryLazy, darkModeDetector, iconResolver, adNavigator, deepLinkNavigator));
  }
}
