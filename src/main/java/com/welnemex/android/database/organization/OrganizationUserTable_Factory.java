/*
 * Produces OrganizationUserTable instances for Dagger: create wraps a Provider of
 * SchedulerProvider in this factory, and each get call resolves it and delegates to newInstance,
 * which invokes the table constructor.
 */
package com.welnemex.android.database.organization;

import com.welnemex.android.utils.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationUserTable_Factory implements Factory<OrganizationUserTable> {
  /**
   * Held rather than resolved at construction, so the scheduler provider is fetched afresh on
   * every get.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  public OrganizationUserTable_Factory(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OrganizationUserTable get() {
    return newInstance(schedulerProvider.get());
  }

  public static OrganizationUserTable_Factory create(
      Provider<SchedulerProvider> schedulerProvider) {
    return new OrganizationUserTable_Factory(schedulerProvider);
  }

  public static OrganizationUserTable newInstance(SchedulerProvider schedulerProvider) {
    return new OrganizationUserTable(schedulerProvider);
  }
}
