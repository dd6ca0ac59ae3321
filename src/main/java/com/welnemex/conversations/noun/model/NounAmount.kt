/*
 * An amount is exactly one of three cases: Unit, a plain String, or a TransactionAmount.
 */
package com.welnemex.conversations.noun.model

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3

@Coproduct
sealed class NounAmount : Coproduct3<Unit,
        String,
        TransactionAmount>
