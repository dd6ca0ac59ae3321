/*
 * Builds the navigation graph entries of the external transfer account screens from the ids in
 * ExternalTransferAccountDestinations. Adding an account is its own nested graph, which starts at
 * the form and ends on its success screen. The list, details and details-success screens sit
 * directly in the calling graph. Each forward move is wired with defaultAction, from an action id
 * to a destination, and both moves into a success screen pop the screen they leave.
 */
package com.welnemex.android.externaltransferaccount.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountDetails
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountDetailsSuccess
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.ExternalTransferAccountList
import com.welnemex.android.externaltransferaccount.ui.view.CreateExternalTransferAccountFragment
import com.welnemex.android.externaltransferaccount.ui.view.CreateExternalTransferAccountSuccessFragment
import com.welnemex.android.externaltransferaccount.ui.view.ExternalTransferAccountDetailsFragment
import com.welnemex.android.externaltransferaccount.ui.view.ExternalTransferAccountDetailsSuccessFragment
import com.welnemex.android.externaltransferaccount.ui.view.ExternalTransferAccountListFragment

/** The external transfer account screens: the adding process, the list and an account's details. */
fun NavGraphBuilder.externalTransferAccountNavigation() {
    // Navigating to the process id enters the nested graph at the form, its start destination.
    navigation(CreateExternalTransferAccountProcess.id, CreateExternalTransferAccountProcess.CreateExternalTransferAccount.id) {
        fragment<CreateExternalTransferAccountFragment>(CreateExternalTransferAccountProcess.CreateExternalTransferAccount.id) {
            // The popUpTo pair names the form's own id with true, so the pop reaches the form
            // itself, and back from the success screen does not return to the filled form.
            defaultAction(
                CreateExternalTransferAccountProcess.CreateExternalTransferAccount.toSuccess,
                CreateExternalTransferAccountProcess.CreateExternalTransferAccountSuccess.id,
                popUpTo = CreateExternalTransferAccountProcess.CreateExternalTransferAccount.id to true,
            )
        }
        fragment<CreateExternalTransferAccountSuccessFragment>(CreateExternalTransferAccountProcess.CreateExternalTransferAccountSuccess.id)
    }
    fragment<ExternalTransferAccountListFragment>(ExternalTransferAccountList.id) {
        defaultAction(ExternalTransferAccountList.toDetails, ExternalTransferAccountDetails.id)
    }
    fragment<ExternalTransferAccountDetailsFragment>(ExternalTransferAccountDetails.id) {
        // The same pop as the creation form: back from the details success screen skips the
        // details screen.
        defaultAction(
            ExternalTransferAccountDetails.toDetailsSuccess,
            ExternalTransferAccountDetailsSuccess.id,
            popUpTo = ExternalTransferAccountDetails.id to true,
        )
    }
    fragment<ExternalTransferAccountDetailsSuccessFragment>(ExternalTransferAccountDetailsSuccess.id)
}
