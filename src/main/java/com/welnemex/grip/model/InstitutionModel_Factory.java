/*
 * Builds InstitutionModel instances: get() resolves the bus and task manager at once but wraps the
 * two use-case providers in Lazy handles, so those use cases are built only when the model first
 * asks for them. The static create() and newInstance() offer the same wiring to callers that hold
 * either the providers or ready values.
 */
package com.welnemex.grip.model;

import com.welnemex.android.institution.usecase.GetInstitutionLocationsUseCase;
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase;
import com.welnemex.android.network.taskmanager.TaskManager;
import com.welnemex.android.utils.GripBus;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstitutionModel_Factory implements Factory<InstitutionModel> {
  private final Provider<GripBus> busProvider;

  private final Provider<InstitutionSearchUseCase> institutionSearchUseCaseProvider;

  private final Provider<GetInstitutionLocationsUseCase> getInstitutionLocationsUseCaseProvider;

  private final Provider<TaskManager> taskManagerProvider;

  public InstitutionModel_Factory(Provider<GripBus> busProvider,
      Provider<InstitutionSearchUseCase> institutionSearchUseCaseProvider,
      Provider<GetInstitutionLocationsUseCase> getInstitutionLocationsUseCaseProvider,
      Provider<TaskManager> taskManagerProvider) {
    this.busProvider = busProvider;
    this.institutionSearchUseCaseProvider = institutionSearchUseCaseProvider;
    this.getInstitutionLocationsUseCaseProvider = getInstitutionLocationsUseCaseProvider;
    this.taskManagerProvider = taskManagerProvider;
  }

  @Override
  public InstitutionModel get() {
    // Each get() call makes fresh Lazy wrappers, and DoubleCheck.lazy caches the first value it
    // obtains. Within one InstitutionModel each use case is fetched at most once, while two models
    // from two get() calls each fetch their own.
    return newInstance(
        busProvider.get(),
        DoubleCheck.lazy(institutionSearchUseCaseProvider),
        DoubleCheck.lazy(getInstitutionLocationsUseCaseProvider),
        taskManagerProvider.get());
  }

  public static InstitutionModel_Factory create(Provider<GripBus> busProvider,
      Provider<InstitutionSearchUseCase> institutionSearchUseCaseProvider,
      Provider<GetInstitutionLocationsUseCase> getInstitutionLocationsUseCaseProvider,
      Provider<TaskManager> taskManagerProvider) {
    return new InstitutionModel_Factory(busProvider, institutionSearchUseCaseProvider,
        getInstitutionLocationsUseCaseProvider, taskManagerProvider);
  }

  /**
   * A plain constructor call with no null checks; callers that pass Lazy values they already hold
   * skip the provider layer entirely.
   */
  public static InstitutionModel newInstance(GripBus bus,
      Lazy<InstitutionSearchUseCase> institutionSearchUseCase,
      Lazy<GetInstitutionLocationsUseCase> getInstitutionLocationsUseCase,
      TaskManager taskManager) {
    return new InstitutionModel(bus, institutionSearchUseCase, getInstitutionLocationsUseCase,
        taskManager);
  }
}
