/*
 * Account kinds, stored by ordinal and sent to the server by name.
 */
package com.welnemex.android.depositaccount.model

enum class DepositAccountType {
    PERSONAL,
    BUSINESS,
}
