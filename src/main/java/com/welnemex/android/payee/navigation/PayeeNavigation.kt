/*
 * Adds the creation process as a nested graph that starts at type selection, with one action
 * leading on to the info step.
 */
package com.welnemex.android.payee.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.payee.navigation.PayeeDestinations.CreatePayeeProcess
import com.welnemex.android.payee.view.PayeeCreationPayeeInfoFragment
import com.welnemex.android.payee.view.PayeeCreationTypeSelectionFragment

/** Adding a payee: what kind of payee it is, then its name and account. */
fun NavGraphBuilder.payeeCreationNavigation() {
    // Callers navigate to the graph's own id; the second id names the destination it opens first.
    navigation(CreatePayeeProcess.id, CreatePayeeProcess.TypeSelection.id) {
        fragment<PayeeCreationTypeSelectionFragment>(CreatePayeeProcess.TypeSelection.id) {
            defaultAction(CreatePayeeProcess.TypeSelection.toPayeeInfo, CreatePayeeProcess.PayeeInfo.id)
        }
        fragment<PayeeCreationPayeeInfoFragment>(CreatePayeeProcess.PayeeInfo.id)
    }
}
