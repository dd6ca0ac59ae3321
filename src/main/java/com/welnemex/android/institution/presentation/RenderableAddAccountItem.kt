/*
 * Pairs an icon held as an Either of two Ints with two string providers and the item's type.
 */
package com.welnemex.android.institution.presentation

import arrow.core.Either
import com.welnemex.android.common.ui.StringProvider

data class RenderableAddAccountItem(
    val icon: Either<Int, Int>,
    val title: StringProvider,
    val subtitle: StringProvider,
    val type: RenderableAddAccountItemType,
)
