/*
 * Turns one JSON task event into a TaskEvent by its type name, using two lookup tables held in the
 * companion. An event type with no fields maps straight to its shared object instance. An event
 * type with fields maps to its class, and getAsElement decodes the whole node into that class. A
 * type found in neither table becomes a DefaultTaskEvent carrying that type, so an event this app
 * does not know is kept and does nothing when processed.
 */
package com.welnemex.android.task.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.SafeJsonNode
import com.welnemex.android.task.model.AccountToAccountConfirmation
import com.welnemex.android.task.model.AccountToAccountTransferNotEligible
import com.welnemex.android.task.model.AccountToAccountTransferTimedOut
import com.welnemex.android.task.model.AccountsCreated
import com.welnemex.android.task.model.AggregationAccountsStatusChanged
import com.welnemex.android.task.model.AggregationAlreadyInProgress
import com.welnemex.android.task.model.AggregationFailedForAccount
import com.welnemex.android.task.model.AvailableFromTransferAccounts
import com.welnemex.android.task.model.AvailableToTransferAccounts
import com.welnemex.android.task.model.DefaultTaskEvent
import com.welnemex.android.task.model.DepositAccepted
import com.welnemex.android.task.model.DepositRejected
import com.welnemex.android.task.model.DepositUpdated
import com.welnemex.android.task.model.EnrichmentAccountBalances
import com.welnemex.android.task.model.EnrichmentAllAccountBalancesUpdated
import com.welnemex.android.task.model.EnrichmentFinished
import com.welnemex.android.task.model.ExternalTransferDailyLimitReached
import com.welnemex.android.task.model.ExternalTransferMissingInternalAccount
import com.welnemex.android.task.model.ExternalTransferSettingsUpdated
import com.welnemex.android.task.model.InactivatedScheduledTransfer
import com.welnemex.android.task.model.InactivatedTransaction
import com.welnemex.android.task.model.InboundExternalTransfersDisabled
import com.welnemex.android.task.model.InvalidFromAccount
import com.welnemex.android.task.model.InvalidToAccount
import com.welnemex.android.task.model.LoginCompleteFailure
import com.welnemex.android.task.model.LoginInstitutionNotHandled
import com.welnemex.android.task.model.LoginInteractiveFailed
import com.welnemex.android.task.model.LoginOptionsEncountered
import com.welnemex.android.task.model.LoginQuestions
import com.welnemex.android.task.model.LoginTimedOut
import com.welnemex.android.task.model.OutboundExternalTransfersDisabled
import com.welnemex.android.task.model.ReviewAccountToAccountTransfer
import com.welnemex.android.task.model.ScheduledTransferAccountsCannotBeEqual
import com.welnemex.android.task.model.ScheduledTransferAccountsRetrievalSuccessful
import com.welnemex.android.task.model.ScheduledTransferCreationSuccessful
import com.welnemex.android.task.model.ScheduledTransferDeletionSuccessful
import com.welnemex.android.task.model.ScheduledTransferDuringMemoMode
import com.welnemex.android.task.model.ScheduledTransferFromAccountMaxDebitsReached
import com.welnemex.android.task.model.ScheduledTransferGenericError
import com.welnemex.android.task.model.ScheduledTransferInvalidAmount
import com.welnemex.android.task.model.ScheduledTransferModificationUnavailable
import com.welnemex.android.task.model.ScheduledTransferNotFound
import com.welnemex.android.task.model.ScheduledTransferTimedOut
import com.welnemex.android.task.model.ScheduledTransferUnknownError
import com.welnemex.android.task.model.ScheduledTransferUpdateSuccessful
import com.welnemex.android.task.model.ScheduledTransferUpdated
import com.welnemex.android.task.model.ScheduledTransfersDisabled
import com.welnemex.android.task.model.SubscriberLocked
import com.welnemex.android.task.model.TaskEnded
import com.welnemex.android.task.model.TaskEvent
import com.welnemex.android.task.model.TransactionEnriched
import com.welnemex.android.task.model.TransferAccountsNotFound
import com.welnemex.android.task.model.TransferClasses
import com.welnemex.android.task.model.UnverifiedExternalAccount
import com.welnemex.android.task.model.VerifyUsernamePassword

/**
 * Reads a task event by its "type", the simple name of its class; the other fields of the object
 * are the event's own. Events without fields are their single instance; an unknown type becomes a
 * [DefaultTaskEvent].
 */
class TaskEventDeserializer : JsonNodeDeserializer<TaskEvent>(TaskEvent::class.java) {
    /**
     * Lookup order is the object table, then the class table, then the fallback. For example, type
     * TaskEnded returns the shared TaskEnded object without reading any other field, while type
     * DepositRejected decodes the node into a new DepositRejected.
     */
    override fun deserialize(node: SafeJsonNode): TaskEvent {
        // A missing type is read as empty text rather than failing the event, and the lookups
        // below then run on it like any other name.
        val type = node.getText("type") ?: ""
        return OBJECTS[type] ?: DATA[type]?.let { node.getAsElement(it) } ?: DefaultTaskEvent(type)
    }

    /**
     * Both tables are held in the companion, which is initialised once with the class and shared
     * by every instance of this deserializer.
     */
    private companion object {
        /**
         * Keys come from each object's runtime class simple name, so the server's type text must
         * match the Kotlin name exactly, and renaming one of these objects changes the type it
         * answers to. Objects listed here never read the node, since they have no fields to fill.
         */
        val OBJECTS: Map<String, TaskEvent> = listOf(
            AccountToAccountConfirmation,
            AccountToAccountTransferNotEligible,
            AccountToAccountTransferTimedOut,
            EnrichmentAllAccountBalancesUpdated,
            ExternalTransferMissingInternalAccount,
            InboundExternalTransfersDisabled,
            InvalidFromAccount,
            InvalidToAccount,
            LoginCompleteFailure,
            LoginTimedOut,
            OutboundExternalTransfersDisabled,
            ScheduledTransferAccountsCannotBeEqual,
            ScheduledTransferDeletionSuccessful,
            ScheduledTransferDuringMemoMode,
            ScheduledTransferFromAccountMaxDebitsReached,
            ScheduledTransferInvalidAmount,
            ScheduledTransferModificationUnavailable,
            ScheduledTransferNotFound,
            ScheduledTransferTimedOut,
            ScheduledTransferUnknownError,
            ScheduledTransfersDisabled,
            SubscriberLocked,
            TaskEnded,
            TransferAccountsNotFound,
            UnverifiedExternalAccount,
        ).associateBy { it.javaClass.simpleName }

        /**
         * Holds the event classes that carry fields, keyed by class simple name like the table
         * above. A new event type is recognised only once its class or object is listed here or in
         * OBJECTS; otherwise it arrives as a DefaultTaskEvent. An event belongs in exactly one of
         * the two lists, depending on whether it has fields.
         */
        val DATA: Map<String, Class<out TaskEvent>> = listOf(
            AccountsCreated::class.java,
            AggregationAccountsStatusChanged::class.java,
            AggregationAlreadyInProgress::class.java,
            AggregationFailedForAccount::class.java,
            AvailableFromTransferAccounts::class.java,
            AvailableToTransferAccounts::class.java,
            DepositAccepted::class.java,
            DepositRejected::class.java,
            DepositUpdated::class.java,
            EnrichmentAccountBalances::class.java,
            EnrichmentFinished::class.java,
            ExternalTransferDailyLimitReached::class.java,
            ExternalTransferSettingsUpdated::class.java,
            InactivatedScheduledTransfer::class.java,
            InactivatedTransaction::class.java,
            LoginInstitutionNotHandled::class.java,
            LoginInteractiveFailed::class.java,
            LoginOptionsEncountered::class.java,
            LoginQuestions::class.java,
            ReviewAccountToAccountTransfer::class.java,
            ScheduledTransferAccountsRetrievalSuccessful::class.java,
            ScheduledTransferCreationSuccessful::class.java,
            ScheduledTransferGenericError::class.java,
            ScheduledTransferUpdateSuccessful::class.java,
            ScheduledTransferUpdated::class.java,
            TransactionEnriched::class.java,
            TransferClasses::class.java,
            VerifyUsernamePassword::class.java,
        ).associateBy { it.simpleName }
    }
}
