/*
 * Supplies InstitutionDao by calling the module's provideInstitutionDao with a database manager,
 * an InstitutionLinkLocalDataSource and an institution table. Construction and create store only
 * the module and providers. Each get call resolves all three providers and passes their results to
 * the static method. The static method can also be called directly with ready instances, and it
 * rejects a null result from the module.
 */
package com.welnemex.android.database;

import com.welnemex.android.database.framework.AndroidDatabaseManager;
import com.welnemex.android.database.institution.InstitutionTable;
import com.welnemex.android.institution.persistence.InstitutionDao;
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseConfigurationModule_ProvideInstitutionDaoFactory implements Factory<InstitutionDao> {
  private final DatabaseConfigurationModule module;

  private final Provider<AndroidDatabaseManager> androidDatabaseManagerProvider;

  /**
   * The link data source is itself a provided dependency, so building an InstitutionDao also
   * requires whatever that provider needs.
   */
  private final Provider<InstitutionLinkLocalDataSource> institutionLinkLocalDataSourceProvider;

  private final Provider<InstitutionTable> institutionTableProvider;

  public DatabaseConfigurationModule_ProvideInstitutionDaoFactory(
      DatabaseConfigurationModule module,
      Provider<AndroidDatabaseManager> androidDatabaseManagerProvider,
      Provider<InstitutionLinkLocalDataSource> institutionLinkLocalDataSourceProvider,
      Provider<InstitutionTable> institutionTableProvider) {
    this.module = module;
    this.androidDatabaseManagerProvider = androidDatabaseManagerProvider;
    this.institutionLinkLocalDataSourceProvider = institutionLinkLocalDataSourceProvider;
    this.institutionTableProvider = institutionTableProvider;
  }

  @Override
  public InstitutionDao get() {
    // Arguments are evaluated left to right: the manager first, then the link data source, then
    // the table. The order matters only if a provider has side effects or throws.
    return provideInstitutionDao(module, androidDatabaseManagerProvider.get(), institutionLinkLocalDataSourceProvider.get(), institutionTableProvider.get());
  }

  public static DatabaseConfigurationModule_ProvideInstitutionDaoFactory create(
      DatabaseConfigurationModule module,
      Provider<AndroidDatabaseManager> androidDatabaseManagerProvider,
      Provider<InstitutionLinkLocalDataSource> institutionLinkLocalDataSourceProvider,
      Provider<InstitutionTable> institutionTableProvider) {
    return new DatabaseConfigurationModule_ProvideInstitutionDaoFactory(module, androidDatabaseManagerProvider, institutionLinkLocalDataSourceProvider, institutionTableProvider);
  }

  public static InstitutionDao provideInstitutionDao(DatabaseConfigurationModule instance,
      AndroidDatabaseManager databaseManager,
      InstitutionLinkLocalDataSource institutionLinkLocalDataSource,
      InstitutionTable institutionTable) {
    // A null from the module method becomes a NullPointerException here, so callers of get or of
    // this method never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideInstitutionDao(databaseManager, institutionLinkLocalDataSource, institutionTable));
  }
}
