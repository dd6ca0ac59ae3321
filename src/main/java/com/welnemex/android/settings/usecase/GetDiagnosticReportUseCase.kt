/*
 * Combines the primary institution's contact email with the stored diagnostic log into one report.
 */
package com.welnemex.android.settings.usecase

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.android.settings.persistence.DiagnosticLocalDataSource

class GetDiagnosticReportUseCase(
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val diagnosticLocalDataSource: DiagnosticLocalDataSource,
) {

    suspend fun run(): DiagnosticReport {
        val institution = requirePrimaryInstitutionUseCase.run()
        // A missing contact email gives an empty supportEmails list, not a null entry.
        return DiagnosticReport(
            supportEmails = listOfNotNull(institution.contactEmail),
            report = diagnosticLocalDataSource.getDiagnosticLog(),
        )
    }
}
