/*
 * Fills a RecoveryLookupFragment's injectable fields from three providers: a GripBus, a
 * SignInViewModelFactory and a NuDetectManager. Each injectMembers call resolves every provider
 * once and assigns the results straight to the fragment's fields. The inherited bus field is
 * handed to BaseFragment_MembersInjector so that the base class's own injector sets it.
 */
package com.welnemex.grip.user.recovery;

import com.welnemex.android.auth.fraud.NuDetectManager;
import com.welnemex.android.utils.GripBus;
import com.welnemex.grip.fragment.BaseFragment_MembersInjector;
import com.welnemex.grip.login.SignInViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecoveryLookupFragment_MembersInjector implements MembersInjector<RecoveryLookupFragment> {
  private final Provider<GripBus> mBusProvider;

  private final Provider<SignInViewModelFactory> viewModelFactoryProvider;

  private final Provider<NuDetectManager> nuDetectManagerProvider;

  public RecoveryLookupFragment_MembersInjector(Provider<GripBus> mBusProvider,
      Provider<SignInViewModelFactory> viewModelFactoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    this.mBusProvider = mBusProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.nuDetectManagerProvider = nuDetectManagerProvider;
  }

  public static MembersInjector<RecoveryLookupFragment> create(Provider<GripBus> mBusProvider,
      Provider<SignInViewModelFactory> viewModelFactoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    return new RecoveryLookupFragment_MembersInjector(mBusProvider, viewModelFactoryProvider, nuDetectManagerProvider);
  }

  @Override
  public void injectMembers(RecoveryLookupFragment instance) {
    // The inherited field is filled before the two fields declared on the fragment.
    BaseFragment_MembersInjector.injectMBus(instance, mBusProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNuDetectManager(instance, nuDetectManagerProvider.get());
  }

  /**
   * Direct field assignment, so viewModelFactory cannot be private on the fragment. Null is stored
   * as given.
   */
  public static void injectViewModelFactory(RecoveryLookupFragment instance,
      SignInViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Overwrites any earlier value and does no check on the argument.
   */
  public static void injectNuDetectManager(RecoveryLookupFragment instance,
      NuDetectManager nuDetectManager) {
    instance.nuDetectManager = nuDetectManager;
  }
}
