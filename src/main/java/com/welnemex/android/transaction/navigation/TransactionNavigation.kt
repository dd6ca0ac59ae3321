/*
 * Registers the transaction screens and their default actions in a navigation graph, picking
 * single- or dual-pane list screens by isTablet. Actions come first, then fragments and dialogs,
 * each under a destination id from TransactionDestinations. TransactionList.id and
 * TransactionSearchList.id return the dual-pane ids on tablets, so on tablets the same actions
 * reach the dual-pane fragments with no separate wiring.
 */
package com.welnemex.android.transaction.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.transaction.view.ChooseImageSourceDialogFragment
import com.welnemex.android.transaction.view.EditNotesDialogFragment
import com.welnemex.android.transaction.view.EditTagsDialogFragment
import com.welnemex.android.transaction.view.TransactionCameraFragment
import com.welnemex.android.transaction.view.TransactionDetailsFragment
import com.welnemex.android.transaction.view.TransactionDualPaneFragment
import com.welnemex.android.transaction.view.TransactionImagesFragment
import com.welnemex.android.transaction.view.TransactionListFragment
import com.welnemex.android.transaction.view.TransactionSearchDualPaneFragment
import com.welnemex.android.transaction.view.TransactionSearchListFragment

/**
 * An account's transactions, their search and a transaction's details with its notes, tags and
 * images. The actions are the graph's, so the details act the same alone and inside a dual pane.
 * On tablets the list and the search each share a dual pane with the details.
 */
fun NavGraphBuilder.transactionNavigation(isTablet: Boolean) {
    // The target depends on isTablet: on a tablet the search action opens the search dual pane
    // instead of the plain search list.
    defaultAction(TransactionDestinations.TransactionList.toSearch, TransactionDestinations.TransactionSearchList.id(isTablet))
    defaultAction(TransactionDestinations.TransactionList.toTransactionDetails, TransactionDestinations.TransactionDetails.id)
    // This action leads out of the transaction graph to the account module's balance dialog, which
    // this function does not register.
    defaultAction(TransactionDestinations.TransactionList.toAccountBalanceDialog, AccountDestinations.AccountBalancesDialog.id)
    defaultAction(TransactionDestinations.TransactionSearchList.toTransactionDetails, TransactionDestinations.TransactionDetails.id)
    defaultAction(TransactionDestinations.TransactionDetails.toEditNotes, TransactionDestinations.EditNotes.id)
    defaultAction(TransactionDestinations.TransactionDetails.toEditTags, TransactionDestinations.EditTags.id)
    defaultAction(TransactionDestinations.TransactionDetails.toImages, TransactionDestinations.TransactionImages.id)
    defaultAction(TransactionDestinations.TransactionDetails.toChooseImageSource, TransactionDestinations.ChooseImageSource.id)
    defaultAction(TransactionDestinations.ChooseImageSource.toCamera, TransactionDestinations.TransactionCamera.id)
    // Both branches register under the same id(isTablet) calls that the actions above target, so
    // only the fragment class differs between devices.
    if (isTablet) {
        fragment<TransactionDualPaneFragment>(TransactionDestinations.TransactionList.id(isTablet))
        fragment<TransactionSearchDualPaneFragment>(TransactionDestinations.TransactionSearchList.id(isTablet))
    } else {
        fragment<TransactionListFragment>(TransactionDestinations.TransactionList.id(isTablet))
        fragment<TransactionSearchListFragment>(TransactionDestinations.TransactionSearchList.id(isTablet))
    }
    // These destinations keep one id whatever isTablet is.
    fragment<TransactionDetailsFragment>(TransactionDestinations.TransactionDetails.id)
    fragment<TransactionImagesFragment>(TransactionDestinations.TransactionImages.id)
    fragment<TransactionCameraFragment>(TransactionDestinations.TransactionCamera.id)
    // Notes, tags and the image-source choice are dialog destinations, shown over the screen that
    // opened them.
    dialog<EditNotesDialogFragment>(TransactionDestinations.EditNotes.id)
    dialog<EditTagsDialogFragment>(TransactionDestinations.EditTags.id)
    dialog<ChooseImageSourceDialogFragment>(TransactionDestinations.ChooseImageSource.id)
}
