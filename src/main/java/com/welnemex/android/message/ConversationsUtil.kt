/*
 * Builds localized StringProvider text for conversation list rows: a preview line, a title made
 * from the agents, and labels for noun pickers. getConversationPreview prefers a draft over the
 * most recent element. Otherwise getElementTitle dispatches on the element subtype and hands nouns
 * and deletions to their own builders. getConversationTitle orders agents by join time and picks a
 * resource based on how many named agents remain. No mutable state is held; the only shared value
 * is the cached unknown-noun fallback.
 */
package com.welnemex.android.message

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.or
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.conversation.model.MostRecentElement
import com.welnemex.conversations.conversation.model.MostRecentElement_Attachment
import com.welnemex.conversations.conversation.model.MostRecentElement_AuthenticatedForm
import com.welnemex.conversations.conversation.model.MostRecentElement_AuthenticatedFormSubmission
import com.welnemex.conversations.conversation.model.MostRecentElement_AutoReply
import com.welnemex.conversations.conversation.model.MostRecentElement_ChooseNoun
import com.welnemex.conversations.conversation.model.MostRecentElement_Deletion
import com.welnemex.conversations.conversation.model.MostRecentElement_Message
import com.welnemex.conversations.conversation.model.MostRecentElement_Noun
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.ElementType
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounAmount_String
import com.welnemex.conversations.noun.model.NounAmount_TransactionAmount
import com.welnemex.conversations.noun.model.NounAmount_Unit
import com.welnemex.conversations.noun.model.getString
import java.util.Date

object ConversationsUtil {

    /**
     * Shared fallback for noun previews whose type is not recognized, and for Payment nouns whose
     * amount yields a null string.
     */
    private val UNKNOWN_MESSAGE = StringProvider.stringProviderForResource(R.string.unknown_noun_message)

    /**
     * A present draft always wins, even when its text is empty; its Date is ignored. Without a
     * draft, the element's title is used, and when both are None the result is empty text.
     */
    fun getConversationPreview(mostRecentElement: Option<MostRecentElement>, draftMessage: Option<Pair<String, Date>>): StringProvider =
        draftMessage
            .map { draft -> draft.first.asStringProvider() }
            .or(mostRecentElement.map { element -> getElementTitle(element) })
            .fold({ "".asStringProvider() }, { it })

    /**
     * The when is exhaustive over the MostRecentElement subtypes. Forms and form submissions share
     * the form_attached resource, filled with the form name.
     */
    private fun getElementTitle(mostRecentElement: MostRecentElement): StringProvider =
        when (mostRecentElement) {
            is MostRecentElement_Message -> mostRecentElement.value.text.asStringProvider()
            is MostRecentElement_Attachment -> StringProvider.stringProviderForResource(R.string.attached, mostRecentElement.value.filename)
            is MostRecentElement_ChooseNoun -> getChooseNounButtonText(mostRecentElement.value.type)
            is MostRecentElement_Noun -> getNounPreview(mostRecentElement.value)
            is MostRecentElement_Deletion -> getDeletionPreview(mostRecentElement.value)
            is MostRecentElement_AuthenticatedForm -> StringProvider.stringProviderForResource(R.string.form_attached, mostRecentElement.value.formName)
            is MostRecentElement_AuthenticatedFormSubmission -> StringProvider.stringProviderForResource(R.string.form_attached, mostRecentElement.value.formName)
            is MostRecentElement_AutoReply -> mostRecentElement.value.text.asStringProvider()
        }

    /**
     * Agents missing from agentIdsToJoinTimes get a null sort key. Kotlin orders null below any
     * value, so in descending order they come last.
     */
    fun getConversationTitle(agents: List<Author>, agentIdsToJoinTimes: Map<UserId, Long>): StringProvider {
        // Sorting happens before filtering, so the first entry is the most recently joined agent
        // with a non-empty first name. A null last name becomes "".
        val authors = agents
            .sortedByDescending { agentIdsToJoinTimes[it.userId] }
            .filterNot { it.firstName.isNullOrEmpty() }
            .map { it.firstName!! to (it.lastName ?: "") }

        return when (authors.size) {
            0 -> StringProvider.stringProviderForResource(R.string.new_conversation)
            1 -> {
                val (firstName, _) = authors.first()
                firstName.asStringProvider()
            }
            // Full names are used only when both first names are equal, so the two agents can be
            // told apart. Otherwise only first names are passed to the and resource.
            2 -> {
                val (firstName, lastName) = authors.first()
                val (secondFirstName, secondLastName) = authors.last()

                StringProvider.stringProviderForResource(
                    R.string.and,
                    if (firstName == secondFirstName) "$firstName $lastName" else firstName,
                    if (firstName == secondFirstName) "$secondFirstName $secondLastName" else secondFirstName
                )
            }
            else -> {
                // With three or more named agents, the most recent agent's first name is shown
                // with a count of the rest. For example, four named agents give the first name and
                // "3".
                val (firstName, _) = authors.first()
                StringProvider.stringProviderForResource(
                    R.string.agent_name_and_multiple_others,
                    firstName, (authors.size - 1).toString())
            }
        }
    }

    /**
     * Types are matched exactly and case-sensitively, and any other type gives empty text. This is
     * also used by getElementTitle for ChooseNoun elements.
     */
    fun getChooseNounButtonText(type: String): StringProvider =
        when (type) {
            "Transaction" -> StringProvider.stringProviderForResource(R.string.select_transactions)
            "Account" -> StringProvider.stringProviderForResource(R.string.select_accounts)
            "Payment" -> StringProvider.stringProviderForResource(R.string.select_payments)
            else -> "".asStringProvider()
        }

    private fun getDeletionPreview(deletion: Deletion): StringProvider {
        val elementType = deletion.elementType
        // Every element type other than Message is labeled as an attachment.
        val type = StringProvider.stringProviderForResource(if (elementType == ElementType.Message) R.string.message else R.string.attachment)

        val authorName = deletion.deletion.author.firstName
        // The author's name appears only for outgoing deletions whose author has a non-null first
        // name. All other deletions use the generic removed text.
        return if (deletion.direction == Direction.OUTGOING && authorName != null) {
            StringProvider.stringProviderForResource(
                R.string.this_element_has_been_removed_by,
                type,
                authorName
            )
        } else {
            StringProvider.stringProviderForResource(R.string.this_element_has_been_removed, type)
        }
    }

    private fun getNounPreview(noun: Noun): StringProvider {
        // The noun type string selects the layout, and unrecognized types fall back to
        // UNKNOWN_MESSAGE.
        return when (noun.type) {
            "Transaction" -> {
                // The label uses the singular form of the plural resource by passing a quantity of
                // 1.
                val type = StringProvider.stringProviderForQuantityResource(R.plurals.transaction, 1)
                val title = noun.description
                // A unit amount shows the label and the description. A string amount is inserted
                // as given. A transaction amount is formatted by TransactionUtil first. For unit
                // and string amounts a missing description becomes "".
                when (val amount = noun.amount) {
                    is NounAmount_Unit -> StringProvider.stringProviderForResource(R.string.transaction_noun_preview, type, title.fold({ "" }, { it }))
                    is NounAmount_String -> StringProvider.stringProviderForResource(R.string.transaction_noun_preview_with_amount, type, amount.value, title.fold({ "" }, { it }))
                    is NounAmount_TransactionAmount -> TransactionUtil.formatTransactionAmount(amount.value).let { formattedString ->
                        when (title) {
                            // For transaction amounts with no description, only the label and the
                            // amount are joined by the colon separator. No empty title is passed
                            // here.
                            None -> StringProvider.stringProviderForResource(R.string.colon_separator, type, formattedString)
                            is Some -> StringProvider.stringProviderForResource(R.string.transaction_noun_preview_with_amount, type, formattedString, title.value)
                        }
                    }
                }
            }
            "Account" -> {
                val type = StringProvider.stringProviderForResource(R.string.account)
                val title = noun.title
                when (val details = noun.details) {
                    // Without details, the label and title are joined by the colon separator. With
                    // details, they are appended through account_noun_preview_with_numbers.
                    None -> StringProvider.stringProviderForResource(R.string.colon_separator, type, title)
                    is Some -> StringProvider.stringProviderForResource(R.string.account_noun_preview_with_numbers, type, title, details.value)
                }
            }
            "Payment" -> {
                // When getString returns null for the amount, the preview falls back to
                // UNKNOWN_MESSAGE rather than showing a payment without an amount.
                noun.amount.getString()?.let { amount ->
                    StringProvider.stringProviderForResource(
                            R.string.payment_noun_preview_with_amount,
                            StringProvider.stringProviderForResource(R.string.payment),
                            amount,
                            noun.title
                    )
                } ?: UNKNOWN_MESSAGE
            }
            else -> UNKNOWN_MESSAGE
        }
    }
}
