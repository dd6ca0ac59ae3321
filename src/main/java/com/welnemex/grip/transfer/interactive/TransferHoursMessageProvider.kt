package com.welnemex.grip.transfer.interactive

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * The note shown with a new transfer: transfers made after the primary institution's business
 * hours are posted on its next business day.
 */
class TransferHoursMessageProvider : DataProvidedLoader.DataProvider<StringProvider> {

    @Inject
    lateinit var requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase

    init {
        GripApplication.injectableComponent.inject(this)
    }

    override fun provideData(): StringProvider = runBlocking {
        val institution = requirePrimaryInstitutionUseCase.run()
        StringProvider.stringProviderForResource(R.string.transfer_hours_message, institution.name)
    }
}
