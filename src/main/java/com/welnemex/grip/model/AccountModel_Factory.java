/*
 * Builds AccountModel instances for Dagger: each get() resolves the bus and task manager from
 * their providers and hands them, with the use-case provider itself, to newInstance. create() and
 * newInstance() let callers build the factory or the model directly, without going through get().
 */
package com.welnemex.grip.model;

import com.welnemex.android.account.usecase.BusCreateAccountUseCase;
import com.welnemex.android.network.taskmanager.TaskManager;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountModel_Factory implements Factory<AccountModel> {
  private final Provider<GripBus> busProvider;

  private final Provider<BusCreateAccountUseCase> createAccountUseCaseProvider;

  private final Provider<TaskManager> taskManagerProvider;

  public AccountModel_Factory(Provider<GripBus> busProvider,
      Provider<BusCreateAccountUseCase> createAccountUseCaseProvider,
      Provider<TaskManager> taskManagerProvider) {
    this.busProvider = busProvider;
    this.createAccountUseCaseProvider = createAccountUseCaseProvider;
    this.taskManagerProvider = taskManagerProvider;
  }

  @Override
  public AccountModel get() {
    // The use-case provider is passed on unresolved, so AccountModel decides when, and how often,
    // to obtain a BusCreateAccountUseCase; the bus and task manager are fetched once per get().
    return newInstance(busProvider.get(), createAccountUseCaseProvider, taskManagerProvider.get());
  }

  public static AccountModel_Factory create(Provider<GripBus> busProvider,
      Provider<BusCreateAccountUseCase> createAccountUseCaseProvider,
      Provider<TaskManager> taskManagerProvider) {
    return new AccountModel_Factory(busProvider, createAccountUseCaseProvider, taskManagerProvider);
  }

  public static AccountModel newInstance(GripBus bus,
      Provider<BusCreateAccountUseCase> createAccountUseCase, TaskManager taskManager) {
    return new AccountModel(bus, createAccountUseCase, taskManager);
  }
}
