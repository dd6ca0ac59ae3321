/*
 * Holds the avatar URL variant of the sealed avatar state.
 */
package com.welnemex.zelle.ui.common.viewmodels.viewstate

public data class AvatarViewState_AvatarUrl(
  public val `value`: String,
) : AvatarViewState()
