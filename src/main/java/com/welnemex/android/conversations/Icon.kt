/*
 * Wraps a drawable resource id for display as an icon.
 */
package com.welnemex.android.conversations

import androidx.annotation.DrawableRes

data class Icon(@param:DrawableRes val drawableRes: Int)
