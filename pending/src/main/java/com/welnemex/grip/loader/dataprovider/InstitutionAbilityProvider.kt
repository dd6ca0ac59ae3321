package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.grip.loader.DataProvidedLoader
import kotlinx.coroutines.runBlocking

/**
 * The abilities of the primary institution for the signed-in active user. Throws when the active
 * user is not signed in, since the institution's abilities are only known inside a session.
 */
class InstitutionAbilityProvider(
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val activeUserEntryProvider: ActiveUserEntryProvider,
) : DataProvidedLoader.DataProvider<InstitutionAbilitiesVo> {

    override fun provideData(): InstitutionAbilitiesVo {
        check(activeUserEntryProvider.provideData().userId().isDefined()) { "The active user is not signed in" }
        return runBlocking { requirePrimaryInstitutionUseCase.run().abilities }
    }
}
