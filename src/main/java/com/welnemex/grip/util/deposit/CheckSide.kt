/*
 * A check side that hands control to a visitor, so callers choose per side without a when branch.
 */
package com.welnemex.grip.util.deposit

enum class CheckSide {
    FRONT {
        override fun <T> accept(visitor: Visitor<T>): T = visitor.visitFront()
    },
    BACK {
        override fun <T> accept(visitor: Visitor<T>): T = visitor.visitBack()
    },
    ;

    abstract fun <T> accept(visitor: Visitor<T>): T

    interface Visitor<T> {
        fun visitFront(): T

        fun visitBack(): T
    }
}
