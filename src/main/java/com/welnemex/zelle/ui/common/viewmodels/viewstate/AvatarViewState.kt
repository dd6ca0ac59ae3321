package com.welnemex.zelle.ui.common.viewmodels.viewstate

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct2

/**
 * View state for Avatar Component - either a [StringProvider] or a [String]
 */
@Coproduct
sealed class AvatarViewState : Coproduct2<StringProvider, String>
