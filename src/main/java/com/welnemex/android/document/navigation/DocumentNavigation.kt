/*
 * Declares the four document fragments and a custom tab destination inside a navigation graph.
 * Only the routing screen has outgoing actions.
 */
package com.welnemex.android.document.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.common.navigation.customTab
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.document.R
import com.welnemex.android.document.view.DocumentDisclosureFragment
import com.welnemex.android.document.view.DocumentEnrollmentFragment
import com.welnemex.android.document.view.DocumentListFragment
import com.welnemex.android.document.view.DocumentRoutingFragment
import com.welnemex.android.institution.navigation.InstitutionDestinations

/**
 * The documents screens. The entry destination is the routing screen, which replaces itself with
 * the screen the settings call for (the disclosure returns to it).
 */
fun NavGraphBuilder.documentNavigation() {
    // The routing id serves both as the routing fragment's destination and as the pop target of
    // its replacing actions.
    val routing = DocumentDestinations.Documents.id
    fragment<DocumentRoutingFragment>(routing) {
        // This is the one action without the routing-to-true pair, so the routing screen stays on
        // the back stack beneath the disclosure.
        defaultAction(DocumentDestinations.Documents.Routing.toDisclosure, DocumentDestinations.Documents.Disclosure.id)
        // The routing-to-true pair, which the other five actions also carry, is what lets them
        // replace the routing screen.
        defaultAction(DocumentDestinations.Documents.Routing.toSupport, InstitutionDestinations.Support.id, routing to true)
        defaultAction(DocumentDestinations.Documents.Routing.toCustomTab, R.id.document_destinations_custom_tab, routing to true)
        // This action and the next one lead to the same enrollment destination; only their action
        // ids differ.
        defaultAction(DocumentDestinations.Documents.Routing.toEnrollment, DocumentDestinations.Documents.EnrollmentProcess.id, routing to true)
        defaultAction(DocumentDestinations.Documents.Routing.toEnrollmentSettings, DocumentDestinations.Documents.EnrollmentProcess.id, routing to true)
        defaultAction(DocumentDestinations.Documents.Routing.toDocumentList, DocumentDestinations.Documents.DocumentList.id, routing to true)
    }
    fragment<DocumentDisclosureFragment>(DocumentDestinations.Documents.Disclosure.id)
    fragment<DocumentEnrollmentFragment>(DocumentDestinations.Documents.EnrollmentProcess.id)
    fragment<DocumentListFragment>(DocumentDestinations.Documents.DocumentList.id)
    // This destination's id comes from the module's resources directly, not from
    // DocumentDestinations.
    customTab(R.id.document_destinations_custom_tab)
}
