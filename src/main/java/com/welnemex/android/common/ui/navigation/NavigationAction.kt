/*
 * A navigation request holding exactly one of a direction, a Uri, or NavigateBack.
 */
package com.welnemex.android.common.ui.navigation

import android.net.Uri
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3

@Coproduct
sealed class NavigationAction : Coproduct3<NavDslDirection, Uri, NavigateBack>
