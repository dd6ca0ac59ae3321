/*
 * Describes a highlightable drawer entry whose navigator takes an argument of type T.
 */
package com.welnemex.android.common.ui

import androidx.annotation.DrawableRes

/**
 * By default there is no icon, the indicator count is zero, and selectItemOnNavigate is true.
 */
data class SelectableNavigationDrawerListObject<T>(
    val selectableNavigationItem: SelectableNavigationItem,
    @DrawableRes val imageResId: Int? = null,
    val text: StringProvider,
    val indicatorCount: Int = 0,
    val navigator: (T) -> Unit,
    val selectItemOnNavigate: Boolean = true,
) : NavigationDrawerListObject()
