/*
 * Wraps eight conversation element types into one NetworkMostRecentElement value and takes them
 * apart again. Each asNetworkMostRecentElement property puts a value into its matching
 * single-field wrapper. fold then picks exactly one of eight caller-supplied lambdas from the
 * wrapper's runtime type, and the nullable properties give access to one case without lambdas. No
 * state is kept: each call either builds a new wrapper or reads the one it is given.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.attachment.network.NetworkAttachment
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedForm
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedFormSubmission
import com.welnemex.conversations.autoReply.network.NetworkAutoReply
import com.welnemex.conversations.choosenoun.network.NetworkChooseNoun
import com.welnemex.conversations.deletion.network.NetworkDeletedElement
import com.welnemex.conversations.message.network.NetworkMessage
import com.welnemex.conversations.noun.network.NetworkNoun

/**
 * Each wrapping property builds a new wrapper on every read, so two reads give equal but not
 * identical objects. JvmName gives each of the eight getters, which share one Kotlin name, its own
 * name for Java callers.
 */
@get:JvmName("NetworkMostRecentElement_networkMessage")
public val NetworkMessage.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkMessage(this)

@get:JvmName("NetworkMostRecentElement_networkAttachment")
public val NetworkAttachment.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkAttachment(this)

@get:JvmName("NetworkMostRecentElement_networkChooseNoun")
public val NetworkChooseNoun.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkChooseNoun(this)

@get:JvmName("NetworkMostRecentElement_networkNoun")
public val NetworkNoun.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkNoun(this)

@get:JvmName("NetworkMostRecentElement_networkDeletedElement")
public val NetworkDeletedElement.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkDeletedElement(this)

@get:JvmName("NetworkMostRecentElement_networkAuthenticatedForm")
public val NetworkAuthenticatedForm.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkAuthenticatedForm(this)

@get:JvmName("NetworkMostRecentElement_networkAuthenticatedFormSubmission")
public val NetworkAuthenticatedFormSubmission.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkAuthenticatedFormSubmission(this)

@get:JvmName("NetworkMostRecentElement_networkAutoReply")
public val NetworkAutoReply.asNetworkMostRecentElement: NetworkMostRecentElement get() = NetworkMostRecentElement_NetworkAutoReply(this)

/**
 * Calls only the lambda whose case matches the wrapper and returns its result unchanged, so RESULT
 * can be any type, including Unit. The when has no else branch, so it compiles only while these
 * branches cover every subtype, and a new subtype needs a new parameter and branch here. Example:
 * fold on a NetworkMostRecentElement_NetworkAttachment runs networkAttachment with the wrapped
 * attachment and skips the other seven.
 */
public fun <RESULT> NetworkMostRecentElement.fold(
    networkMessage: (NetworkMessage) -> RESULT,
    networkAttachment: (NetworkAttachment) -> RESULT,
    networkChooseNoun: (NetworkChooseNoun) -> RESULT,
    networkNoun: (NetworkNoun) -> RESULT,
    networkDeletedElement: (NetworkDeletedElement) -> RESULT,
    networkAuthenticatedForm: (NetworkAuthenticatedForm) -> RESULT,
    networkAuthenticatedFormSubmission: (NetworkAuthenticatedFormSubmission) -> RESULT,
    networkAutoReply: (NetworkAutoReply) -> RESULT
): RESULT =
    when (this) {
        is NetworkMostRecentElement_NetworkMessage -> networkMessage(value)
        is NetworkMostRecentElement_NetworkAttachment -> networkAttachment(value)
        is NetworkMostRecentElement_NetworkChooseNoun -> networkChooseNoun(value)
        is NetworkMostRecentElement_NetworkNoun -> networkNoun(value)
        is NetworkMostRecentElement_NetworkDeletedElement -> networkDeletedElement(value)
        is NetworkMostRecentElement_NetworkAuthenticatedForm -> networkAuthenticatedForm(value)
        is NetworkMostRecentElement_NetworkAuthenticatedFormSubmission ->
            networkAuthenticatedFormSubmission(
                value
            )
        is NetworkMostRecentElement_NetworkAutoReply -> networkAutoReply(value)
    }

/**
 * Each nullable accessor returns the wrapped value only when the element holds that case, and null
 * otherwise; for example, networkMessage on an attachment wrapper is null. Since value is
 * non-null, a null result always means a different case, not an empty matching wrapper.
 */
public val NetworkMostRecentElement.networkMessage: NetworkMessage?
    get() = (this as? NetworkMostRecentElement_NetworkMessage)?.value

public val NetworkMostRecentElement.networkAttachment: NetworkAttachment?
    get() = (this as? NetworkMostRecentElement_NetworkAttachment)?.value

public val NetworkMostRecentElement.networkChooseNoun: NetworkChooseNoun?
    get() = (this as? NetworkMostRecentElement_NetworkChooseNoun)?.value

public val NetworkMostRecentElement.networkNoun: NetworkNoun?
    get() = (this as? NetworkMostRecentElement_NetworkNoun)?.value

public val NetworkMostRecentElement.networkDeletedElement: NetworkDeletedElement?
    get() = (this as? NetworkMostRecentElement_NetworkDeletedElement)?.value

public val NetworkMostRecentElement.networkAuthenticatedForm: NetworkAuthenticatedForm?
    get() = (this as? NetworkMostRecentElement_NetworkAuthenticatedForm)?.value

public val NetworkMostRecentElement.networkAuthenticatedFormSubmission:
    NetworkAuthenticatedFormSubmission?
    get() = (this as? NetworkMostRecentElement_NetworkAuthenticatedFormSubmission)?.value

public val NetworkMostRecentElement.networkAutoReply: NetworkAutoReply?
    get() = (this as? NetworkMostRecentElement_NetworkAutoReply)?.value
