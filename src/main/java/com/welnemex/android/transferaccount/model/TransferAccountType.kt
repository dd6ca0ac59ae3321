/*
 * Each constant overrides the abstract accept to call its own Visitor method with the given
 * argument and return that method's result, so callers branch on the account type without a when,
 * and any Visitor must cover all four kinds, NOT_RECOGNIZED_BY_CLIENT included.
 */
package com.welnemex.android.transferaccount.model

enum class TransferAccountType {
    LINKED_ACCOUNT {
        override fun <A, R> accept(visitor: Visitor<A, R>, arg: A): R = visitor.visitLinkedAccount(arg)
    },
    TRANSFER_ONLY {
        override fun <A, R> accept(visitor: Visitor<A, R>, arg: A): R = visitor.visitTransferOnly(arg)
    },
    EXTERNAL_ACCOUNT {
        override fun <A, R> accept(visitor: Visitor<A, R>, arg: A): R = visitor.visitExternalAccount(arg)
    },
    NOT_RECOGNIZED_BY_CLIENT {
        override fun <A, R> accept(visitor: Visitor<A, R>, arg: A): R = visitor.visitNotRecognizedByClient(arg)
    },
    ;

    abstract fun <A, R> accept(visitor: Visitor<A, R>, arg: A): R

    interface Visitor<A, R> {
        fun visitLinkedAccount(arg: A): R
        fun visitTransferOnly(arg: A): R
        fun visitExternalAccount(arg: A): R
        fun visitNotRecognizedByClient(arg: A): R
    }
}
