/*
 * Dagger members injector for SignInCredentialsFragment that sets six fields, one of them declared
 * on the base fragment. It stores one Provider per dependency; injectMembers fills the base class
 * bus field first through BaseFragment_MembersInjector, then the five fragment fields through its
 * own static helpers. Beyond the six providers it holds no state.
 */
package com.welnemex.grip.login;

import com.welnemex.android.auth.fraud.NuDetectManager;
import com.welnemex.android.common.ui.SmartLockUtil;
import com.welnemex.android.utils.GripBus;
import com.welnemex.grip.fragment.BaseFragment_MembersInjector;
import com.welnemex.grip.util.GooglePlayServicesUtil;
import com.welnemex.grip.util.WebsiteUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInCredentialsFragment_MembersInjector implements MembersInjector<SignInCredentialsFragment> {
  /**
   * Supplies the bus field that the base fragment declares, not one of this fragment's own fields,
   * which is why no inject helper for it exists in this class.
   */
  private final Provider<GripBus> mBusProvider;
  private final Provider<GooglePlayServicesUtil> googlePlayServicesUtilProvider;
  private final Provider<WebsiteUtil> websiteUtilProvider;
  private final Provider<SignInViewModelFactory> viewModelFactoryProvider;
  private final Provider<SmartLockUtil> smartLockUtilProvider;
  private final Provider<NuDetectManager> nuDetectManagerProvider;

  /**
   * The six providers must arrive in this order; create passes them through unchanged.
   */
  public SignInCredentialsFragment_MembersInjector(
      Provider<GripBus> mBusProvider,
      Provider<GooglePlayServicesUtil> googlePlayServicesUtilProvider,
      Provider<WebsiteUtil> websiteUtilProvider,
      Provider<SignInViewModelFactory> viewModelFactoryProvider,
      Provider<SmartLockUtil> smartLockUtilProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    this.mBusProvider = mBusProvider;
    this.googlePlayServicesUtilProvider = googlePlayServicesUtilProvider;
    this.websiteUtilProvider = websiteUtilProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.smartLockUtilProvider = smartLockUtilProvider;
    this.nuDetectManagerProvider = nuDetectManagerProvider;
  }

  public static MembersInjector<SignInCredentialsFragment> create(
      Provider<GripBus> mBusProvider,
      Provider<GooglePlayServicesUtil> googlePlayServicesUtilProvider,
      Provider<WebsiteUtil> websiteUtilProvider,
      Provider<SignInViewModelFactory> viewModelFactoryProvider,
      Provider<SmartLockUtil> smartLockUtilProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    return new SignInCredentialsFragment_MembersInjector(mBusProvider, googlePlayServicesUtilProvider, websiteUtilProvider, viewModelFactoryProvider, smartLockUtilProvider, nuDetectManagerProvider);
  }

  /**
   * The base class field is set before the subclass fields, the same order a constructor chain
   * would use; the rest run in declaration order, and if any get throws, the fields after it stay
   * unset.
   */
  @Override
  public void injectMembers(SignInCredentialsFragment instance) {
    // Uses the base class injector's static helper so the assignment rule for that field stays in
    // one place.
    BaseFragment_MembersInjector.injectMBus(instance, mBusProvider.get());
    injectGooglePlayServicesUtil(instance, googlePlayServicesUtilProvider.get());
    injectWebsiteUtil(instance, websiteUtilProvider.get());
    // The fragment receives a factory rather than a view model, so it must create the view model
    // itself after injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSmartLockUtil(instance, smartLockUtilProvider.get());
    injectNuDetectManager(instance, nuDetectManagerProvider.get());
  }

  /**
   * Each helper below writes one field with no null check and needs that field to be visible from
   * this package.
   */
  public static void injectGooglePlayServicesUtil(SignInCredentialsFragment instance,
      GooglePlayServicesUtil googlePlayServicesUtil) {
    instance.googlePlayServicesUtil = googlePlayServicesUtil;
  }

  public static void injectWebsiteUtil(SignInCredentialsFragment instance,
      WebsiteUtil websiteUtil) {
    instance.websiteUtil = websiteUtil;
  }

  public static void injectViewModelFactory(SignInCredentialsFragment instance,
      SignInViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSmartLockUtil(SignInCredentialsFragment instance,
      SmartLockUtil smartLockUtil) {
    instance.smartLockUtil = smartLockUtil;
  }

  public static void injectNuDetectManager(SignInCredentialsFragment instance,
      NuDetectManager nuDetectManager) {
    instance.nuDetectManager = nuDetectManager;
  }
}
