package com.welnemex.grip.support.view

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.institution.navigation.InstitutionDestinations

/** The institution's support information, which the dashboard, settings, documents and account rewards open. */
fun NavGraphBuilder.supportNavigation() {
    fragment<SupportFragment>(InstitutionDestinations.Support.id)
}
