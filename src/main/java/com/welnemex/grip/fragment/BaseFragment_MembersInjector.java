/*
 * Keeps the bus provider; injectMembers gets a GripBus from it and writes it straight into the
 * instance's mBus field, and create builds the injector.
 */
package com.welnemex.grip.fragment;

import com.welnemex.android.utils.GripBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects BaseFragment's bus. Subclass injectors call injectMBus for the inherited field.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<GripBus> mBusProvider;

  public BaseFragment_MembersInjector(Provider<GripBus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<GripBus> mBusProvider) {
    return new BaseFragment_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The provider is asked again on each injection; whether every fragment gets the same bus
    // depends on its binding.
    injectMBus(instance, mBusProvider.get());
  }

  public static void injectMBus(BaseFragment instance, GripBus mBus) {
    instance.mBus = mBus;
  }
}
