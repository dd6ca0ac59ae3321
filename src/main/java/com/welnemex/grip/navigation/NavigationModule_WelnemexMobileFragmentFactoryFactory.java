/*
 * Builds the app-wide WelnemexMobileFragmentFactory by passing
 * NavigationModule.welnemexMobileFragmentFactory a fixed set of thirty-two providers, most for
 * fragment factories and three for ViewModel factories. The module reference and the providers are
 * stored once, at construction or through create. Each get() forwards the stored providers, still
 * unresolved, to the static welnemexMobileFragmentFactory, which calls the module and throws if it
 * returns null. When, and whether, any of those providers is asked for its value is left to the
 * module and the object it returns.
 */
package com.welnemex.grip.navigation;

import com.welnemex.grip.payment.process.PaymentProcessViewModel;
import com.welnemex.grip.cardmanagement.CardsFragmentFactory;
import com.welnemex.grip.smallbusiness.SmallBusinessFragmentFactory;
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewModel;
import com.welnemex.grip.alert.AlertsConfigurationViewModel;
import com.welnemex.grip.transfer.TransferFragmentFactory;
import com.welnemex.android.account.view.AccountFragmentFactory;
import com.welnemex.android.ach.view.AchFragmentFactory;
import com.welnemex.android.alertconfig.di.AlertConfigFragmentFactory;
import com.welnemex.android.auth.twofactor.TwoFactorFragmentFactory;
import com.welnemex.android.common.ui.dialog.DialogFragmentFactory;
import com.welnemex.android.common.ui.fragmentfactory.WelnemexMobileFragmentFactory;
import com.welnemex.android.dashboard.view.DashboardFragmentFactory;
import com.welnemex.android.developeroptions.DeveloperOptionsFragmentFactory;
import com.welnemex.android.document.di.DocumentFragmentFactory;
import com.welnemex.android.ensenta.di.EnsentaFragmentFactory;
import com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountFragmentFactory;
import com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountsDialogFragmentFactory;
import com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragmentFactory;
import com.welnemex.android.institution.navigation.InstitutionFragmentFactory;
import com.welnemex.android.message.view.MessageFragmentFactory;
import com.welnemex.android.organization.OrganizationFragmentFactory;
import com.welnemex.android.payee.view.PayeeFragmentFactory;
import com.welnemex.android.payment.PaymentFragmentFactory;
import com.welnemex.android.settings.view.SettingsFragmentFactory;
import com.welnemex.android.transaction.view.TransactionFragmentFactory;
import com.welnemex.android.user.view.UserFragmentFactory;
import com.welnemex.grip.module.di.AskUsAboutThisNounDialogFragmentFactory;
import com.welnemex.grip.module.di.BottomSheetDialogFragmentFactory;
import com.welnemex.grip.module.di.EulaFragmentFactory;
import com.welnemex.grip.payment.EditPayeeFragmentFactory;
import com.welnemex.grip.user.recovery.RecoveryFragmentFactory;
import com.welnemex.zelle.ui.di.ZelleFragmentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the app-wide WelnemexMobileFragmentFactory from NavigationModule. Unlike the Zelle
 * factory, it passes the twenty-six feature factory providers themselves to the module, not values
 * taken from them. Building this object therefore does not by itself build any feature factory.
 */
public final class NavigationModule_WelnemexMobileFragmentFactoryFactory implements Factory<WelnemexMobileFragmentFactory> {
  /**
   * NavigationModule instance whose welnemexMobileFragmentFactory method produces the result; it
   * is dereferenced only in the static method, so a null module fails on the first get() with a
   * NullPointerException.
   */
  private final NavigationModule module;

  /**
   * This class never calls get() on this or any other provider field; each is stored once and
   * passed on as the same reference on every get().
   */
  private final Provider<DialogFragmentFactory> dialogFragmentFactoryProvider;

  /**
   * Kept apart from DialogFragmentFactory: the two come from different packages and are distinct
   * types, so the module receives each through its own parameter.
   */
  private final Provider<BottomSheetDialogFragmentFactory> bottomSheetDialogFragmentFactoryProvider;

  /**
   * Providers in this list mix factories from com.welnemex.android packages with app-level ones
   * from com.welnemex.grip, such as the bottom-sheet, edit-payee, recovery and EULA factories;
   * this class treats both kinds the same way.
   */
  private final Provider<DashboardFragmentFactory> dashboardFragmentFactoryProvider;

  private final Provider<DocumentFragmentFactory> documentFragmentFactoryProvider;

  private final Provider<UserFragmentFactory> userFragmentFactoryProvider;

  /**
   * AccountFragmentFactory is separate from the AccountAlertsAndProtectionViewModel.Factory
   * provider further down, which supplies a ViewModel factory rather than a fragment factory.
   */
  private final Provider<AccountFragmentFactory> accountFragmentFactoryProvider;

  private final Provider<TransactionFragmentFactory> transactionFragmentFactoryProvider;

  private final Provider<AskUsAboutThisNounDialogFragmentFactory> askUsAboutNounFactoryProvider;

  /**
   * Near-identical name to the next field: this one supplies
   * ExternalTransferAccountFragmentFactory, the next
   * ExternalTransferAccountsDialogFragmentFactory; because the types differ, swapping the two in
   * any argument list fails to compile.
   */
  private final Provider<ExternalTransferAccountFragmentFactory> externalTransferAccountFactoryProvider;

  private final Provider<ExternalTransferAccountsDialogFragmentFactory> externalTransferAccountDialogFactoryProvider;

  private final Provider<HighRiskAuthorizationFragmentFactory> highRiskAuthorizationFragmentFactoryProvider;

  /**
   * Factory<ZelleFragmentFactory> is a Provider<ZelleFragmentFactory>, so
   * ZelleDi_ProvideZelleFragmentFactoryFactory fits this slot; if it is the one used, each get()
   * on this provider reruns ZelleDi.provideZelleFragmentFactory with freshly resolved
   * dependencies.
   */
  private final Provider<ZelleFragmentFactory> zelleFragmentFactoryProvider;

  private final Provider<EnsentaFragmentFactory> ensentaFragmentFactoryProvider;

  /**
   * PaymentFragmentFactory is a different type from the PaymentProcessViewModel.Factory provider
   * further down, so the module gets a payment fragment factory and a payment-process ViewModel
   * factory through separate slots.
   */
  private final Provider<PaymentFragmentFactory> paymentFragmentFactoryProvider;

  private final Provider<MessageFragmentFactory> messageFragmentFactoryProvider;

  private final Provider<SettingsFragmentFactory> settingsFragmentFactoryProvider;

  private final Provider<OrganizationFragmentFactory> organizationFragmentFactoryProvider;

  /**
   * PayeeFragmentFactory and the EditPayeeFragmentFactory provider below are separate types from
   * different packages, and each has its own slot in the module call.
   */
  private final Provider<PayeeFragmentFactory> payeeFragmentFactoryProvider;

  /**
   * Not the same as the AlertsConfigurationViewModel.Factory provider near the end: this one
   * supplies a fragment factory from a com.welnemex.android package, that one a ViewModel factory
   * from com.welnemex.grip, and the module takes both.
   */
  private final Provider<AlertConfigFragmentFactory> alertConfigFragmentFactoryProvider;

  private final Provider<EditPayeeFragmentFactory> editPayeeFragmentFactoryProvider;

  private final Provider<RecoveryFragmentFactory> recoveryFragmentFactoryProvider;

  private final Provider<TwoFactorFragmentFactory> twoFactorFragmentFactoryProvider;

  private final Provider<EulaFragmentFactory> eulaFragmentFactoryProvider;

  private final Provider<AchFragmentFactory> achFragmentFactoryProvider;

  /**
   * Passed like every other provider; nothing in this class leaves it out of the list, so what
   * happens to it is up to the module.
   */
  private final Provider<DeveloperOptionsFragmentFactory> developerOptionsFragmentFactoryProvider;

  private final Provider<InstitutionFragmentFactory> institutionFragmentFactoryProvider;

  /**
   * Unlike most of its neighbours, this supplies a ViewModel factory nested in
   * PaymentProcessViewModel, not a fragment factory; it still travels through get() the same way,
   * as an unresolved provider.
   */
  private final Provider<PaymentProcessViewModel.Factory> paymentProcessViewModelFactoryProvider;

  private final Provider<SmallBusinessFragmentFactory> smallBusinessFragmentFactoryProvider;

  /**
   * Second of the three ViewModel factory providers; like the others it is nested in its ViewModel
   * class and is passed on unchanged.
   */
  private final Provider<AccountAlertsAndProtectionViewModel.Factory> accountAlertsAndProtectionViewModelFactoryProvider;

  /**
   * Third ViewModel factory provider; the transfer and cards providers after it are the last two
   * arguments in every list.
   */
  private final Provider<AlertsConfigurationViewModel.Factory> alertsConfigurationViewModelFactoryProvider;
  /**
   * TransferFragmentFactory is unrelated by type to the two external-transfer-account factories
   * above; all three are passed separately.
   */
  private final Provider<TransferFragmentFactory> transferFragmentFactoryProvider;

  /**
   * Last parameter in the constructor, create, get() and the static method alike, so it is the
   * final argument the module receives.
   */
  private final Provider<CardsFragmentFactory> cardsFragmentFactoryProvider;

  /**
   * Stores the module and every provider without checking any of them for null; a null provider is
   * passed on to the module unchanged when get() runs.
   */
  public NavigationModule_WelnemexMobileFragmentFactoryFactory(NavigationModule module,
      Provider<DialogFragmentFactory> dialogFragmentFactoryProvider,
      Provider<BottomSheetDialogFragmentFactory> bottomSheetDialogFragmentFactoryProvider,
      Provider<DashboardFragmentFactory> dashboardFragmentFactoryProvider,
      Provider<DocumentFragmentFactory> documentFragmentFactoryProvider,
      Provider<UserFragmentFactory> userFragmentFactoryProvider,
      Provider<AccountFragmentFactory> accountFragmentFactoryProvider,
      Provider<TransactionFragmentFactory> transactionFragmentFactoryProvider,
      Provider<AskUsAboutThisNounDialogFragmentFactory> askUsAboutNounFactoryProvider,
      Provider<ExternalTransferAccountFragmentFactory> externalTransferAccountFactoryProvider,
      Provider<ExternalTransferAccountsDialogFragmentFactory> externalTransferAccountDialogFactoryProvider,
      Provider<HighRiskAuthorizationFragmentFactory> highRiskAuthorizationFragmentFactoryProvider,
      Provider<ZelleFragmentFactory> zelleFragmentFactoryProvider,
      Provider<EnsentaFragmentFactory> ensentaFragmentFactoryProvider,
      Provider<PaymentFragmentFactory> paymentFragmentFactoryProvider,
      Provider<MessageFragmentFactory> messageFragmentFactoryProvider,
      Provider<SettingsFragmentFactory> settingsFragmentFactoryProvider,
      Provider<OrganizationFragmentFactory> organizationFragmentFactoryProvider,
      Provider<PayeeFragmentFactory> payeeFragmentFactoryProvider,
      Provider<AlertConfigFragmentFactory> alertConfigFragmentFactoryProvider,
      Provider<EditPayeeFragmentFactory> editPayeeFragmentFactoryProvider,
      Provider<RecoveryFragmentFactory> recoveryFragmentFactoryProvider,
      Provider<TwoFactorFragmentFactory> twoFactorFragmentFactoryProvider,
      Provider<EulaFragmentFactory> eulaFragmentFactoryProvider,
      Provider<AchFragmentFactory> achFragmentFactoryProvider,
      Provider<DeveloperOptionsFragmentFactory> developerOptionsFragmentFactoryProvider,
      Provider<InstitutionFragmentFactory> institutionFragmentFactoryProvider,
      Provider<PaymentProcessViewModel.Factory> paymentProcessViewModelFactoryProvider,
      Provider<SmallBusinessFragmentFactory> smallBusinessFragmentFactoryProvider,
      Provider<AccountAlertsAndProtectionViewModel.Factory> accountAlertsAndProtectionViewModelFactoryProvider,
      Provider<AlertsConfigurationViewModel.Factory> alertsConfigurationViewModelFactoryProvider,
      Provider<TransferFragmentFactory> transferFragmentFactoryProvider,
      Provider<CardsFragmentFactory> cardsFragmentFactoryProvider) {
    // Every field is final and set only here, so the providers this object forwards stay the same
    // for its whole life.
    this.module = module;
    this.dialogFragmentFactoryProvider = dialogFragmentFactoryProvider;
    this.bottomSheetDialogFragmentFactoryProvider = bottomSheetDialogFragmentFactoryProvider;
    this.dashboardFragmentFactoryProvider = dashboardFragmentFactoryProvider;
    this.documentFragmentFactoryProvider = documentFragmentFactoryProvider;
    this.userFragmentFactoryProvider = userFragmentFactoryProvider;
    this.accountFragmentFactoryProvider = accountFragmentFactoryProvider;
    this.transactionFragmentFactoryProvider = transactionFragmentFactoryProvider;
    this.askUsAboutNounFactoryProvider = askUsAboutNounFactoryProvider;
    this.externalTransferAccountFactoryProvider = externalTransferAccountFactoryProvider;
    this.externalTransferAccountDialogFactoryProvider = externalTransferAccountDialogFactoryProvider;
    this.highRiskAuthorizationFragmentFactoryProvider = highRiskAuthorizationFragmentFactoryProvider;
    this.zelleFragmentFactoryProvider = zelleFragmentFactoryProvider;
    this.ensentaFragmentFactoryProvider = ensentaFragmentFactoryProvider;
    this.paymentFragmentFactoryProvider = paymentFragmentFactoryProvider;
    this.messageFragmentFactoryProvider = messageFragmentFactoryProvider;
    this.settingsFragmentFactoryProvider = settingsFragmentFactoryProvider;
    this.organizationFragmentFactoryProvider = organizationFragmentFactoryProvider;
    this.payeeFragmentFactoryProvider = payeeFragmentFactoryProvider;
    this.alertConfigFragmentFactoryProvider = alertConfigFragmentFactoryProvider;
    this.editPayeeFragmentFactoryProvider = editPayeeFragmentFactoryProvider;
    this.recoveryFragmentFactoryProvider = recoveryFragmentFactoryProvider;
    this.twoFactorFragmentFactoryProvider = twoFactorFragmentFactoryProvider;
    this.eulaFragmentFactoryProvider = eulaFragmentFactoryProvider;
    this.achFragmentFactoryProvider = achFragmentFactoryProvider;
    this.developerOptionsFragmentFactoryProvider = developerOptionsFragmentFactoryProvider;
    this.institutionFragmentFactoryProvider = institutionFragmentFactoryProvider;
    this.paymentProcessViewModelFactoryProvider = paymentProcessViewModelFactoryProvider;
    this.smallBusinessFragmentFactoryProvider = smallBusinessFragmentFactoryProvider;
    this.accountAlertsAndProtectionViewModelFactoryProvider = accountAlertsAndProtectionViewModelFactoryProvider;
    this.alertsConfigurationViewModelFactoryProvider = alertsConfigurationViewModelFactoryProvider;
    this.transferFragmentFactoryProvider = transferFragmentFactoryProvider;
    // Once this last assignment is done the object is fully set up; get() needs no further
    // initialisation.
    this.cardsFragmentFactoryProvider = cardsFragmentFactoryProvider;
  }

  /**
   * Since Factory extends javax.inject.Provider, code holding this object as a
   * Provider<WelnemexMobileFragmentFactory> reaches this method.
   */
  @Override
  public WelnemexMobileFragmentFactory get() {
    // Hands over the stored providers unchanged, so the cost of get() is only the module call
    // itself. This class keeps no result, so each get() asks the module for a
    // WelnemexMobileFragmentFactory again.
    return welnemexMobileFragmentFactory(module, dialogFragmentFactoryProvider, bottomSheetDialogFragmentFactoryProvider, dashboardFragmentFactoryProvider, documentFragmentFactoryProvider, userFragmentFactoryProvider, accountFragmentFactoryProvider, transactionFragmentFactoryProvider, askUsAboutNounFactoryProvider, externalTransferAccountFactoryProvider, externalTransferAccountDialogFactoryProvider, highRiskAuthorizationFragmentFactoryProvider, zelleFragmentFactoryProvider, ensentaFragmentFactoryProvider, paymentFragmentFactoryProvider, messageFragmentFactoryProvider, settingsFragmentFactoryProvider, organizationFragmentFactoryProvider, payeeFragmentFactoryProvider, alertConfigFragmentFactoryProvider, editPayeeFragmentFactoryProvider, recoveryFragmentFactoryProvider, twoFactorFragmentFactoryProvider, eulaFragmentFactoryProvider, achFragmentFactoryProvider, developerOptionsFragmentFactoryProvider, institutionFragmentFactoryProvider, paymentProcessViewModelFactoryProvider, smallBusinessFragmentFactoryProvider, accountAlertsAndProtectionViewModelFactoryProvider, alertsConfigurationViewModelFactoryProvider, transferFragmentFactoryProvider, cardsFragmentFactoryProvider);
  }

  /**
   * Static creator that forwards to the constructor one to one, adding no checks and no caching,
   * so create(...).get() and a direct call to welnemexMobileFragmentFactory with the same
   * arguments hand the module the same providers.
   */
  public static NavigationModule_WelnemexMobileFragmentFactoryFactory create(NavigationModule module,
      Provider<DialogFragmentFactory> dialogFragmentFactoryProvider,
      Provider<BottomSheetDialogFragmentFactory> bottomSheetDialogFragmentFactoryProvider,
      Provider<DashboardFragmentFactory> dashboardFragmentFactoryProvider,
      Provider<DocumentFragmentFactory> documentFragmentFactoryProvider,
      Provider<UserFragmentFactory> userFragmentFactoryProvider,
      Provider<AccountFragmentFactory> accountFragmentFactoryProvider,
      Provider<TransactionFragmentFactory> transactionFragmentFactoryProvider,
      Provider<AskUsAboutThisNounDialogFragmentFactory> askUsAboutNounFactoryProvider,
      Provider<ExternalTransferAccountFragmentFactory> externalTransferAccountFactoryProvider,
      Provider<ExternalTransferAccountsDialogFragmentFactory> externalTransferAccountDialogFactoryProvider,
      Provider<HighRiskAuthorizationFragmentFactory> highRiskAuthorizationFragmentFactoryProvider,
      Provider<ZelleFragmentFactory> zelleFragmentFactoryProvider,
      Provider<EnsentaFragmentFactory> ensentaFragmentFactoryProvider,
      Provider<PaymentFragmentFactory> paymentFragmentFactoryProvider,
      Provider<MessageFragmentFactory> messageFragmentFactoryProvider,
      Provider<SettingsFragmentFactory> settingsFragmentFactoryProvider,
      Provider<OrganizationFragmentFactory> organizationFragmentFactoryProvider,
      Provider<PayeeFragmentFactory> payeeFragmentFactoryProvider,
      Provider<AlertConfigFragmentFactory> alertConfigFragmentFactoryProvider,
      Provider<EditPayeeFragmentFactory> editPayeeFragmentFactoryProvider,
      Provider<RecoveryFragmentFactory> recoveryFragmentFactoryProvider,
      Provider<TwoFactorFragmentFactory> twoFactorFragmentFactoryProvider,
      Provider<EulaFragmentFactory> eulaFragmentFactoryProvider,
      Provider<AchFragmentFactory> achFragmentFactoryProvider,
      Provider<DeveloperOptionsFragmentFactory> developerOptionsFragmentFactoryProvider,
      Provider<InstitutionFragmentFactory> institutionFragmentFactoryProvider,
      Provider<PaymentProcessViewModel.Factory> paymentProcessViewModelFactoryProvider,
      Provider<SmallBusinessFragmentFactory> smallBusinessFragmentFactoryProvider,
      Provider<AccountAlertsAndProtectionViewModel.Factory> accountAlertsAndProtectionViewModelFactoryProvider,
      Provider<AlertsConfigurationViewModel.Factory> alertsConfigurationViewModelFactoryProvider,
      Provider<TransferFragmentFactory> transferFragmentFactoryProvider,
      Provider<CardsFragmentFactory> cardsFragmentFactoryProvider) {
    // Every parameter has a distinct Provider type, so passing two of them in the wrong positions
    // fails to compile rather than wiring one feature's factory into another's slot.
    return new NavigationModule_WelnemexMobileFragmentFactoryFactory(module, dialogFragmentFactoryProvider, bottomSheetDialogFragmentFactoryProvider, dashboardFragmentFactoryProvider, documentFragmentFactoryProvider, userFragmentFactoryProvider, accountFragmentFactoryProvider, transactionFragmentFactoryProvider, askUsAboutNounFactoryProvider, externalTransferAccountFactoryProvider, externalTransferAccountDialogFactoryProvider, highRiskAuthorizationFragmentFactoryProvider, zelleFragmentFactoryProvider, ensentaFragmentFactoryProvider, paymentFragmentFactoryProvider, messageFragmentFactoryProvider, settingsFragmentFactoryProvider, organizationFragmentFactoryProvider, payeeFragmentFactoryProvider, alertConfigFragmentFactoryProvider, editPayeeFragmentFactoryProvider, recoveryFragmentFactoryProvider, twoFactorFragmentFactoryProvider, eulaFragmentFactoryProvider, achFragmentFactoryProvider, developerOptionsFragmentFactoryProvider, institutionFragmentFactoryProvider, paymentProcessViewModelFactoryProvider, smallBusinessFragmentFactoryProvider, accountAlertsAndProtectionViewModelFactoryProvider, alertsConfigurationViewModelFactoryProvider, transferFragmentFactoryProvider, cardsFragmentFactoryProvider);
  }

  /**
   * Static form that takes providers from any source, not just this instance's fields. The
   * parameter order mirrors NavigationModule.welnemexMobileFragmentFactory, and get() relies on that
   * order matching its own field order. Adding a feature factory means changing this list, the
   * fields, the constructor, create and get() together.
   */
  public static WelnemexMobileFragmentFactory welnemexMobileFragmentFactory(NavigationModule module,
      Provider<DialogFragmentFactory> dialogFragmentFactoryProvider,
      Provider<BottomSheetDialogFragmentFactory> bottomSheetDialogFragmentFactoryProvider,
      Provider<DashboardFragmentFactory> dashboardFragmentFactoryProvider,
      Provider<DocumentFragmentFactory> documentFragmentFactoryProvider,
      Provider<UserFragmentFactory> userFragmentFactoryProvider,
      Provider<AccountFragmentFactory> accountFragmentFactoryProvider,
      Provider<TransactionFragmentFactory> transactionFragmentFactoryProvider,
      Provider<AskUsAboutThisNounDialogFragmentFactory> askUsAboutNounFactoryProvider,
      Provider<ExternalTransferAccountFragmentFactory> externalTransferAccountFactoryProvider,
      Provider<ExternalTransferAccountsDialogFragmentFactory> externalTransferAccountDialogFactoryProvider,
      Provider<HighRiskAuthorizationFragmentFactory> highRiskAuthorizationFragmentFactoryProvider,
      Provider<ZelleFragmentFactory> zelleFragmentFactoryProvider,
      Provider<EnsentaFragmentFactory> ensentaFragmentFactoryProvider,
      Provider<PaymentFragmentFactory> paymentFragmentFactoryProvider,
      Provider<MessageFragmentFactory> messageFragmentFactoryProvider,
      Provider<SettingsFragmentFactory> settingsFragmentFactoryProvider,
      Provider<OrganizationFragmentFactory> organizationFragmentFactoryProvider,
      Provider<PayeeFragmentFactory> payeeFragmentFactoryProvider,
      Provider<AlertConfigFragmentFactory> alertConfigFragmentFactoryProvider,
      Provider<EditPayeeFragmentFactory> editPayeeFragmentFactoryProvider,
      Provider<RecoveryFragmentFactory> recoveryFragmentFactoryProvider,
      Provider<TwoFactorFragmentFactory> twoFactorFragmentFactoryProvider,
      Provider<EulaFragmentFactory> eulaFragmentFactoryProvider,
      Provider<AchFragmentFactory> achFragmentFactoryProvider,
      Provider<DeveloperOptionsFragmentFactory> developerOptionsFragmentFactoryProvider,
      Provider<InstitutionFragmentFactory> institutionFragmentFactoryProvider,
      Provider<PaymentProcessViewModel.Factory> paymentProcessViewModelFactoryProvider,
      Provider<SmallBusinessFragmentFactory> smallBusinessFragmentFactoryProvider,
      Provider<AccountAlertsAndProtectionViewModel.Factory> accountAlertsAndProtectionViewModelFactoryProvider,
      Provider<AlertsConfigurationViewModel.Factory> alertsConfigurationViewModelFactoryProvider,
      Provider<TransferFragmentFactory> transferFragmentFactoryProvider,
      Provider<CardsFragmentFactory> cardsFragmentFactoryProvider) {
    // The module receives the providers themselves, in this method's parameter order;
    // checkNotNullFromProvides then returns its result unchanged, or throws a NullPointerException
    // when the module returns null, so get() never hands back null.
    return Preconditions.checkNotNullFromProvides(module.welnemexMobileFragmentFactory(dialogFragmentFactoryProvider, bottomSheetDialogFragmentFactoryProvider, dashboardFragmentFactoryProvider, documentFragmentFactoryProvider, userFragmentFactoryProvider, accountFragmentFactoryProvider, transactionFragmentFactoryProvider, askUsAboutNounFactoryProvider, externalTransferAccountFactoryProvider, externalTransferAccountDialogFactoryProvider, highRiskAuthorizationFragmentFactoryProvider, zelleFragmentFactoryProvider, ensentaFragmentFactoryProvider, paymentFragmentFactoryProvider, messageFragmentFactoryProvider, settingsFragmentFactoryProvider, organizationFragmentFactoryProvider, payeeFragmentFactoryProvider, alertConfigFragmentFactoryProvider, editPayeeFragmentFactoryProvider, recoveryFragmentFactoryProvider, twoFactorFragmentFactoryProvider, eulaFragmentFactoryProvider, achFragmentFactoryProvider, developerOptionsFragmentFactoryProvider, institutionFragmentFactoryProvider, paymentProcessViewModelFactoryProvider, smallBusinessFragmentFactoryProvider, accountAlertsAndProtectionViewModelFactoryProvider, alertsConfigurationViewModelFactoryProvider, transferFragmentFactoryProvider, cardsFragmentFactoryProvider));
  }
}
