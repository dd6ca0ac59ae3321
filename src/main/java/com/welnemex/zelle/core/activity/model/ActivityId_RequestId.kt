/*
 * The RequestId case of ActivityId, where equality follows the wrapped id.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.zelle.core.request.model.RequestId

data class ActivityId_RequestId(val value: RequestId): ActivityId()
