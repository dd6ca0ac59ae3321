package com.welnemex.zelle.ui.itemselection

import com.welnemex.android.common.ui.StringProvider

/** A list to pick one item from, such as the account to pay from; [selectedIndex] is the current pick. */
data class ItemSelectionViewState(
    val title: StringProvider,
    val items: List<StringProvider>,
    val selectedIndex: Int?,
)
