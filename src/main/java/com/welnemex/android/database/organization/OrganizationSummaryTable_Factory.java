/*
 * Supplies OrganizationSummaryTable instances to Dagger: the factory keeps a Provider of
 * SchedulerProvider, get resolves it and passes the scheduler provider to newInstance, and
 * newInstance calls the table constructor directly.
 */
package com.welnemex.android.database.organization;

import com.welnemex.android.utils.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrganizationSummaryTable_Factory implements Factory<OrganizationSummaryTable> {
  private final Provider<SchedulerProvider> schedulerProvider;

  public OrganizationSummaryTable_Factory(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OrganizationSummaryTable get() {
    return newInstance(schedulerProvider.get());
  }

  public static OrganizationSummaryTable_Factory create(
      Provider<SchedulerProvider> schedulerProvider) {
    return new OrganizationSummaryTable_Factory(schedulerProvider);
  }

  /**
   * Static, so a table can be built from a ready SchedulerProvider without any Provider or
   * factory.
   */
  public static OrganizationSummaryTable newInstance(SchedulerProvider schedulerProvider) {
    return new OrganizationSummaryTable(schedulerProvider);
  }
}
