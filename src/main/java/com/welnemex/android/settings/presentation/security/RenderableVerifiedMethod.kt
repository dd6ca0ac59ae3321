/*
 * Bundles what is needed to render one verified auth method: title, drawable, header button state,
 * primary flag and its nested item rows.
 */
package com.welnemex.android.settings.presentation.security

import androidx.annotation.DrawableRes
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.multiauth.twofactor.model.AuthMethod

data class RenderableVerifiedMethod(
    val title: StringProvider,
    @DrawableRes val image: Int,
    val buttonState: HeaderButtonState,
    val isPrimary: Boolean,
    val authMethod: AuthMethod,
    val renderableVerifiedItems: List<RenderableVerifiedMethodItem>
)
