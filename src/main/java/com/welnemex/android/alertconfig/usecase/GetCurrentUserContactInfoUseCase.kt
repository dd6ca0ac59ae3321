/*
 * Reads the current user and copies its email and phone number, in that order, into a ContactInfo.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.alertconfig.model.ContactInfo
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

public class GetCurrentUserContactInfoUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
) {

    public suspend fun run(): ContactInfo {
        val user = requireCurrentUserUseCase.run()
        return ContactInfo(user.email, user.phoneNumber)
    }
}
