/*
 * Supplies a SignInViewModelFactory to the dependency graph by handing thirty dependencies to
 * LoginModule.signInViewModelFactory. The constructor, reached through create, only stores the
 * module and the thirty providers, so nothing is resolved until get is called. Each get call asks
 * every provider for its value, left to right in the module method's parameter order. It then
 * forwards the results through the static signInViewModelFactory method, which calls the module
 * and rejects a null result. That static method can also be called directly with instances already
 * in hand, skipping the providers.
 */
package com.welnemex.grip.module;

import com.welnemex.android.auth.fraud.NuDetectManager;
import com.welnemex.android.common.ui.BiometricUtil;
import com.welnemex.android.common.ui.SmartLockUtil;
import com.welnemex.android.common.ui.ToastUtil;
import com.welnemex.android.device.persistence.DeviceProvider;
import com.welnemex.android.enrollment.usecase.UserEnrollmentService;
import com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase;
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase;
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase;
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase;
import com.welnemex.android.persistence.InAppBiometricAuthManager;
import com.welnemex.android.recovery.usecase.UserRecoveryService;
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase;
import com.welnemex.android.signin.usecase.SelectLoginOptionUseCase;
import com.welnemex.android.signin.usecase.SignInService;
import com.welnemex.android.sync.usecase.SyncUtil;
import com.welnemex.android.user.persistence.UserRepository;
import com.welnemex.android.user.usecase.GetCurrentUserUseCase;
import com.welnemex.android.useragreement.persistence.EulaManager;
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.GripBus;
import com.welnemex.android.utils.SchedulerProvider;
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase;
import com.welnemex.grip.GripApplication;
import com.welnemex.grip.institution.EulaDataStore;
import com.welnemex.grip.login.SignInViewModelFactory;
import com.welnemex.grip.manager.HasSeparateBillPayManager;
import com.welnemex.grip.manager.PasscodeManager;
import com.welnemex.grip.model.OnlineStatusModel;
import com.welnemex.grip.util.permission.PermissionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory makes this class itself a javax.inject.Provider of
 * SignInViewModelFactory. It keeps no cached result, so whether repeated lookups share one
 * instance depends on how the graph wraps this factory, not on this class.
 */
public final class LoginModule_SignInViewModelFactoryFactory implements Factory<SignInViewModelFactory> {
  /**
   * Module instance whose signInViewModelFactory method does the actual construction; get reuses
   * the same instance on every call and never replaces it.
   */
  private final LoginModule module;

  /**
   * Each provider field matches one argument of the module method and is kept in that method's
   * order. No provider is called until get runs.
   */
  private final Provider<ObserveNullablePrimaryInstitutionUseCase> observeNullablePrimaryInstitutionUseCaseProvider;

  private final Provider<EulaDataStore> eulaDataStoreProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider;

  private final Provider<SyncUtil> syncUtilProvider;

  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<DeviceProvider> deviceProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<ToastUtil> toastUtilProvider;

  private final Provider<SignInService> signInServiceProvider;

  private final Provider<UserEnrollmentService> userEnrollmentServiceProvider;

  private final Provider<UserRecoveryService> userRecoveryServiceProvider;

  private final Provider<EulaManager> eulaManagerProvider;

  private final Provider<UpdateEulaAcceptance> updateEulaAcceptanceProvider;

  private final Provider<GripApplication> applicationProvider;

  private final Provider<OnlineStatusModel> onlineStatusModelProvider;

  private final Provider<PermissionUtil> permissionUtilProvider;

  private final Provider<PasscodeManager> passcodeManagerProvider;

  private final Provider<BiometricUtil> biometricUtilProvider;

  private final Provider<InAppBiometricAuthManager> inAppBiometricAuthManagerProvider;

  private final Provider<HasSeparateBillPayManager> separateBillPayManagerProvider;

  private final Provider<BillPaySignInUseCase> billPaySignInUseCaseProvider;

  private final Provider<AnswerLoginQuestionsUseCase> answerLoginQuestionsUseCaseProvider;

  private final Provider<SelectLoginOptionUseCase> selectLoginOptionUseCaseProvider;

  private final Provider<GetDiagnosticReportUseCase> getDiagnosticReportUseCaseProvider;

  private final Provider<SmartLockUtil> smartLockUtilProvider;

  private final Provider<NuDetectManager> nuDetectManagerProvider;

  private final Provider<GetTwoFactorEnrollmentsUseCase> getTwoFactorEnrollmentsUseCaseProvider;

  private final Provider<SendTwoFactorAuthMethodUseCase> sendCodeUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Stores the module and the providers without calling any of them, so building this factory has
   * no side effects and cannot fail on a dependency. No argument is checked for null here, so a
   * null provider only surfaces as a NullPointerException at the first get, and a null module
   * fails in the static method.
   */
  public LoginModule_SignInViewModelFactoryFactory(LoginModule module,
      Provider<ObserveNullablePrimaryInstitutionUseCase> observeNullablePrimaryInstitutionUseCaseProvider,
      Provider<EulaDataStore> eulaDataStoreProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<SyncUtil> syncUtilProvider, Provider<SchedulerProvider> schedulersProvider,
      Provider<DeviceProvider> deviceProvider, Provider<GripBus> busProvider,
      Provider<ToastUtil> toastUtilProvider, Provider<SignInService> signInServiceProvider,
      Provider<UserEnrollmentService> userEnrollmentServiceProvider,
      Provider<UserRecoveryService> userRecoveryServiceProvider,
      Provider<EulaManager> eulaManagerProvider,
      Provider<UpdateEulaAcceptance> updateEulaAcceptanceProvider,
      Provider<GripApplication> applicationProvider,
      Provider<OnlineStatusModel> onlineStatusModelProvider,
      Provider<PermissionUtil> permissionUtilProvider,
      Provider<PasscodeManager> passcodeManagerProvider,
      Provider<BiometricUtil> biometricUtilProvider,
      Provider<InAppBiometricAuthManager> inAppBiometricAuthManagerProvider,
      Provider<HasSeparateBillPayManager> separateBillPayManagerProvider,
      Provider<BillPaySignInUseCase> billPaySignInUseCaseProvider,
      Provider<AnswerLoginQuestionsUseCase> answerLoginQuestionsUseCaseProvider,
      Provider<SelectLoginOptionUseCase> selectLoginOptionUseCaseProvider,
      Provider<GetDiagnosticReportUseCase> getDiagnosticReportUseCaseProvider,
      Provider<SmartLockUtil> smartLockUtilProvider,
      Provider<NuDetectManager> nuDetectManagerProvider,
      Provider<GetTwoFactorEnrollmentsUseCase> getTwoFactorEnrollmentsUseCaseProvider,
      Provider<SendTwoFactorAuthMethodUseCase> sendCodeUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Assignments match the parameter list one to one. Adding or removing a dependency means
    // changing it here, in the field list, in get, in create and in the static method, at the same
    // position each time, or arguments will shift into the wrong slots.
    this.module = module;
    this.observeNullablePrimaryInstitutionUseCaseProvider = observeNullablePrimaryInstitutionUseCaseProvider;
    this.eulaDataStoreProvider = eulaDataStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.getCurrentUserUseCaseProvider = getCurrentUserUseCaseProvider;
    this.syncUtilProvider = syncUtilProvider;
    this.schedulersProvider = schedulersProvider;
    this.deviceProvider = deviceProvider;
    this.busProvider = busProvider;
    this.toastUtilProvider = toastUtilProvider;
    this.signInServiceProvider = signInServiceProvider;
    this.userEnrollmentServiceProvider = userEnrollmentServiceProvider;
    this.userRecoveryServiceProvider = userRecoveryServiceProvider;
    this.eulaManagerProvider = eulaManagerProvider;
    this.updateEulaAcceptanceProvider = updateEulaAcceptanceProvider;
    this.applicationProvider = applicationProvider;
    this.onlineStatusModelProvider = onlineStatusModelProvider;
    this.permissionUtilProvider = permissionUtilProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
    this.biometricUtilProvider = biometricUtilProvider;
    this.inAppBiometricAuthManagerProvider = inAppBiometricAuthManagerProvider;
    this.separateBillPayManagerProvider = separateBillPayManagerProvider;
    this.billPaySignInUseCaseProvider = billPaySignInUseCaseProvider;
    this.answerLoginQuestionsUseCaseProvider = answerLoginQuestionsUseCaseProvider;
    this.selectLoginOptionUseCaseProvider = selectLoginOptionUseCaseProvider;
    this.getDiagnosticReportUseCaseProvider = getDiagnosticReportUseCaseProvider;
    this.smartLockUtilProvider = smartLockUtilProvider;
    this.nuDetectManagerProvider = nuDetectManagerProvider;
    this.getTwoFactorEnrollmentsUseCaseProvider = getTwoFactorEnrollmentsUseCaseProvider;
    this.sendCodeUseCaseProvider = sendCodeUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Resolves every dependency anew on each call. A provider that builds a fresh object yields a
   * new one each time, while a provider that caches returns its shared object.
   */
  @Override
  public SignInViewModelFactory get() {
    // Java evaluates the argument expressions left to right, so the providers run in the order
    // written. If one throws, the providers after it are never called and no
    // SignInViewModelFactory is built for that call.
    return signInViewModelFactory(module, observeNullablePrimaryInstitutionUseCaseProvider.get(), eulaDataStoreProvider.get(), userRepositoryProvider.get(), getCurrentUserUseCaseProvider.get(), syncUtilProvider.get(), schedulersProvider.get(), deviceProvider.get(), busProvider.get(), toastUtilProvider.get(), signInServiceProvider.get(), userEnrollmentServiceProvider.get(), userRecoveryServiceProvider.get(), eulaManagerProvider.get(), updateEulaAcceptanceProvider.get(), applicationProvider.get(), onlineStatusModelProvider.get(), permissionUtilProvider.get(), passcodeManagerProvider.get(), biometricUtilProvider.get(), inAppBiometricAuthManagerProvider.get(), separateBillPayManagerProvider.get(), billPaySignInUseCaseProvider.get(), answerLoginQuestionsUseCaseProvider.get(), selectLoginOptionUseCaseProvider.get(), getDiagnosticReportUseCaseProvider.get(), smartLockUtilProvider.get(), nuDetectManagerProvider.get(), getTwoFactorEnrollmentsUseCaseProvider.get(), sendCodeUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static entry point that takes exactly the constructor's arguments in the same order and passes
   * them straight through; like the constructor, it calls none of the providers.
   */
  public static LoginModule_SignInViewModelFactoryFactory create(LoginModule module,
      Provider<ObserveNullablePrimaryInstitutionUseCase> observeNullablePrimaryInstitutionUseCaseProvider,
      Provider<EulaDataStore> eulaDataStoreProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<SyncUtil> syncUtilProvider, Provider<SchedulerProvider> schedulersProvider,
      Provider<DeviceProvider> deviceProvider, Provider<GripBus> busProvider,
      Provider<ToastUtil> toastUtilProvider, Provider<SignInService> signInServiceProvider,
      Provider<UserEnrollmentService> userEnrollmentServiceProvider,
      Provider<UserRecoveryService> userRecoveryServiceProvider,
      Provider<EulaManager> eulaManagerProvider,
      Provider<UpdateEulaAcceptance> updateEulaAcceptanceProvider,
      Provider<GripApplication> applicationProvider,
      Provider<OnlineStatusModel> onlineStatusModelProvider,
      Provider<PermissionUtil> permissionUtilProvider,
      Provider<PasscodeManager> passcodeManagerProvider,
      Provider<BiometricUtil> biometricUtilProvider,
      Provider<InAppBiometricAuthManager> inAppBiometricAuthManagerProvider,
      Provider<HasSeparateBillPayManager> separateBillPayManagerProvider,
      Provider<BillPaySignInUseCase> billPaySignInUseCaseProvider,
      Provider<AnswerLoginQuestionsUseCase> answerLoginQuestionsUseCaseProvider,
      Provider<SelectLoginOptionUseCase> selectLoginOptionUseCaseProvider,
      Provider<GetDiagnosticReportUseCase> getDiagnosticReportUseCaseProvider,
      Provider<SmartLockUtil> smartLockUtilProvider,
      Provider<NuDetectManager> nuDetectManagerProvider,
      Provider<GetTwoFactorEnrollmentsUseCase> getTwoFactorEnrollmentsUseCaseProvider,
      Provider<SendTwoFactorAuthMethodUseCase> sendCodeUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new LoginModule_SignInViewModelFactoryFactory(module, observeNullablePrimaryInstitutionUseCaseProvider, eulaDataStoreProvider, userRepositoryProvider, getCurrentUserUseCaseProvider, syncUtilProvider, schedulersProvider, deviceProvider, busProvider, toastUtilProvider, signInServiceProvider, userEnrollmentServiceProvider, userRecoveryServiceProvider, eulaManagerProvider, updateEulaAcceptanceProvider, applicationProvider, onlineStatusModelProvider, permissionUtilProvider, passcodeManagerProvider, biometricUtilProvider, inAppBiometricAuthManagerProvider, separateBillPayManagerProvider, billPaySignInUseCaseProvider, answerLoginQuestionsUseCaseProvider, selectLoginOptionUseCaseProvider, getDiagnosticReportUseCaseProvider, smartLockUtilProvider, nuDetectManagerProvider, getTwoFactorEnrollmentsUseCaseProvider, sendCodeUseCaseProvider, dispatchersProvider);
  }

  /**
   * Builds the result from already-resolved instances, and get routes through here. A caller that
   * already holds every dependency can call it directly and bypass the Provider layer entirely.
   */
  public static SignInViewModelFactory signInViewModelFactory(LoginModule module,
      ObserveNullablePrimaryInstitutionUseCase observeNullablePrimaryInstitutionUseCase,
      EulaDataStore eulaDataStore, UserRepository userRepository,
      GetCurrentUserUseCase getCurrentUserUseCase, SyncUtil syncUtil,
      SchedulerProvider schedulerProvider, DeviceProvider deviceProvider, GripBus bus,
      ToastUtil toastUtil, SignInService signInService,
      UserEnrollmentService userEnrollmentService, UserRecoveryService userRecoveryService,
      EulaManager eulaManager, UpdateEulaAcceptance updateEulaAcceptance, GripApplication application,
      OnlineStatusModel onlineStatusModel, PermissionUtil permissionUtil,
      PasscodeManager passcodeManager, BiometricUtil biometricUtil,
      InAppBiometricAuthManager inAppBiometricAuthManager,
      HasSeparateBillPayManager separateBillPayManager, BillPaySignInUseCase billPaySignInUseCase,
      AnswerLoginQuestionsUseCase answerLoginQuestionsUseCase,
      SelectLoginOptionUseCase selectLoginOptionUseCase,
      GetDiagnosticReportUseCase getDiagnosticReportUseCase, SmartLockUtil smartLockUtil,
      NuDetectManager nuDetectManager,
      GetTwoFactorEnrollmentsUseCase getTwoFactorEnrollmentsUseCase,
      SendTwoFactorAuthMethodUseCase sendCodeUseCase, DispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides returns its argument unchanged when it is non-null and throws
    // NullPointerException otherwise. A module method that returns null therefore fails here
    // instead of passing null on to whatever injects SignInViewModelFactory.
    return Preconditions.checkNotNullFromProvides(module.signInViewModelFactory(observeNullablePrimaryInstitutionUseCase, eulaDataStore, userRepository, getCurrentUserUseCase, syncUtil, schedulerProvider, deviceProvider, bus, toastUtil, signInService, userEnrollmentService, userRecoveryService, eulaManager, updateEulaAcceptance, application, onlineStatusModel, permissionUtil, passcodeManager, biometricUtil, inAppBiometricAuthManager, separateBillPayManager, billPaySignInUseCase, answerLoginQuestionsUseCase, selectLoginOptionUseCase, getDiagnosticReportUseCase, smartLockUtil, nuDetectManager, getTwoFactorEnrollmentsUseCase, sendCodeUseCase, dispatcherProvider));
  }
}
