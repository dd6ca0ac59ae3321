/*
 * Supplies TaskRepository by calling the no-argument OperationModule.taskRepository on each get()
 * and failing with NullPointerException if it returns null.
 */
package com.welnemex.grip.module;

import com.welnemex.android.task.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperationModule_TaskRepositoryFactory implements Factory<TaskRepository> {
  private final OperationModule module;

  public OperationModule_TaskRepositoryFactory(OperationModule module) {
    this.module = module;
  }

  @Override
  public TaskRepository get() {
    return taskRepository(module);
  }

  public static OperationModule_TaskRepositoryFactory create(OperationModule module) {
    return new OperationModule_TaskRepositoryFactory(module);
  }

  public static TaskRepository taskRepository(OperationModule instance) {
    // There are no providers to resolve; any reuse of a repository between calls depends only on
    // what the module method returns.
    return Preconditions.checkNotNullFromProvides(instance.taskRepository());
  }
}
