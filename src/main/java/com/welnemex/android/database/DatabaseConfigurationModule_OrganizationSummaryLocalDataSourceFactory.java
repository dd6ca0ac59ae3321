/*
 * Supplies OrganizationSummaryLocalDataSource to a Dagger graph by delegating to the module's
 * organizationSummaryLocalDataSource method. The constructor and create only store the module and
 * two providers, so no dependency is resolved until get runs. Each get call resolves the database
 * manager and then the organization summary table, and hands both to the static method together
 * with the stored module. The static method rejects a null result before returning it.
 */
package com.welnemex.android.database;

import com.welnemex.android.database.framework.AndroidDatabaseManager;
import com.welnemex.android.database.organization.OrganizationSummaryTable;
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseConfigurationModule_OrganizationSummaryLocalDataSourceFactory implements Factory<OrganizationSummaryLocalDataSource> {
  private final DatabaseConfigurationModule module;

  private final Provider<AndroidDatabaseManager> databaseManagerProvider;

  private final Provider<OrganizationSummaryTable> organizationSummaryTableProvider;

  public DatabaseConfigurationModule_OrganizationSummaryLocalDataSourceFactory(
      DatabaseConfigurationModule module,
      Provider<AndroidDatabaseManager> databaseManagerProvider,
      Provider<OrganizationSummaryTable> organizationSummaryTableProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
    this.organizationSummaryTableProvider = organizationSummaryTableProvider;
  }

  @Override
  public OrganizationSummaryLocalDataSource get() {
    // The providers are asked again on every call, so whether instances are shared between calls
    // depends on those providers, not on this factory.
    return organizationSummaryLocalDataSource(module, databaseManagerProvider.get(), organizationSummaryTableProvider.get());
  }

  public static DatabaseConfigurationModule_OrganizationSummaryLocalDataSourceFactory create(
      DatabaseConfigurationModule module,
      Provider<AndroidDatabaseManager> databaseManagerProvider,
      Provider<OrganizationSummaryTable> organizationSummaryTableProvider) {
    return new DatabaseConfigurationModule_OrganizationSummaryLocalDataSourceFactory(module, databaseManagerProvider, organizationSummaryTableProvider);
  }

  public static OrganizationSummaryLocalDataSource organizationSummaryLocalDataSource(
      DatabaseConfigurationModule instance, AndroidDatabaseManager databaseManager,
      OrganizationSummaryTable organizationSummaryTable) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null value is never handed on as a dependency.
    return Preconditions.checkNotNullFromProvides(instance.organizationSummaryLocalDataSource(databaseManager, organizationSummaryTable));
  }
}
