/*
 * Pairs a requirement's view data with a drawable resource that is chosen once, at construction,
 * from its RewardRequirementIcon.
 */
package com.welnemex.android.account.presentation.rewards

import androidx.annotation.DrawableRes
import com.welnemex.android.account.R
import com.welnemex.android.account.model.RewardRequirementIcon
import com.welnemex.android.common.ui.StringProvider

data class RenderableRewardRequirementViewState(
  val icon: RewardRequirementIcon,
  val name: String,
  val isMet: Boolean,
  val requirementLabel: StringProvider?,
) {
  @DrawableRes
  val iconDrawable: Int
  init {
    // CARD, DEPOSIT, LOGIN and RECEIPT each map to their own drawable, and any other value falls
    // back to the credit card icon, so iconDrawable always gets a value.
    iconDrawable = when (icon) {
      RewardRequirementIcon.CARD -> R.drawable.icon_credit_card_24
      RewardRequirementIcon.DEPOSIT -> R.drawable.icon_deposit_24
      RewardRequirementIcon.LOGIN -> R.drawable.icon_login_24
      RewardRequirementIcon.RECEIPT -> R.drawable.icon_receipt_24

      else -> R.drawable.icon_credit_card_24
    }
  }
}
