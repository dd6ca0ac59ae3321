/*
 * Pairs a navigation action resource id with its Parcelable arguments.
 */
package com.welnemex.android.common.ui.navigation

import android.os.Parcelable
import androidx.annotation.IdRes

data class NavDslDirection(@IdRes val actionId: Int, val args: Parcelable)
