/*
 * Wraps each of the three payload types into its NavigationAction subclass and unwraps it again,
 * either through fold for all cases at once or through a nullable accessor for one case.
 */
package com.welnemex.android.common.ui.navigation

import android.net.Uri

@JvmName("NavigationAction_navDslDirection")
public fun NavDslDirection.asNavigationAction(): NavigationAction =
    NavigationAction_NavDslDirection(this)

@JvmName("NavigationAction_uri")
public fun Uri.asNavigationAction(): NavigationAction =
    NavigationAction_Uri(this)

@JvmName("NavigationAction_navigateBack")
public fun NavigateBack.asNavigationAction(): NavigationAction =
    NavigationAction_NavigateBack(this)

/**
 * The when is exhaustive over the sealed subclasses, so exactly one lambda runs and its result is
 * returned.
 */
public fun <RESULT> NavigationAction.fold(
    navDslDirection: (x: NavDslDirection) -> RESULT,
    uri: (x: Uri) -> RESULT,
    navigateBack: (x: NavigateBack) -> RESULT,
): RESULT =
    when(this) {
        is NavigationAction_NavDslDirection -> navDslDirection(`value`)
        is NavigationAction_Uri -> uri(`value`)
        is NavigationAction_NavigateBack -> navigateBack(`value`)
        }

/**
 * Each accessor yields the payload only for its own subclass and null otherwise.
 */
public val NavigationAction.navDslDirection: NavDslDirection?
    get() = (this as? NavigationAction_NavDslDirection)?.`value`

public val NavigationAction.uri: Uri?
    get() = (this as? NavigationAction_Uri)?.`value`

public val NavigationAction.navigateBack: NavigateBack?
    get() = (this as? NavigationAction_NavigateBack)?.`value`
