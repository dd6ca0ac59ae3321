/*
 * Describes one delivery method as a row to render, with display strings and selection and divider
 * flags alongside the underlying method.
 */
package com.welnemex.android.settings.presentation.security

import androidx.annotation.StringRes
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import kotlin.Pair

/**
 * The id and the second element of the pair are both nullable, so a row may carry a delivery
 * method without enrolled-method data.
 */
data class RenderableDeliveryMethod(
    val id: EnrollmentId?,
    @StringRes val title: Int,
    val description: StringProvider,
    val disclosure: StringProvider?,
    val isSelected: Boolean,
    val showDivider: Boolean,
    val deliveryMethod: Pair<DeliveryMethod, TwoFactorEnrolledMethod?>
)
