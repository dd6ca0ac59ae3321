package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.institution.model.InstitutionBalanceSettings
import com.welnemex.android.institution.model.PrimaryInstitution
import javax.inject.Inject

/**
 * The balance settings that decide which balance an account of the given institution shows.
 */
class InstitutionBalanceSettingsDataProvider @Inject constructor() {

    fun provideData(institution: PrimaryInstitution): List<InstitutionBalanceSettings> =
        institution.balanceSettings
}
