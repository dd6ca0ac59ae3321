/*
 * Builds the Zelle graph from the ids in ZelleDestinations. MainFlow opens on the actions menu and
 * holds the activity screens, the enrollment disclosure, the view-recipient screen and the
 * request, send and accept-request graphs. Each block binds the action ids its destination may
 * fire to their targets. A trailing pair with true pops the named destination on the way, so back
 * does not return to it. Each nested flow also binds a graph-level reset that pops the whole flow
 * and opens the activity overview. The recipient search is registered inside both money flows
 * under one id.
 */
package com.welnemex.android.zelle.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow
import com.welnemex.zelle.ui.acceptrequest.confirmation.AcceptRequestConfirmationStep
import com.welnemex.zelle.ui.activity.ActivityOverviewStep
import com.welnemex.zelle.ui.activity.detail.ActivityDetailStep
import com.welnemex.zelle.ui.acceptrequest.review.AcceptRequestReviewStep
import com.welnemex.zelle.ui.common.view.bottomsheet.ZelleActionsBottomSheet
import com.welnemex.zelle.ui.enrollment.EnrollmentDisclosureStep
import com.welnemex.zelle.ui.recipient.selectrecipient.SelectRecipientStep
import com.welnemex.zelle.ui.managerecipients.viewrecipient.ViewRecipientStep
import com.welnemex.zelle.ui.requestmoney.confirmation.RequestMoneyConfirmationStep
import com.welnemex.zelle.ui.requestmoney.enteramount.EnterAmountStep
import com.welnemex.zelle.ui.requestmoney.reviewandsend.ReviewAndSendStep
import com.welnemex.zelle.ui.requestmoney.loading.RequestMoneyLoadingStep
import com.welnemex.zelle.ui.sendmoney.confirmation.SendMoneyConfirmationStep
import com.welnemex.zelle.ui.sendmoney.enteramount.SendMoneyEnterAmountStep
import com.welnemex.zelle.ui.sendmoney.loading.SendMoneyLoadingStep
import com.welnemex.zelle.ui.sendmoney.reviewandsend.SendMoneyReviewAndSendStep

/**
 * The Zelle screens: the actions menu opens the flows. Each flow is a graph of its own, whose
 * steps share the dependencies its first step registers while the flow stays on the back stack.
 */
fun NavGraphBuilder.zelleNavigation() {
    // MainFlow starts at the menu dialog, so navigating to MainFlow.id first shows the bottom
    // sheet.
    navigation(MainFlow.id, MainFlow.ActionsBottomSheet.id) {
        // A dialog destination appears over the screen beneath it instead of replacing it.
        dialog<ZelleActionsBottomSheet>(MainFlow.ActionsBottomSheet.id) {
            // Targets the flow graph rather than a step, so it lands on the flow's start
            // destination, its loading step.
            defaultAction(MainFlow.ActionsBottomSheet.toSendMoney, MainFlow.SendMoneyFlow.id)
            defaultAction(MainFlow.ActionsBottomSheet.toRequestMoney, MainFlow.RequestMoneyFlow.id)
            // The overview is a plain screen of MainFlow, not a graph.
            defaultAction(MainFlow.ActionsBottomSheet.toActivityOverview, MainFlow.ActivityOverview.id)
            // The menu gives way to the disclosure, which brings it back once accepted.
            defaultAction(
                MainFlow.ActionsBottomSheet.toEnrollmentDisclosure,
                MainFlow.EnrollmentDisclosure.id,
                MainFlow.ActionsBottomSheet.id to true,
            )
        }
        fragment<EnrollmentDisclosureStep>(MainFlow.EnrollmentDisclosure.id) {
            // Pops the disclosure before reopening the menu, so back from the menu does not return
            // to it.
            defaultAction(MainFlow.EnrollmentDisclosure.toActionsMenu, MainFlow.ActionsBottomSheet.id, MainFlow.EnrollmentDisclosure.id to true)
        }
        fragment<ActivityOverviewStep>(MainFlow.ActivityOverview.id) {
            // No pop, so back from the detail returns to the overview.
            defaultAction(MainFlow.ActivityOverview.toActivityDetail, MainFlow.ActivityDetail.id)
        }
        fragment<ActivityDetailStep>(MainFlow.ActivityDetail.id) {
            // Lands on the accept-request graph's start, its Review step.
            defaultAction(MainFlow.ActivityDetail.toAcceptRequest, MainFlow.AcceptRequestFlow.id)
        }
        navigation(MainFlow.RequestMoneyFlow.id, MainFlow.RequestMoneyFlow.Loading.id) {
            // A flow that is done leaves the back stack for a fresh activity overview.
            defaultAction(MainFlow.RequestMoneyFlow.resetToActivityOverview, MainFlow.ActivityOverview.id, MainFlow.RequestMoneyFlow.id to true)
            // The loading step only registers the flow's dependencies and moves on: back skips it.
            fragment<RequestMoneyLoadingStep>(MainFlow.RequestMoneyFlow.Loading.id) {
                // Goes straight to the amount; Loading is popped here and on the recipient path
                // alike.
                defaultAction(
                    MainFlow.RequestMoneyFlow.Loading.toEnterAmount,
                    MainFlow.RequestMoneyFlow.EnterAmount.id,
                    MainFlow.RequestMoneyFlow.Loading.id to true,
                )
                defaultAction(
                    MainFlow.RequestMoneyFlow.Loading.toSelectRecipient,
                    ZelleDestinations.SelectRecipientFlow.id,
                    MainFlow.RequestMoneyFlow.Loading.id to true,
                )
            }
            // This copy binds toEnterAmount to the request flow's EnterAmount; the send flow's
            // copy at the same id binds it to its own.
            fragment<SelectRecipientStep>(ZelleDestinations.SelectRecipientFlow.id) {
                defaultAction(ZelleDestinations.SelectRecipientFlow.toEnterAmount, MainFlow.RequestMoneyFlow.EnterAmount.id)
            }
            fragment<EnterAmountStep>(MainFlow.RequestMoneyFlow.EnterAmount.id) {
                defaultAction(MainFlow.RequestMoneyFlow.EnterAmount.toReviewAndSend, MainFlow.RequestMoneyFlow.ReviewAndSend.id)
            }
            fragment<ReviewAndSendStep>(MainFlow.RequestMoneyFlow.ReviewAndSend.id) {
                defaultAction(MainFlow.RequestMoneyFlow.ReviewAndSend.toConfirmation, MainFlow.RequestMoneyFlow.Confirmation.id)
            }
            // Declares no actions of its own; it leaves through the graph-level
            // resetToActivityOverview, which pops the whole flow.
            fragment<RequestMoneyConfirmationStep>(MainFlow.RequestMoneyFlow.Confirmation.id)
        }
        // The same steps as requesting money; the recipient search is the one both flows share.
        navigation(MainFlow.SendMoneyFlow.id, MainFlow.SendMoneyFlow.Loading.id) {
            // Pops the send flow graph and everything above it, then opens the activity overview.
            defaultAction(MainFlow.SendMoneyFlow.resetToActivityOverview, MainFlow.ActivityOverview.id, MainFlow.SendMoneyFlow.id to true)
            fragment<SendMoneyLoadingStep>(MainFlow.SendMoneyFlow.Loading.id) {
                defaultAction(
                    MainFlow.SendMoneyFlow.Loading.toEnterAmount,
                    MainFlow.SendMoneyFlow.EnterAmount.id,
                    MainFlow.SendMoneyFlow.Loading.id to true,
                )
                defaultAction(
                    MainFlow.SendMoneyFlow.Loading.toSelectRecipient,
                    ZelleDestinations.SelectRecipientFlow.id,
                    MainFlow.SendMoneyFlow.Loading.id to true,
                )
            }
            // Same destination id and step class as in the request flow, but bound to the send
            // flow's EnterAmount.
            fragment<SelectRecipientStep>(ZelleDestinations.SelectRecipientFlow.id) {
                defaultAction(ZelleDestinations.SelectRecipientFlow.toEnterAmount, MainFlow.SendMoneyFlow.EnterAmount.id)
            }
            fragment<SendMoneyEnterAmountStep>(MainFlow.SendMoneyFlow.EnterAmount.id) {
                defaultAction(MainFlow.SendMoneyFlow.EnterAmount.toReviewAndSend, MainFlow.SendMoneyFlow.ReviewAndSend.id)
            }
            fragment<SendMoneyReviewAndSendStep>(MainFlow.SendMoneyFlow.ReviewAndSend.id) {
                defaultAction(MainFlow.SendMoneyFlow.ReviewAndSend.toConfirmation, MainFlow.SendMoneyFlow.Confirmation.id)
            }
            // Declares no actions; the flow's graph-level reset is open to it.
            fragment<SendMoneyConfirmationStep>(MainFlow.SendMoneyFlow.Confirmation.id)
        }
        // Starts at Review, so ActivityDetail's toAcceptRequest opens the review first.
        navigation(MainFlow.AcceptRequestFlow.id, MainFlow.AcceptRequestFlow.Review.id) {
            // Pops the accept flow and opens a fresh activity overview.
            defaultAction(MainFlow.AcceptRequestFlow.resetToActivityOverview, MainFlow.ActivityOverview.id, MainFlow.AcceptRequestFlow.id to true)
            // Once paid, back leaves the confirmation rather than going back to pay again.
            fragment<AcceptRequestReviewStep>(MainFlow.AcceptRequestFlow.Review.id) {
                defaultAction(
                    MainFlow.AcceptRequestFlow.Review.toConfirmation,
                    MainFlow.AcceptRequestFlow.Confirmation.id,
                    MainFlow.AcceptRequestFlow.Review.id to true,
                )
            }
            // No actions of its own; the flow-level reset is open to it.
            fragment<AcceptRequestConfirmationStep>(MainFlow.AcceptRequestFlow.Confirmation.id)
        }
        // Sits directly in MainFlow, outside any flow graph, so either money flow can start from
        // it.
        fragment<ViewRecipientStep>(MainFlow.ManageRecipientFlow.ViewRecipient.id) {
            defaultAction(MainFlow.ManageRecipientFlow.ViewRecipient.toSendMoney, MainFlow.SendMoneyFlow.id)
            // Neither action pops, so ViewRecipient stays beneath the flow and back can return to
            // it.
            defaultAction(MainFlow.ManageRecipientFlow.ViewRecipient.toRequestMoney, MainFlow.RequestMoneyFlow.id)
        }
    }
}
