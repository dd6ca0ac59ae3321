/*
 * Names each Zelle screen and graph by its resource id, and gives each screen the action ids it
 * can leave by and the parcelable arguments it opens with. The graph builder turns each id into a
 * destination and binds each action id there to a target. Flows nest inside MainFlow.
 * SelectRecipientFlow is declared outside it, yet it is registered inside both money flows.
 */
package com.welnemex.android.zelle.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.ui.R
import kotlinx.parcelize.Parcelize

/**
 * The destinations of the Zelle graph. Every toXXX is a fresh action id that the graph builder
 * ties to its target.
 */
object ZelleDestinations {
    /**
     * Graph holding the menu, the activity screens and every flow.
     */
    object MainFlow {
        val id = R.id.zelle_destinations_main_flow

        /**
         * [actions] are the actions the menu offers; [popUpTo] is the destination removed, with
         * all above it, when the menu opens one.
         */
        @Parcelize
        data class Args(
            val accountId: String? = null,
            val actions: List<ZelleAction>,
            val popUpTo: Int? = null,
        ) : Parcelable

        /**
         * Start destination of MainFlow, shown as a dialog.
         */
        object ActionsBottomSheet {
            val id = R.id.zelle_destinations_actions_bottom_sheet
            val toActivityOverview = newActionId()
            val toSendMoney = newActionId()
            val toRequestMoney = newActionId()
            /**
             * Pops the menu when used, so the disclosure takes its place.
             */
            val toEnrollmentDisclosure = newActionId()
        }

        object EnrollmentDisclosure {
            val id = R.id.zelle_destinations_enrollment_disclosure
            /**
             * Pops the disclosure and reopens the menu.
             */
            val toActionsMenu = newActionId()

            /**
             * Repeats the menu's accountId and actions beside the disclosure text.
             */
            @Parcelize
            data class Args(
                val disclosureId: String,
                val text: String,
                val accountId: String?,
                val actions: List<ZelleAction>,
            ) : Parcelable
        }

        /**
         * Target of every flow's resetToActivityOverview.
         */
        object ActivityOverview {
            val id = R.id.zelle_destinations_activity_overview
            val toActivityDetail = newActionId()

            /**
             * Takes no arguments; one shared object serves every navigation here.
             */
            @Parcelize
            object Args : Parcelable
        }

        object ActivityDetail {
            val id = R.id.zelle_destinations_activity_detail
            val toAcceptRequest = newActionId()

            /**
             * Both ids default to null; nothing here requires either one to be set.
             */
            @Parcelize
            data class Args(
                val paymentId: String? = null,
                val requestId: String? = null,
            ) : Parcelable
        }

        object AcceptRequestFlow {
            val id = R.id.zelle_destinations_accept_request_flow
            /**
             * Bound on the flow graph, so any step of it can leave to a fresh overview.
             */
            val resetToActivityOverview = newActionId()

            object Review {
                val id = R.id.zelle_destinations_accept_request_review
                // Pops Review, so back from the confirmation skips paying again.
                val toConfirmation = newActionId()
            }

            object Confirmation {
                val id = R.id.zelle_destinations_accept_request_confirmation

                @Parcelize
                object Args : Parcelable
            }

            @Parcelize
            data class Args(val requestId: RequestId) : Parcelable
        }

        /**
         * Starts at Loading, which moves on to SelectRecipient or EnterAmount.
         */
        object RequestMoneyFlow {
            val id = R.id.zelle_destinations_request_money_flow
            val resetToActivityOverview = newActionId()

            @Parcelize
            data class Args(
                val contact: ZelleContact? = null,
                val accountId: String? = null,
            ) : Parcelable

            object Loading {
                val id = R.id.zelle_destinations_request_money_loading
                /**
                 * Both actions pop Loading on the way out.
                 */
                val toEnterAmount = newActionId()
                /**
                 * Leads to the shared SelectRecipientFlow id, bound inside this graph.
                 */
                val toSelectRecipient = newActionId()
            }

            object Confirmation {
                val id = R.id.zelle_destinations_request_money_confirmation

                @Parcelize
                object Args : Parcelable
            }

            object EnterAmount {
                val id = R.id.zelle_destinations_request_money_enter_amount
                val toReviewAndSend = newActionId()

                @Parcelize
                object Args : Parcelable
            }

            object ReviewAndSend {
                val id = R.id.zelle_destinations_request_money_review_and_send
                val toConfirmation = newActionId()

                @Parcelize
                object Args : Parcelable
            }
        }

        /**
         * Mirrors RequestMoneyFlow step for step, with ids of its own.
         */
        object SendMoneyFlow {
            val id = R.id.zelle_destinations_send_money_flow
            val resetToActivityOverview = newActionId()

            @Parcelize
            data class Args(
                val accountId: String? = null,
                val contact: ZelleContact? = null,
            ) : Parcelable

            object Loading {
                val id = R.id.zelle_destinations_send_money_loading
                val toEnterAmount = newActionId()
                val toSelectRecipient = newActionId()
            }

            object EnterAmount {
                val id = R.id.zelle_destinations_send_money_enter_amount
                val toReviewAndSend = newActionId()

                @Parcelize
                object Args : Parcelable
            }

            object ReviewAndSend {
                val id = R.id.zelle_destinations_send_money_review_and_send
                val toConfirmation = newActionId()

                @Parcelize
                object Args : Parcelable
            }

            object Confirmation {
                val id = R.id.zelle_destinations_send_money_confirmation

                @Parcelize
                object Args : Parcelable
            }
        }

        /**
         * Has no id; ViewRecipient is registered straight in MainFlow.
         */
        object ManageRecipientFlow {
            object ViewRecipient {
                val id = R.id.zelle_destinations_view_recipient
                /**
                 * Opens the send flow at its start, leaving ViewRecipient beneath it.
                 */
                val toSendMoney = newActionId()
                val toRequestMoney = newActionId()

                /**
                 * The contact is the parcelable copy from ZelleContact.
                 */
                @Parcelize
                data class Args(val contact: ZelleContact) : Parcelable
            }
        }
    }

    /**
     * Not nested in MainFlow, yet placed in each money flow under this one id.
     */
    object SelectRecipientFlow {
        val id = R.id.zelle_destinations_select_recipient
        /**
         * Bound once per flow, so it reaches that flow's own EnterAmount.
         */
        val toEnterAmount = newActionId()

        /** [flowId] is the flow the chosen recipient goes back to. */
        @Parcelize
        data class Args(val flowId: Int) : Parcelable
    }
}
