/*
 * Groups eight network history element types under one sealed class by passing them as type
 * arguments to Coproduct8 and marking the class with @Coproduct.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct8
import com.welnemex.conversations.attachment.network.NetworkAttachment
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedForm
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedFormSubmission
import com.welnemex.conversations.autoReply.network.NetworkAutoReply
import com.welnemex.conversations.choosenoun.network.NetworkChooseNoun
import com.welnemex.conversations.deletion.network.NetworkDeletedElement
import com.welnemex.conversations.message.network.NetworkMessage
import com.welnemex.conversations.noun.network.NetworkNoun

/**
 * No subclasses are declared here. NetworkUserJoined is not among the type arguments, although
 * ConversationsService's history split does handle it.
 */
@Coproduct
sealed class NetworkMostRecentElement :
    Coproduct8<NetworkMessage, NetworkAttachment, NetworkChooseNoun, NetworkNoun, NetworkDeletedElement, NetworkAuthenticatedForm, NetworkAuthenticatedFormSubmission, NetworkAutoReply>
