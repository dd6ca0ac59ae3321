/*
 * Holds one shared compile-time constant, a page size of 500.
 */
package com.welnemex.android.transaction

object TransactionConstants {

    /**
     * Being const, its value is inlined wherever it is used.
     */
    const val API_PAGE_SIZE = 500
}
