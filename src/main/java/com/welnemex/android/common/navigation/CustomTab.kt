package com.welnemex.android.common.navigation

import androidx.annotation.IdRes
import androidx.navigation.NavGraphBuilder
import androidx.navigation.get

/** Adds a custom tab destination [id]; its host must have added a [CustomTabNavigator]. */
fun NavGraphBuilder.customTab(@IdRes id: Int) {
    addDestination(provider.get<CustomTabNavigator>(CustomTabNavigator.NAME).createDestination().apply { this.id = id })
}
