package com.welnemex.android.account

import com.welnemex.android.account.model.Account
import com.welnemex.android.institution.model.InstitutionId

/**
 * Orders the primary institution's accounts first, then each group by the user's sort index
 * (accounts without one last), then by name.
 */
class AccountComparator(private val primaryInstitutionId: InstitutionId) : Comparator<Account> {
    override fun compare(a: Account, b: Account): Int =
        compareBy<Account>(
            { it.institution.id != primaryInstitutionId },
            { it.sortIndex.orNull() ?: Int.MAX_VALUE },
            { it.name.lowercase() },
        ).compare(a, b)
}
