/*
 * Declares developer flags as read-write Boolean properties; three of them also expose a Flow so
 * callers can collect the value over time instead of reading it once.
 */
package com.welnemex.android.institution.persistence

import kotlinx.coroutines.flow.Flow

interface DeveloperOptionsManager {
    var developerOptionsEnabled: Boolean
    fun observeDeveloperOptionsEnabled(): Flow<Boolean>

    var achBatchListEnabled: Boolean

    var addYourFiToAddAccount: Boolean

    var addInstitutionFlow: Boolean
    fun observeAddInstitutionFlowEnabled(): Flow<Boolean>

    var accountThresholdChangesEnabled: Boolean
    fun observeAccountThresholdChangesEnabled(): Flow<Boolean>
}
