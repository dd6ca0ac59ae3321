/*
 * The JSON body of both rename routes: just the new name.
 */
package com.welnemex.android.externaltransferaccount.shared.usecase

import kotlinx.serialization.Serializable

@Serializable
data class NetworkExternalTransferAccountRenameRequest(val name: String)
