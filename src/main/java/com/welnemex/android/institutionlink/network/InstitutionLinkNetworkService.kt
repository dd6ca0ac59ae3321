/*
 * Declares suspend network calls for an institution link: one fetches its cards, and two overloads
 * fetch a URL, with or without an account. Each call returns an Either whose left side is a
 * feature-specific failure.
 */
package com.welnemex.android.institutionlink.network

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.android.institutionlink.model.InstitutionLinkCardRetrievalFailure
import com.welnemex.android.institutionlink.model.InstitutionLinkUrlRetrievalFailure
import com.welnemex.android.user.model.UserId

interface InstitutionLinkNetworkService {

    suspend fun getInstitutionLinkCards(
        userId: UserId,
        institutionLinkId: InstitutionLinkId,
    ): Either<InstitutionLinkCardRetrievalFailure, List<InstitutionLinkCard>>

    /**
     * Callers pick this overload when no account is involved.
     */
    suspend fun getInstitutionLinkUrl(
        userId: UserId,
        institutionLinkId: InstitutionLinkId,
    ): Either<InstitutionLinkUrlRetrievalFailure, String>

    /**
     * The three-argument overload also passes an AccountId, so the URL is requested for that
     * account.
     */
    suspend fun getInstitutionLinkUrl(
        userId: UserId,
        accountId: AccountId,
        institutionLinkId: InstitutionLinkId,
    ): Either<InstitutionLinkUrlRetrievalFailure, String>
}
