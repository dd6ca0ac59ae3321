/*
 * A location whose coordinates may be absent, held in an Arrow Option.
 */
package com.welnemex.android.merchant.model

import arrow.core.Option

data class Location(val point: Option<PointVo>)
