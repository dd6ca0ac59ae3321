package com.welnemex.grip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The overlay of fragment_institution_locations that lies over the list under the place search's drop-down. */
class DropDownOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
