/*
 * Display data for one suggested contact: the contact it maps to, its avatar, an optional icon,
 * and name and token text.
 */
package com.welnemex.zelle.ui.recipient.selectrecipient.items

import androidx.annotation.DrawableRes
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

internal data class SuggestedContact(
  val contact: Contact,
  val avatar: AvatarViewState,
  @DrawableRes val icon: Int?,
  val name: StringProvider,
  val token: StringProvider,
)
