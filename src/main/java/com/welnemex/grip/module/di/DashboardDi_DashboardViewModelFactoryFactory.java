/*
 * Supplies a DashboardViewModelFactory by asking the DashboardDi module to build one from eleven
 * dependencies. Each dependency is held as a javax.inject Provider rather than an instance, so
 * nothing is resolved until get() runs. get() then pulls every provider once, in field order, and
 * hands the results to the static dashboardViewModelFactory method. That method calls the module
 * and rejects a null result through Preconditions.checkNotNullFromProvides. Instances come from
 * create or the constructor, and no result is cached here, so each get() call asks the module
 * again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.presentation.DashboardViewModelFactory;
import com.welnemex.android.dashboard.usecase.ObserveDashboardHeaderViewStateUseCase;
import com.welnemex.android.dashboard.usecase.ObserveDashboardListViewStateUseCase;
import com.welnemex.android.dashboard.usecase.ObserveWhenUserEncryptedIdChangesUseCase;
import com.welnemex.android.dashboard.usecase.ReportMarketingClickthroughUseCase;
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SchedulerProvider;
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory so a component can use this as a Provider of
 * DashboardViewModelFactory. Its only state is the module and the providers, and all of it is
 * fixed at construction.
 */
public final class DashboardDi_DashboardViewModelFactoryFactory implements Factory<DashboardViewModelFactory> {
  /**
   * The module whose dashboardViewModelFactory method does the actual construction; the same
   * module object is reused on every get() call.
   */
  private final DashboardDi module;

  /**
   * The use cases the view-model factory needs are kept as providers, and none is called until
   * get(), so building this object resolves no dependency.
   */
  private final Provider<ObserveDashboardHeaderViewStateUseCase> observeDashboardHeaderViewStateUseCaseProvider;

  private final Provider<ObserveDashboardListViewStateUseCase> observeDashboardListViewStateUseCaseProvider;

  private final Provider<UpdateUserDashboardConfigurationUseCase> updateUserDashboardConfigurationUseCaseProvider;

  private final Provider<CreateNewConversationUseCase> createNewConversationUseCaseProvider;

  private final Provider<ReportMarketingClickthroughUseCase> reportMarketingClickthroughUseCaseProvider;

  private final Provider<ObserveWhenUserEncryptedIdChangesUseCase> observeWhenUserEncryptedIdChangesUseCaseProvider;

  private final Provider<UpdateCardStatusUseCase> updateCardStatusUseCaseProvider;

  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  /**
   * The scheduler and dispatcher providers come last and are passed last, in the same position as
   * in the module method's parameter list.
   */
  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public DashboardDi_DashboardViewModelFactoryFactory(DashboardDi module,
      Provider<ObserveDashboardHeaderViewStateUseCase> observeDashboardHeaderViewStateUseCaseProvider,
      Provider<ObserveDashboardListViewStateUseCase> observeDashboardListViewStateUseCaseProvider,
      Provider<UpdateUserDashboardConfigurationUseCase> updateUserDashboardConfigurationUseCaseProvider,
      Provider<CreateNewConversationUseCase> createNewConversationUseCaseProvider,
      Provider<ReportMarketingClickthroughUseCase> reportMarketingClickthroughUseCaseProvider,
      Provider<ObserveWhenUserEncryptedIdChangesUseCase> observeWhenUserEncryptedIdChangesUseCaseProvider,
      Provider<UpdateCardStatusUseCase> updateCardStatusUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Each argument is stored as given with no null check, so a null provider fails with
    // NullPointerException only when get() dereferences it.
    this.module = module;
    this.observeDashboardHeaderViewStateUseCaseProvider = observeDashboardHeaderViewStateUseCaseProvider;
    this.observeDashboardListViewStateUseCaseProvider = observeDashboardListViewStateUseCaseProvider;
    this.updateUserDashboardConfigurationUseCaseProvider = updateUserDashboardConfigurationUseCaseProvider;
    this.createNewConversationUseCaseProvider = createNewConversationUseCaseProvider;
    this.reportMarketingClickthroughUseCaseProvider = reportMarketingClickthroughUseCaseProvider;
    this.observeWhenUserEncryptedIdChangesUseCaseProvider = observeWhenUserEncryptedIdChangesUseCaseProvider;
    this.updateCardStatusUseCaseProvider = updateCardStatusUseCaseProvider;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.schedulersProvider = schedulersProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * This class keeps no copy of the result, so every call resolves all eleven providers and
   * reaches the module again.
   */
  @Override
  public DashboardViewModelFactory get() {
    // Java evaluates the arguments left to right, so the header provider is queried first and the
    // dispatchers provider last. If one of them throws, the later providers are never asked and
    // the module is not called.
    return dashboardViewModelFactory(module, observeDashboardHeaderViewStateUseCaseProvider.get(), observeDashboardListViewStateUseCaseProvider.get(), updateUserDashboardConfigurationUseCaseProvider.get(), createNewConversationUseCaseProvider.get(), reportMarketingClickthroughUseCaseProvider.get(), observeWhenUserEncryptedIdChangesUseCaseProvider.get(), updateCardStatusUseCaseProvider.get(), getInstitutionLinkUrlUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), schedulersProvider.get(), dispatchersProvider.get());
  }

  /**
   * A static entry point equal to the constructor, taking the same twelve arguments in the same
   * order; it adds no checks and no caching.
   */
  public static DashboardDi_DashboardViewModelFactoryFactory create(DashboardDi module,
      Provider<ObserveDashboardHeaderViewStateUseCase> observeDashboardHeaderViewStateUseCaseProvider,
      Provider<ObserveDashboardListViewStateUseCase> observeDashboardListViewStateUseCaseProvider,
      Provider<UpdateUserDashboardConfigurationUseCase> updateUserDashboardConfigurationUseCaseProvider,
      Provider<CreateNewConversationUseCase> createNewConversationUseCaseProvider,
      Provider<ReportMarketingClickthroughUseCase> reportMarketingClickthroughUseCaseProvider,
      Provider<ObserveWhenUserEncryptedIdChangesUseCase> observeWhenUserEncryptedIdChangesUseCaseProvider,
      Provider<UpdateCardStatusUseCase> updateCardStatusUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new DashboardDi_DashboardViewModelFactoryFactory(module, observeDashboardHeaderViewStateUseCaseProvider, observeDashboardListViewStateUseCaseProvider, updateUserDashboardConfigurationUseCaseProvider, createNewConversationUseCaseProvider, reportMarketingClickthroughUseCaseProvider, observeWhenUserEncryptedIdChangesUseCaseProvider, updateCardStatusUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, observePrimaryInstitutionUseCaseProvider, schedulersProvider, dispatchersProvider);
  }

  /**
   * Usable without any Provider when the caller already holds the eleven instances; get() also
   * routes through here, so both paths share one module call and one null check.
   */
  public static DashboardViewModelFactory dashboardViewModelFactory(DashboardDi instance,
      ObserveDashboardHeaderViewStateUseCase observeDashboardHeaderViewStateUseCase,
      ObserveDashboardListViewStateUseCase observeDashboardListViewStateUseCase,
      UpdateUserDashboardConfigurationUseCase updateUserDashboardConfigurationUseCase,
      CreateNewConversationUseCase createNewConversationUseCase,
      ReportMarketingClickthroughUseCase reportMarketingClickthroughUseCase,
      ObserveWhenUserEncryptedIdChangesUseCase observeWhenUserEncryptedIdChangesUseCase,
      UpdateCardStatusUseCase updateCardStatusUseCase,
      GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      SchedulerProvider schedulersProvider, DispatcherProvider dispatchersProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so get()
    // never hands out null; a non-null value is returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.dashboardViewModelFactory(observeDashboardHeaderViewStateUseCase, observeDashboardListViewStateUseCase, updateUserDashboardConfigurationUseCase, createNewConversationUseCase, reportMarketingClickthroughUseCase, observeWhenUserEncryptedIdChangesUseCase, updateCardStatusUseCase, getInstitutionLinkUrlUseCase, observePrimaryInstitutionUseCase, schedulersProvider, dispatchersProvider));
  }
}
