/*
 * The RequestDetail case of ActivityDetail, where equality follows the wrapped value.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.zelle.core.request.model.RequestDetail

data class ActivityDetail_RequestDetail(val value: RequestDetail): ActivityDetail()
