/*
 * Closed result of a details request: a failure, no details yet, or the details themselves, as a
 * three-way union.
 */
package com.welnemex.conversations.institution.usecase

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3
import com.welnemex.conversations.institution.model.InstitutionDetails

@Coproduct
sealed class InstitutionDetailsResponse :
    Coproduct3<FailedToGetInstitutionDetails, NoInstitutionDetails, InstitutionDetails>
