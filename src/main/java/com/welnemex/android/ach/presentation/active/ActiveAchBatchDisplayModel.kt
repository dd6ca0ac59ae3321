/*
 * Holds what one active ACH batch row needs, already resolved into display text and Android
 * resource ids, plus where the row sits in its card.
 */
package com.welnemex.android.ach.presentation.active

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.common.ui.widget.CardBackground

/**
 * Keeps the source batch next to its derived fields so a row click can hand that batch back.
 */
data class ActiveAchBatchDisplayModel(
    val batch: ActiveAchBatch,
    val id: AchBatchId,
    val name: String,
    @StringRes val status: Int,
    @AttrRes val statusTextColor: Int,
    @DrawableRes val statusChipBackground: Int?,
    val amount: String,
    val type: String,
    val companyName: String,
    val elevatedSection: CardBackground.Section,
    val showDivider: Boolean
)
