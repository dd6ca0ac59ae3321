/*
 * Wraps values into the two avatar state variants and reads them back, either by folding over them
 * or through nullable accessors.
 */
package com.welnemex.zelle.ui.common.viewmodels.viewstate

import com.welnemex.android.common.ui.StringProvider

@JvmName("AvatarViewState_initialsProvider")
public fun StringProvider.asAvatarViewState(): AvatarViewState =
    AvatarViewState_InitialsProvider(value = this)

@JvmName("AvatarViewState_avatarUrl")
public fun String.asAvatarViewState(): AvatarViewState =
    AvatarViewState_AvatarUrl(value = this)

/**
 * The when needs no else because the sealed class makes these two branches exhaustive.
 */
public fun <RESULT> AvatarViewState.fold(initialsProvider: (StringProvider) -> RESULT,
    avatarUrl: (String) -> RESULT): RESULT = when(this) {
    is AvatarViewState_InitialsProvider -> initialsProvider(this.value)
    is AvatarViewState_AvatarUrl -> avatarUrl(this.value)
}

/**
 * Returns null for a URL state, and avatarUrl below does the same for an initials state.
 */
public val AvatarViewState.initialsProvider: StringProvider?
    get() = (this as? AvatarViewState_InitialsProvider)?.value

public val AvatarViewState.avatarUrl: String?
    get() = (this as? AvatarViewState_AvatarUrl)?.value
