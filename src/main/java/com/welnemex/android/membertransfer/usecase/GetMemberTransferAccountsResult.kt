/*
 * Loading the source accounts yields either their list or a bare failure, which the view model
 * shows as an error.
 */
package com.welnemex.android.membertransfer.usecase

import com.welnemex.android.membertransfer.model.MemberTransferAccount

sealed class GetMemberTransferAccountsResult {
    data class Success(val accounts: List<MemberTransferAccount>) : GetMemberTransferAccountsResult()
    object Failure : GetMemberTransferAccountsResult()
}
