/*
 * Registers InstitutionLocationsFragment in the navigation graph under the Locations destination
 * id, so navigating to that id opens the list.
 */
package com.welnemex.grip.institutionlocation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.institution.navigation.InstitutionDestinations

/** The institution's branches and ATMs. */
fun NavGraphBuilder.institutionLocationsNavigation() {
    fragment<InstitutionLocationsFragment>(InstitutionDestinations.Locations.id)
}
