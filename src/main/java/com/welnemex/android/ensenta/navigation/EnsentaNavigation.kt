/*
 * Names each Ensenta screen and its outgoing actions, and builds the two nested graphs that use
 * them. The history flow holds only History, whose one action opens the deposit flow at
 * SelectAccount. In the deposit flow the user goes from SelectAccount to AddCheck and then to
 * DepositDetails. DepositDetails can branch to adding another check, correcting one, or
 * submitting, and both check screens lead back to DepositDetails. SubmitDeposit leads out to the
 * history flow. Action ids come from newActionId and are used both here and by the view models
 * that call navigate.
 */
package com.welnemex.android.ensenta.navigation

import android.os.Parcelable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.depositaccount.R
import com.welnemex.android.ensenta.deposit.DepositDetailsFragment
import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.deposit.SelectAccountFragment
import com.welnemex.android.ensenta.deposit.add.AddCheckFragment
import com.welnemex.android.ensenta.deposit.add.AddSubsequentCheckFragment
import com.welnemex.android.ensenta.deposit.add.UpdateCheckFragment
import com.welnemex.android.ensenta.deposit.submit.SubmitDepositFragment
import com.welnemex.android.ensenta.history.DepositHistoryFragment
import kotlinx.parcelize.Parcelize

/** The screens inside the two Ensenta flows of [EnsentaDestinations], and the actions between them. */
object EnsentaScreens {
    object History {
        val id = R.id.ensenta_screen_history
        /**
         * Fired by DepositHistoryViewModel.onNewDeposit; it leads to the deposit flow as a whole,
         * whose start is SelectAccount.
         */
        val toDepositFlow = newActionId()
    }

    object SelectAccount {
        val id = R.id.ensenta_screen_select_account
        val toAddCheck = newActionId()
    }

    object AddCheck {
        val id = R.id.ensenta_screen_add_check
        val toDepositDetails = newActionId()
    }

    object DepositDetails {
        val id = R.id.ensenta_screen_deposit_details
        val toAddSubsequentCheck = newActionId()
        val toUpdateCheck = newActionId()
        val toSubmit = newActionId()
    }

    object AddSubsequentCheck {
        val id = R.id.ensenta_screen_add_subsequent_check
        val toDepositDetails = newActionId()
    }

    object UpdateCheck {
        val id = R.id.ensenta_screen_update_check
        val toDepositDetails = newActionId()

        @Parcelize
        data class Args(val deposit: EnsentaDepositInProgress, val itemNumber: Int) : Parcelable
    }

    object SubmitDeposit {
        val id = R.id.ensenta_screen_submit_deposit
        /**
         * Fired by SubmitDepositViewModel.onDone, which the submit screen offers only after a
         * successful submit.
         */
        val toHistory = newActionId()
    }
}

/**
 * The history flow (the deposits made, opened from the drawer) and the deposit flow (choose the
 * account, add checks, correct or remove them, submit), which returns to a fresh history.
 */
fun NavGraphBuilder.ensentaNavigation() {
    navigation(EnsentaDestinations.EnsentaHistoryFlow.id, EnsentaScreens.History.id) {
        fragment<DepositHistoryFragment>(EnsentaScreens.History.id) {
            defaultAction(EnsentaScreens.History.toDepositFlow, EnsentaDestinations.EnsentaDepositFlow.id)
        }
    }
    navigation(EnsentaDestinations.EnsentaDepositFlow.id, EnsentaScreens.SelectAccount.id) {
        val details = EnsentaScreens.DepositDetails.id
        fragment<SelectAccountFragment>(EnsentaScreens.SelectAccount.id) {
            defaultAction(EnsentaScreens.SelectAccount.toAddCheck, EnsentaScreens.AddCheck.id)
        }
        fragment<AddCheckFragment>(EnsentaScreens.AddCheck.id) {
            // Unlike the two later returns to details, this action's pair names the screen being
            // left, AddCheck, rather than details.
            defaultAction(EnsentaScreens.AddCheck.toDepositDetails, details, EnsentaScreens.AddCheck.id to true)
        }
        fragment<DepositDetailsFragment>(details) {
            defaultAction(EnsentaScreens.DepositDetails.toAddSubsequentCheck, EnsentaScreens.AddSubsequentCheck.id)
            defaultAction(EnsentaScreens.DepositDetails.toUpdateCheck, EnsentaScreens.UpdateCheck.id)
            defaultAction(EnsentaScreens.DepositDetails.toSubmit, EnsentaScreens.SubmitDeposit.id)
        }
        fragment<AddSubsequentCheckFragment>(EnsentaScreens.AddSubsequentCheck.id) {
            // Both returns to details pass details paired with true, the same form SubmitDeposit
            // uses with the whole deposit flow.
            defaultAction(EnsentaScreens.AddSubsequentCheck.toDepositDetails, details, details to true)
        }
        fragment<UpdateCheckFragment>(EnsentaScreens.UpdateCheck.id) {
            defaultAction(EnsentaScreens.UpdateCheck.toDepositDetails, details, details to true)
        }
        fragment<SubmitDepositFragment>(EnsentaScreens.SubmitDeposit.id) {
            // Leaves the deposit flow for the history flow, where a History screen is built anew
            // and its view model loads the list on creation.
            defaultAction(EnsentaScreens.SubmitDeposit.toHistory, EnsentaDestinations.EnsentaHistoryFlow.id, EnsentaDestinations.EnsentaDepositFlow.id to true)
        }
    }
}
