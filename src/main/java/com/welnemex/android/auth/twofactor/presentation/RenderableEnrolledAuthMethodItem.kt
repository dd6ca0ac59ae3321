/*
 * Pairs an enrolled two-factor method type with a description string resource, a title provider
 * and a drawable icon resource.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod

data class RenderableEnrolledAuthMethodItem(
  val type: TwoFactorEnrolledMethod,
  @StringRes val description: Int,
  val title: StringProvider,
  @DrawableRes val icon: Int,
)
