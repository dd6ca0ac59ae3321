/*
 * Builds UserEntitlementsTable objects for Dagger injection: create stores a Provider of
 * SchedulerProvider, and get resolves that provider and hands the result to newInstance, which
 * calls the table constructor.
 */
package com.welnemex.android.database.entitlements;

import com.welnemex.android.utils.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserEntitlementsTable_Factory implements Factory<UserEntitlementsTable> {
  private final Provider<SchedulerProvider> schedulerProvider;

  public UserEntitlementsTable_Factory(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public UserEntitlementsTable get() {
    // Each call queries the provider and constructs anew, so every get yields a separate table.
    return newInstance(schedulerProvider.get());
  }

  public static UserEntitlementsTable_Factory create(
      Provider<SchedulerProvider> schedulerProvider) {
    return new UserEntitlementsTable_Factory(schedulerProvider);
  }

  public static UserEntitlementsTable newInstance(SchedulerProvider schedulerProvider) {
    return new UserEntitlementsTable(schedulerProvider);
  }
}
