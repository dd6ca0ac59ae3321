/*
 * Stores the payments configuration: the date and fund models, each null until it is set, and
 * flags for adding and for managing recurring payments. Each value has its own suspend getter and
 * setter.
 */
package com.welnemex.android.payment.persistence

import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.FundModel

interface PaymentsConfigurationLocalDataSource {
    suspend fun getDateModel(): DateModel?

    suspend fun getFundModel(): FundModel?

    suspend fun getAddRecurring(): Boolean

    suspend fun getManageRecurring(): Boolean

    suspend fun setDateModel(dateModel: DateModel)

    suspend fun setFundModel(fundModel: FundModel)

    suspend fun setAddRecurring(addRecurring: Boolean)

    suspend fun setManageRecurring(manageRecurring: Boolean)
}
