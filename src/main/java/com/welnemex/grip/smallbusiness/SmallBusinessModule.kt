/*
 * Supplies the small-business screens' dependencies to Dagger. It provides one ACH batches
 * view-model factory and one wire view-model factory per component, each built from its use cases
 * and a dispatcher provider. It also provides a fragment factory that receives both. The fragment
 * factory gets the view-model factories as Providers wrapped in lambdas, so they are resolved only
 * when a screen asks for one.
 */
package com.welnemex.grip.smallbusiness

import com.welnemex.android.ach.usecase.GetAchBatchUseCase
import com.welnemex.android.ach.usecase.GetAchBatchesUseCase
import com.welnemex.android.ach.usecase.InitiateAchBatchUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.wire.usecase.GetWiresUseCase
import com.welnemex.android.wire.usecase.TransmitWireUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.smallbusiness.achbatch.AchBatchesViewModel
import com.welnemex.grip.smallbusiness.wire.WireViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Singleton

@Module
class SmallBusinessModule {

    /**
     * Because this is marked Singleton, every injection within the component shares the same
     * BaseFactory and the use cases it captured.
     */
    @Provides
    @Singleton
    fun achBatchesViewModelFactory(
        application: GripApplication,
        getAchBatchesUseCase: GetAchBatchesUseCase,
        getAchBatchUseCase: GetAchBatchUseCase,
        initiateAchBatchUseCase: InitiateAchBatchUseCase,
        dispatchers: DispatcherProvider,
    ): AchBatchesViewModel.Factory =
        AchBatchesViewModel.BaseFactory(
            application,
            getAchBatchesUseCase,
            getAchBatchUseCase,
            initiateAchBatchUseCase,
            dispatchers,
        )

    /**
     * Unlike the ACH factory, this one takes no application, and it is likewise shared per
     * component.
     */
    @Provides
    @Singleton
    fun wireViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        getWiresUseCase: GetWiresUseCase,
        transmitWireUseCase: TransmitWireUseCase,
        dispatchers: DispatcherProvider,
    ): WireViewModel.Factory =
        WireViewModel.BaseFactory(
            observePrimaryInstitutionUseCase,
            getWiresUseCase,
            transmitWireUseCase,
            dispatchers,
        )

    /** The screens fetch their view-model factory when they are built, so building this builds neither. */
    @Provides
    fun smallBusinessFragmentFactory(
        achBatchesViewModelFactory: Provider<AchBatchesViewModel.Factory>,
        wireViewModelFactory: Provider<WireViewModel.Factory>,
    ): SmallBusinessFragmentFactory =
        SmallBusinessFragmentFactory({ achBatchesViewModelFactory.get() }, { wireViewModelFactory.get() })
}
