/*
 * Builds the institution feature's navigation graph from the ids in InstitutionDestinations.
 * connectInstitutionNavigation adds the landing page and search fragments with their outgoing
 * actions, then the nested add-institution flow and the custom tab destination. Each defaultAction
 * binds an action id declared on the source destination to a target id, and some of those targets
 * belong to other features. addInstitutionNavigation builds the nested flow and is a separate
 * public extension, so it can be added to a graph on its own.
 */
package com.welnemex.android.institution.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.common.navigation.customTab
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.institution.view.AddAccountLandingPageFragment
import com.welnemex.android.institution.view.AddInstitutionCredentialsFragment
import com.welnemex.android.institution.view.AddInstitutionLoginQuestionsFragment
import com.welnemex.android.institution.view.AddInstitutionSearchFragment
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations

fun NavGraphBuilder.connectInstitutionNavigation() {
    fragment<AddAccountLandingPageFragment>(InstitutionDestinations.AddAccountLandingPage.id) {
        defaultAction(InstitutionDestinations.AddAccountLandingPage.toExternalTransferAccountSetUp, ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.id)
        defaultAction(InstitutionDestinations.AddAccountLandingPage.toInstitutionSearch, InstitutionDestinations.AddInstitutionSearch.id)
        // The link tab target is the custom tab destination registered below with customTab.
        defaultAction(InstitutionDestinations.AddAccountLandingPage.toInstitutionLinkTab, InstitutionDestinations.CustomTab.id)
        defaultAction(InstitutionDestinations.AddAccountLandingPage.toJavaScriptBridge, InstitutionLinkDestinations.JavascriptBridgeWebView.id)
    }

    fragment<AddInstitutionSearchFragment>(InstitutionDestinations.AddInstitutionSearch.id) {
        defaultAction(InstitutionDestinations.AddInstitutionSearch.toExternalTransferAccountSetUp, ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.id)
        // Targets the nested graph id, so navigation lands on that graph's start destination, the
        // credentials fragment, instead of going to a fragment directly.
        defaultAction(InstitutionDestinations.AddInstitutionSearch.toInstitutionCredentials, InstitutionDestinations.AddInstitutionFlow.id)
    }

    // Adds the nested graph that toInstitutionCredentials targets.
    addInstitutionNavigation()
    customTab(InstitutionDestinations.CustomTab.id)
}

fun NavGraphBuilder.addInstitutionNavigation() {
    // Graph id first, then start destination: AddInstitutionFlow.startingDestination resolves to
    // the credentials fragment's id.
    navigation(
        InstitutionDestinations.AddInstitutionFlow.id,
        InstitutionDestinations.AddInstitutionFlow.startingDestination,
    ) {
        fragment<AddInstitutionCredentialsFragment>(InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials.id) {
            defaultAction(
                InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials.toLoginQuestions,
                InstitutionDestinations.AddInstitutionFlow.AddInstitutionLoginQuestions.id,
            )
        }
        // The flow ends here: the login questions screen declares no outgoing actions.
        fragment<AddInstitutionLoginQuestionsFragment>(InstitutionDestinations.AddInstitutionFlow.AddInstitutionLoginQuestions.id)
    }
}
