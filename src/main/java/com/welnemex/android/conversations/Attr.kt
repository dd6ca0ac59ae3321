package com.welnemex.android.conversations

import androidx.annotation.AttrRes

/**
 * An icon the theme chooses: the attribute names the drawable.
 */
data class Attr(@param:AttrRes val attr: Int)
