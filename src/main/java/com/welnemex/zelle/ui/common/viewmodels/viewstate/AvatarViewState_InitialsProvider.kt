/*
 * Holds the initials variant, whose text comes from a StringProvider.
 */
package com.welnemex.zelle.ui.common.viewmodels.viewstate

import com.welnemex.android.common.ui.StringProvider

public data class AvatarViewState_InitialsProvider(
  public val `value`: StringProvider,
) : AvatarViewState()
