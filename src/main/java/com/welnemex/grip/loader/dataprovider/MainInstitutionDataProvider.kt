/*
 * Supplies a DataProvidedLoader with the active user's primary institution by running
 * RequirePrimaryInstitutionUseCase synchronously.
 */
package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Loads the primary institution of the active user. Blocks the calling thread.
 */
class MainInstitutionDataProvider : DataProvidedLoader.DataProvider<PrimaryInstitution> {

    @Inject
    lateinit var requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase

    /**
     * Field injection runs during construction, so the lateinit use case is set before provideData
     * can be called.
     */
    init {
        GripApplication.injectableComponent.inject(this)
    }

    /**
     * The suspending use case runs under runBlocking. Any failure it raises is thrown straight to
     * the loader's caller.
     */
    override fun provideData(): PrimaryInstitution = runBlocking { requirePrimaryInstitutionUseCase.run() }
}
