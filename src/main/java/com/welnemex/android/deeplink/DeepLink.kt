package com.welnemex.android.deeplink

import android.net.Uri
import arrow.core.None
import arrow.core.Option
import arrow.core.Some

/**
 * A link into a screen of the app: the in-app [uri] the navigation graphs answer to, and the
 * server id of the user it is meant for when it names one.
 */
data class DeepLink(
    val uri: Uri,
    val userId: String? = null,
)

/** The id of an account-recovery link sent to the user by email or text. */
data class MagicLinkId(val id: String)

/** A link handled on the sign-in screens, before any user is signed in. */
sealed class SignInDeepLink {
    data class AccountRecoveryMagicLink(val magicLinkId: MagicLinkId) : SignInDeepLink()
}

const val DEEP_LINK_SCHEME = "welnemex"
const val DEEP_LINK_HOST = "app"
const val DEEP_LINK_USER_ID = "userId"
const val DEEP_LINK_RECOVERY = "recovery"

/**
 * The account-recovery link `welnemex://app/recovery/<magic link id>` the bank sends by email or
 * text; None for any other link.
 */
fun parseSignInDeepLink(uri: Uri): Option<SignInDeepLink> {
    val segments = uri.pathSegments
    if (uri.scheme != DEEP_LINK_SCHEME || uri.host != DEEP_LINK_HOST || segments.size != 2 || segments[0] != DEEP_LINK_RECOVERY) return None
    return Some(SignInDeepLink.AccountRecoveryMagicLink(MagicLinkId(segments[1])))
}

/**
 * Parses a link path such as `/accounts/42?userId=7` into a [DeepLink] of the app's scheme and
 * host. A path that doesn't start with "/" or names no screen is None.
 */
fun parseDeepLink(path: String): Option<DeepLink> {
    if (!path.startsWith("/") || path.trim('/').substringBefore('?').isEmpty()) return None
    val uri = Uri.parse("$DEEP_LINK_SCHEME://$DEEP_LINK_HOST$path")
    return Some(DeepLink(uri, uri.getQueryParameter(DEEP_LINK_USER_ID)))
}
