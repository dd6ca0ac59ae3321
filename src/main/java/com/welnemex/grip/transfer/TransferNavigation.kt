/*
 * Adds the transfer process container to a navigation graph under the TransferProcessContainer
 * destination id.
 */
package com.welnemex.grip.transfer

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.transfer.navigation.TransferDestinations

/** The transfer screens: the transfer process container. */
fun NavGraphBuilder.transferNavigation() {
    fragment<TransferProcessContainerFragment>(TransferDestinations.TransferProcessContainer.id)
}
