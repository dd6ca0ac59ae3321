/*
 * Holds what one delivery method row needs to render: a title, a description, an optional
 * disclosure, selected and divider flags, and the method paired with its enrolled type.
 */
package com.welnemex.android.auth.twofactor.presentation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod

data class RenderableDeliveryMethod(
  val title: Int,
  val description: StringProvider,
  val disclosure: StringProvider?,
  val isSelected: Boolean,
  val showDivider: Boolean,
  val deliveryMethod: Pair<DeliveryMethod, TwoFactorEnrolledMethod>,
)
