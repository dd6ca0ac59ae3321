/*
 * Builds a TaskEventFlowFactory by passing the current-user use case, the API error handler, the
 * task API, an already assembled TaskEventDependencies and a TaskRepository to
 * OperationModule.taskEventFlowFactory. get() resolves all five providers eagerly, with no Lazy,
 * and the static method rejects a null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.task.TaskEventFlowFactory;
import com.welnemex.android.task.TaskRepository;
import com.welnemex.android.task.model.TaskEventDependencies;
import com.welnemex.android.task.network.TaskApi;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OperationModule_TaskEventFlowFactoryFactory implements Factory<TaskEventFlowFactory> {
  private final OperationModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<TaskApi> apiProvider;

  /**
   * Supplies the whole dependency bundle as one object, so this factory never sees the individual
   * data sources that make it up.
   */
  private final Provider<TaskEventDependencies> taskEventDependenciesProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  public OperationModule_TaskEventFlowFactoryFactory(OperationModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<TaskApi> apiProvider,
      Provider<TaskEventDependencies> taskEventDependenciesProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.apiProvider = apiProvider;
    this.taskEventDependenciesProvider = taskEventDependenciesProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public TaskEventFlowFactory get() {
    // Every provider, including the one for the dependency bundle, is called on each get(), in the
    // order the module method's parameters expect.
    return taskEventFlowFactory(module, requireCurrentUserUseCaseProvider.get(), defaultApiErrorHandlerProvider.get(), apiProvider.get(), taskEventDependenciesProvider.get(), taskRepositoryProvider.get());
  }

  public static OperationModule_TaskEventFlowFactoryFactory create(OperationModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<TaskApi> apiProvider,
      Provider<TaskEventDependencies> taskEventDependenciesProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    return new OperationModule_TaskEventFlowFactoryFactory(module, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider, apiProvider, taskEventDependenciesProvider, taskRepositoryProvider);
  }

  public static TaskEventFlowFactory taskEventFlowFactory(OperationModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler defaultApiErrorHandler, TaskApi api,
      TaskEventDependencies taskEventDependencies, TaskRepository taskRepository) {
    // Throws NullPointerException if the module returns null, so the failure appears when the flow
    // factory is injected.
    return Preconditions.checkNotNullFromProvides(instance.taskEventFlowFactory(requireCurrentUserUseCase, defaultApiErrorHandler, api, taskEventDependencies, taskRepository));
  }
}
