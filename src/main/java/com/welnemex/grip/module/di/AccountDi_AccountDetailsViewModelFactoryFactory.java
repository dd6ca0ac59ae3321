/*
 * Builds an AccountDetailsViewModelFactory by gathering seven dependencies and handing them to
 * AccountDi. The flow is construction or create(), which only stores the module and the providers,
 * then get(), which resolves every provider and calls the static helper. The static helper
 * forwards to the module method and guards against a null result. No state is shared between calls
 * and nothing is memoised, so repeated get() calls each go back to the module with freshly
 * obtained dependencies.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.presentation.details.AccountDetailsViewModelFactory;
import com.welnemex.android.account.usecase.GetAccountNumberUseCase;
import com.welnemex.android.account.usecase.ObserveAccountDetailsUseCase;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_AccountDetailsViewModelFactoryFactory implements Factory<AccountDetailsViewModelFactory> {
    /**
     * Module whose accountDetailsViewModelFactory method does the real construction. This class
     * only assembles its arguments.
     */
    private final AccountDi module;

    /**
     * Each provider field corresponds to exactly one parameter of the module method. They are held
     * as providers rather than instances so that resolution waits until get() instead of happening
     * when this factory is wired.
     */
    private final Provider<ObserveAccountDetailsUseCase> observeAccountDetailsUseCaseProvider;

    private final Provider<GetAccountNumberUseCase> getAccountNumberUseCaseProvider;

    private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

    private final Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider;

    private final Provider<GripBus> busProvider;

    private final Provider<DeveloperOptionsManager> devOptionsManagerProvider;

    private final Provider<DispatcherProvider> dispatchersProvider;

    public AccountDi_AccountDetailsViewModelFactoryFactory(AccountDi module,
                                                           Provider<ObserveAccountDetailsUseCase> observeAccountDetailsUseCaseProvider,
                                                           Provider<GetAccountNumberUseCase> getAccountNumberUseCaseProvider,
                                                           Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
                                                           Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
                                                           Provider<GripBus> busProvider,
                                                           Provider<DeveloperOptionsManager> devOptionsManagerProvider,
                                                           Provider<DispatcherProvider> dispatchersProvider) {
        // Plain assignments with no null checks. A null provider shows up as a
        // NullPointerException on the first get(), not here.
        this.module = module;
        this.observeAccountDetailsUseCaseProvider = observeAccountDetailsUseCaseProvider;
        this.getAccountNumberUseCaseProvider = getAccountNumberUseCaseProvider;
        this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
        this.getInstitutionLinkUrlForAccountUseCaseProvider = getInstitutionLinkUrlForAccountUseCaseProvider;
        this.busProvider = busProvider;
        this.devOptionsManagerProvider = devOptionsManagerProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public AccountDetailsViewModelFactory get() {
        // Resolves all seven dependencies on every call, in argument order. If a provider throws,
        // the later providers are skipped and no view-model factory is built. Example: if
        // busProvider throws, the account-details, account-number and both link-URL providers have
        // already been queried, but the developer-options and dispatcher providers have not.
        return accountDetailsViewModelFactory(
                module,
                observeAccountDetailsUseCaseProvider.get(),
                getAccountNumberUseCaseProvider.get(),
                getInstitutionLinkUrlUseCaseProvider.get(),
                getInstitutionLinkUrlForAccountUseCaseProvider.get(),
                busProvider.get(),
                devOptionsManagerProvider.get(),
                dispatchersProvider.get()
        );
    }

    /**
     * Static entry point with the same parameter order as the constructor. It returns a new
     * factory each time and shares nothing between instances.
     */
    public static AccountDi_AccountDetailsViewModelFactoryFactory create(AccountDi module,
                                                                        Provider<ObserveAccountDetailsUseCase> observeAccountDetailsUseCaseProvider,
                                                                        Provider<GetAccountNumberUseCase> getAccountNumberUseCaseProvider,
                                                                        Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
                                                                        Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
                                                                        Provider<GripBus> busProvider,
                                                                        Provider<DeveloperOptionsManager> devOptionsManagerProvider,
                                                                        Provider<DispatcherProvider> dispatchersProvider) {
        return new AccountDi_AccountDetailsViewModelFactoryFactory(
                module,
                observeAccountDetailsUseCaseProvider,
                getAccountNumberUseCaseProvider,
                getInstitutionLinkUrlUseCaseProvider,
                getInstitutionLinkUrlForAccountUseCaseProvider,
                busProvider,
                devOptionsManagerProvider,
                dispatchersProvider
        );
    }

    /**
     * Lets a caller that already holds concrete instances build the view-model factory without
     * going through providers. The argument list mirrors the module method one-to-one.
     */
    public static AccountDetailsViewModelFactory accountDetailsViewModelFactory(AccountDi instance,
                                                                               ObserveAccountDetailsUseCase observeAccountDetailsUseCase,
                                                                               GetAccountNumberUseCase getAccountNumberUseCase,
                                                                               GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase,
                                                                               GetInstitutionLinkUrlForAccountUseCase getInstitutionLinkUrlForAccountUseCase,
                                                                               GripBus bus,
                                                                               DeveloperOptionsManager devOptionsManager,
                                                                               DispatcherProvider dispatchers) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        // Because of this, get() either yields a non-null factory or fails at this point.
        return Preconditions.checkNotNullFromProvides(instance.accountDetailsViewModelFactory(
                observeAccountDetailsUseCase,
                getAccountNumberUseCase,
                getInstitutionLinkUrlUseCase,
                getInstitutionLinkUrlForAccountUseCase,
                bus,
                devOptionsManager, dispatchers));
    }
}
