package com.welnemex.android.deeplink.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.NavType
import com.welnemex.android.common.navigation.KEY_PARCELABLE_BUNDLE_ARGS
import com.welnemex.android.deeplink.DEEP_LINK_HOST
import com.welnemex.android.deeplink.DEEP_LINK_SCHEME

/**
 * Lets the destination answer to the app's link `welnemex://app/<path>/<id>`: [args] makes the
 * link's id into the destination's Parcelable arguments, as its screen reads them.
 */
fun NavDestinationBuilder<*>.deepLink(path: String, args: (String) -> Parcelable) {
    deepLink("$DEEP_LINK_SCHEME://$DEEP_LINK_HOST/$path/{$KEY_PARCELABLE_BUNDLE_ARGS}")
    argument(KEY_PARCELABLE_BUNDLE_ARGS) { type = LinkArgsType(args) }
}

/** The link's id, put in the arguments as the Parcelable that [args] makes of it. */
private class LinkArgsType(private val args: (String) -> Parcelable) : NavType.SerializableType<String>(String::class.java) {
    override fun getName() = "linkArgs"

    override fun parseValue(value: String) = value

    override fun put(bundle: Bundle, key: String, value: String?) = bundle.putParcelable(key, value?.let(args))

    override fun get(bundle: Bundle, key: String): String? = bundle.get(key)?.toString()
}
