package com.welnemex.android.coproduct

/**
 * Marks a sealed class whose subclasses each wrap one value of the types its CoproductN
 * supertype lists. The wrapper classes, the `as…` constructors, `fold` and the nullable
 * accessors sit beside the class in its `_Coproduct_KSPGen` file.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Coproduct

/** A value that is exactly one of 2 types. */
interface Coproduct2<out A1, out A2>

/** A value that is exactly one of 3 types. */
interface Coproduct3<out A1, out A2, out A3>

/** A value that is exactly one of 4 types. */
interface Coproduct4<out A1, out A2, out A3, out A4>

/** A value that is exactly one of 8 types. */
interface Coproduct8<out A1, out A2, out A3, out A4, out A5, out A6, out A7, out A8>
