/*
 * Turns GripLibMiscModule.databaseUpdatedBusEventModel into a Dagger Factory. The class stores the
 * module and eight providers: five local data sources, the EULA manager, the task manager and the
 * bus. get() resolves all eight and passes them, in the module method's parameter order, to the
 * static helper, which calls the module and rejects a null result. This class holds no cache, so
 * each get() asks the module for a new result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.network.taskmanager.TaskManager;
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource;
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource;
import com.welnemex.android.useragreement.persistence.EulaManager;
import com.welnemex.android.utils.GripBus;
import com.welnemex.grip.model.DatabaseUpdatedBusEventModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GripLibMiscModule_DatabaseUpdatedBusEventModelFactory implements Factory<DatabaseUpdatedBusEventModel> {
  private final GripLibMiscModule module;

  /**
   * Each provider field is read once per get(), and the fields are declared in the same order as
   * the module method's parameters.
   */
  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

  private final Provider<TransferLocalDataSource> transferLocalDataSourceProvider;

  private final Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider;

  private final Provider<EulaManager> eulaManagerProvider;

  private final Provider<TaskManager> taskManagerProvider;

  private final Provider<GripBus> busProvider;

  /**
   * Only stores the references; no provider is called here, so no dependency is created until
   * get().
   */
  public GripLibMiscModule_DatabaseUpdatedBusEventModelFactory(GripLibMiscModule module,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider,
      Provider<EulaManager> eulaManagerProvider, Provider<TaskManager> taskManagerProvider,
      Provider<GripBus> busProvider) {
    this.module = module;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.depositLocalDataSourceProvider = depositLocalDataSourceProvider;
    this.institutionLocalDataSourceProvider = institutionLocalDataSourceProvider;
    this.transferLocalDataSourceProvider = transferLocalDataSourceProvider;
    this.transferAccountLocalDataSourceProvider = transferAccountLocalDataSourceProvider;
    this.eulaManagerProvider = eulaManagerProvider;
    this.taskManagerProvider = taskManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public DatabaseUpdatedBusEventModel get() {
    // The providers are resolved left to right, the account data source first and the bus last. An
    // exception from any provider aborts the call before the module method runs.
    return databaseUpdatedBusEventModel(module, accountLocalDataSourceProvider.get(), depositLocalDataSourceProvider.get(), institutionLocalDataSourceProvider.get(), transferLocalDataSourceProvider.get(), transferAccountLocalDataSourceProvider.get(), eulaManagerProvider.get(), taskManagerProvider.get(), busProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; the providers stay unresolved until get().
   */
  public static GripLibMiscModule_DatabaseUpdatedBusEventModelFactory create(GripLibMiscModule module,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider,
      Provider<EulaManager> eulaManagerProvider, Provider<TaskManager> taskManagerProvider,
      Provider<GripBus> busProvider) {
    return new GripLibMiscModule_DatabaseUpdatedBusEventModelFactory(module, accountLocalDataSourceProvider, depositLocalDataSourceProvider, institutionLocalDataSourceProvider, transferLocalDataSourceProvider, transferAccountLocalDataSourceProvider, eulaManagerProvider, taskManagerProvider, busProvider);
  }

  /**
   * Lets callers that already hold the eight values build the model without providers. The
   * arguments go straight through to the module, and only the return value is checked: the call
   * throws NullPointerException if the module returns null.
   */
  public static DatabaseUpdatedBusEventModel databaseUpdatedBusEventModel(GripLibMiscModule instance,
      AccountLocalDataSource accountDS, DepositLocalDataSource depositDS,
      InstitutionLocalDataSource institutionDS, TransferLocalDataSource transferDS,
      TransferAccountLocalDataSource transferAccountDS, EulaManager eulaManager,
      TaskManager taskManager, GripBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.databaseUpdatedBusEventModel(accountDS, depositDS, institutionDS, transferDS, transferAccountDS, eulaManager, taskManager, bus));
  }
}
