package com.welnemex.android.zelle.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow
import com.welnemex.zelle.ui.acceptrequest.confirmation.AcceptRequestConfirmationStep
import com.welnemex.zelle.ui.common.view.bottomsheet.ZelleActionsBottomSheet
import com.welnemex.zelle.ui.managerecipients.viewrecipient.ViewRecipientStep
import com.welnemex.zelle.ui.requestmoney.confirmation.RequestMoneyConfirmationStep
import com.welnemex.zelle.ui.requestmoney.loading.RequestMoneyLoadingStep

/**
 * The Zelle screens: the actions menu opens the flows. Each flow is a graph of its own, whose
 * steps share the dependencies its first step registers while the flow stays on the back stack.
 */
fun NavGraphBuilder.zelleNavigation() {
    navigation(MainFlow.id, MainFlow.ActionsBottomSheet.id) {
        dialog<ZelleActionsBottomSheet>(MainFlow.ActionsBottomSheet.id) {
            defaultAction(MainFlow.ActionsBottomSheet.toRequestMoney, MainFlow.RequestMoneyFlow.id)
        }
        navigation(MainFlow.RequestMoneyFlow.id, MainFlow.RequestMoneyFlow.Loading.id) {
            fragment<RequestMoneyLoadingStep>(MainFlow.RequestMoneyFlow.Loading.id)
            fragment<RequestMoneyConfirmationStep>(MainFlow.RequestMoneyFlow.Confirmation.id)
        }
        navigation(MainFlow.AcceptRequestFlow.id, MainFlow.AcceptRequestFlow.Confirmation.id) {
            fragment<AcceptRequestConfirmationStep>(MainFlow.AcceptRequestFlow.Confirmation.id)
        }
        fragment<ViewRecipientStep>(MainFlow.ManageRecipientFlow.ViewRecipient.id) {
            defaultAction(MainFlow.ManageRecipientFlow.ViewRecipient.toRequestMoney, MainFlow.RequestMoneyFlow.id)
        }
    }
}
