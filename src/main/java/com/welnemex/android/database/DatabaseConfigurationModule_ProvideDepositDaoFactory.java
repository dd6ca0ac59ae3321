/*
 * Supplies DepositDao by calling the module's provideDepositDao with a database manager, a deposit
 * table and a deposit-with-account view. The constructor and create only keep the module and the
 * three providers. get resolves the providers in argument order on every call, and the static
 * method, which callers may also use directly with ready objects, rejects a null result.
 */
package com.welnemex.android.database;

import com.welnemex.android.database.deposit.DepositTable;
import com.welnemex.android.database.deposit.DepositWithAccountView;
import com.welnemex.android.database.framework.AndroidDatabaseManager;
import com.welnemex.android.deposit.persistence.DepositDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseConfigurationModule_ProvideDepositDaoFactory implements Factory<DepositDao> {
  private final DatabaseConfigurationModule module;

  private final Provider<AndroidDatabaseManager> androidDatabaseManagerProvider;

  private final Provider<DepositTable> depositTableProvider;

  private final Provider<DepositWithAccountView> depositWithAccountViewProvider;

  public DatabaseConfigurationModule_ProvideDepositDaoFactory(
      DatabaseConfigurationModule module,
      Provider<AndroidDatabaseManager> androidDatabaseManagerProvider,
      Provider<DepositTable> depositTableProvider,
      Provider<DepositWithAccountView> depositWithAccountViewProvider) {
    this.module = module;
    this.androidDatabaseManagerProvider = androidDatabaseManagerProvider;
    this.depositTableProvider = depositTableProvider;
    this.depositWithAccountViewProvider = depositWithAccountViewProvider;
  }

  @Override
  public DepositDao get() {
    // Java evaluates the arguments left to right, so the manager is resolved first, then the
    // table, then the view. A provider that throws stops the call before the later ones run.
    return provideDepositDao(module, androidDatabaseManagerProvider.get(), depositTableProvider.get(), depositWithAccountViewProvider.get());
  }

  public static DatabaseConfigurationModule_ProvideDepositDaoFactory create(
      DatabaseConfigurationModule module,
      Provider<AndroidDatabaseManager> androidDatabaseManagerProvider,
      Provider<DepositTable> depositTableProvider,
      Provider<DepositWithAccountView> depositWithAccountViewProvider) {
    return new DatabaseConfigurationModule_ProvideDepositDaoFactory(module, androidDatabaseManagerProvider, depositTableProvider, depositWithAccountViewProvider);
  }

  public static DepositDao provideDepositDao(DatabaseConfigurationModule instance,
      AndroidDatabaseManager databaseManager, DepositTable depositTable,
      DepositWithAccountView depositWithAccountView) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException, so
    // get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDepositDao(databaseManager, depositTable, depositWithAccountView));
  }
}
