/*
 * Stores developer option flags as booleans in shared preferences through the user-scoped base
 * class, which is built with localUserId. The master switch defaults to the build type passed in,
 * and every other flag defaults to false. Three flags use entries that offer both a Flow and a
 * read/write property. The last two use a property delegate and have no Flow here.
 */
package com.welnemex.android.sharedpreferences

import android.content.Context
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.sharedpreferences.framework.BooleanSharedPreferenceProperty
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceEntry
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager
import kotlinx.coroutines.flow.Flow
import java.util.UUID

class SharedPreferencesDeveloperOptionsManager(
    context: Context,
    localUserId: UUID,
    isDebugBuild: Boolean
) : UserScopedSharedPreferencesManager(context, localUserId), DeveloperOptionsManager {

    /**
     * Until a value is written, debug builds start with developer options on. The key strings
     * identify the stored values, so renaming a key leaves the old value unread and the default
     * applies again.
     */
    private val developerOptionsEnabledEntry: SharedPreferenceEntry<Boolean> =
        createEntry("developerOptionsManager.optionsEnabled", isDebugBuild)

    private val accountThresholdChangesEnabledEntry: SharedPreferenceEntry<Boolean> =
        createEntry("developerOptionsManager.accountThresholdChangesEnabled", false)

    private val addInstitutionFlowEnabledEntry: SharedPreferenceEntry<Boolean> =
        createEntry("developerOptionsManager.addInstitutionFlowEnabledEntry", false)


    override fun observeDeveloperOptionsEnabled(): Flow<Boolean> =
        developerOptionsEnabledEntry.observeFlow()

    override fun observeAccountThresholdChangesEnabled(): Flow<Boolean> =
        accountThresholdChangesEnabledEntry.observeFlow()

    override fun observeAddInstitutionFlowEnabled(): Flow<Boolean> =
        addInstitutionFlowEnabledEntry.observeFlow()

    /**
     * Each property reads and writes the same entry that its observe method watches.
     */
    override var developerOptionsEnabled: Boolean
        get() = developerOptionsEnabledEntry.get()
        set(value) {
            developerOptionsEnabledEntry.set(value)
        }
    override var accountThresholdChangesEnabled: Boolean
        get() = accountThresholdChangesEnabledEntry.get()
        set(value) {
            accountThresholdChangesEnabledEntry.set(value)
        }
    override var addInstitutionFlow: Boolean
        get() = addInstitutionFlowEnabledEntry.get()
        set(value) {
            addInstitutionFlowEnabledEntry.set(value)
        }

    /**
     * These delegated flags keep their key and default inside the delegate, with no entry field.
     */
    override var achBatchListEnabled: Boolean
            by BooleanSharedPreferenceProperty("developerOptionsManager.achBatchListEnabled", false)

    override var addYourFiToAddAccount: Boolean
            by BooleanSharedPreferenceProperty("developerOptionsManager.addYourFiToAddAccount", false)

}
