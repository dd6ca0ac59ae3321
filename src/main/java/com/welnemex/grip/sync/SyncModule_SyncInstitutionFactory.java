/*
 * Supplies SyncInstitution objects by resolving nine dependencies and passing them to
 * SyncModule.syncInstitution. The constructor or create records the module and nine providers, and
 * get() fetches a value from each. The static syncInstitution method forwards those values to the
 * module and turns a null result into a NullPointerException. Its inputs differ from the document
 * factories: it takes SyncApi rather than DocumentApi and GetCurrentUserUseCase rather than
 * RequireCurrentUserUseCase. It also adds EtagRepository, EulaManager, DeveloperOptionsManager,
 * GripBus and BuildLevelInstitutionProvider.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.sync.network.SyncApi;
import com.welnemex.android.sync.usecase.SyncInstitution;
import com.welnemex.android.user.usecase.GetCurrentUserUseCase;
import com.welnemex.android.useragreement.persistence.EulaManager;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncInstitutionFactory implements Factory<SyncInstitution> {
    private final SyncModule module;

    /**
     * Network API of type SyncApi, not the DocumentApi that the document factories use.
     */
    private final Provider<SyncApi> apiProvider;

    private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

    private final Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider;

    private final Provider<EtagRepository> etagRepositoryProvider;

    private final Provider<EulaManager> eulaManagerProvider;

    private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

    private final Provider<GripBus> busProvider;

    private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

    /**
     * Despite the name, this field is a javax.inject Provider that yields a
     * BuildLevelInstitutionProvider, not the BuildLevelInstitutionProvider itself; get() unwraps
     * it.
     */
    private final Provider<BuildLevelInstitutionProvider> buildLevelInstitutionProvider;

    /**
     * Ten references are kept without checks; any null among them fails only on the first get().
     */
    public SyncModule_SyncInstitutionFactory(final SyncModule module, final Provider<SyncApi> apiProvider, final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider, final Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider, final Provider<EtagRepository> etagRepositoryProvider, final Provider<EulaManager> eulaManagerProvider, final Provider<DeveloperOptionsManager> developerOptionsManagerProvider, final Provider<GripBus> busProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider, final Provider<BuildLevelInstitutionProvider> buildLevelInstitutionProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.institutionLocalDataSourceProvider = institutionLocalDataSourceProvider;
        this.getCurrentUserUseCaseProvider = getCurrentUserUseCaseProvider;
        this.etagRepositoryProvider = etagRepositoryProvider;
        this.eulaManagerProvider = eulaManagerProvider;
        this.developerOptionsManagerProvider = developerOptionsManagerProvider;
        this.busProvider = busProvider;
        this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
        this.buildLevelInstitutionProvider = buildLevelInstitutionProvider;
    }

    @Override
    public SyncInstitution get() {
        // All nine providers are queried on every call, in the order listed, ending with
        // buildLevelInstitutionProvider.get(). The factory keeps no instance, so whether callers
        // share one SyncInstitution depends on the module method.
        return syncInstitution(this.module, this.apiProvider.get(), this.institutionLocalDataSourceProvider.get(), this.getCurrentUserUseCaseProvider.get(), this.etagRepositoryProvider.get(), this.eulaManagerProvider.get(), this.developerOptionsManagerProvider.get(), this.busProvider.get(), this.defaultApiErrorHandlerProvider.get(), this.buildLevelInstitutionProvider.get());
    }

    /**
     * Argument order follows the constructor and the order the static method passes to the module.
     * Every provider has a distinct type argument, so a misordered call fails to compile.
     */
    public static SyncModule_SyncInstitutionFactory create(final SyncModule module, final Provider<SyncApi> apiProvider, final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider, final Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider, final Provider<EtagRepository> etagRepositoryProvider, final Provider<EulaManager> eulaManagerProvider, final Provider<DeveloperOptionsManager> developerOptionsManagerProvider, final Provider<GripBus> busProvider, final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider, final Provider<BuildLevelInstitutionProvider> buildLevelInstitutionProvider) {
        return new SyncModule_SyncInstitutionFactory(module, apiProvider, institutionLocalDataSourceProvider, getCurrentUserUseCaseProvider, etagRepositoryProvider, eulaManagerProvider, developerOptionsManagerProvider, busProvider, defaultApiErrorHandlerProvider, buildLevelInstitutionProvider);
    }

    /**
     * Usable without a factory instance when all nine dependencies are already at hand, for
     * example by code that resolves them itself.
     */
    public static SyncInstitution syncInstitution(final SyncModule module, final SyncApi api, final InstitutionLocalDataSource institutionLocalDataSource, final GetCurrentUserUseCase getCurrentUserUseCase, final EtagRepository etagRepository, final EulaManager eulaManager, final DeveloperOptionsManager developerOptionsManager, final GripBus bus, final DefaultApiErrorHandler defaultApiErrorHandler, final BuildLevelInstitutionProvider buildLevelInstitutionProvider) {
        // checkNotNullFromProvides returns the module's result unchanged when it is non-null and
        // throws a NullPointerException otherwise.
        return Preconditions.checkNotNullFromProvides(module.syncInstitution(api, institutionLocalDataSource, getCurrentUserUseCase, etagRepository, eulaManager, developerOptionsManager, bus, defaultApiErrorHandler, buildLevelInstitutionProvider));
    }
}
