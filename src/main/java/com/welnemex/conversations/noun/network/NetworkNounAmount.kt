/*
 * Declares an amount that is either empty, a plain string, or a transaction amount.
 */
package com.welnemex.conversations.noun.network

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3

@Coproduct
sealed class NetworkNounAmount :
    Coproduct3<Unit, String, NetworkTransactionAmount>
