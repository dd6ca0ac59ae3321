package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * The text the primary institution shows before a user signs up for remote deposit; null when it
 * has none.
 */
class RemoteDepositDisclaimerProvider : DataProvidedLoader.DataProvider<String?> {

    @Inject
    lateinit var requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase

    init {
        GripApplication.injectableComponent.inject(this)
    }

    override fun provideData(): String? = runBlocking { requirePrimaryInstitutionUseCase.run().messages.rdcSignUpMessage }
}
