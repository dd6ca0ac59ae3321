/*
 * Each destination's id comes from its R.id resource, and the two actions of DeveloperOptions get
 * their ids from newActionId when the object is first initialized.
 */
package com.welnemex.android.developeroptions

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import kotlinx.parcelize.Parcelize

/**
 * The developer options screen and the two pickers it opens.
 */
object DeveloperOptionsDestinations {

    object DeveloperOptions {
        val id = R.id.developer_options_destinations_developer_options
        val toInstitutionConfiguration = newActionId()
        val toInstitutionTheme = newActionId()
    }

    object DeveloperInstitutionConfiguration {
        val id = R.id.developer_options_destinations_institution_configuration

        /**
         * Both pickers take no arguments, so each Args is a single Parcelable object.
         */
        @Parcelize
        object Args : Parcelable
    }

    object DeveloperInstitutionTheme {
        val id = R.id.developer_options_destinations_institution_theme

        @Parcelize
        object Args : Parcelable
    }
}
