package com.welnemex.android.common.ui

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Text that a view model can describe without a [Context] and a view resolves later: a plain
 * string, a string resource or a plurals resource (formatted with its quantity when given no other
 * arguments). Format arguments that are themselves StringProviders are resolved with the same
 * context. Two providers of the same text are equal.
 */
sealed class StringProvider {

    abstract fun provideString(context: Context): String

    private data class ForString(val string: String) : StringProvider() {
        override fun provideString(context: Context): String = string
    }

    private data class ForResource(@StringRes val id: Int, val args: List<Any?>) : StringProvider() {
        override fun provideString(context: Context): String =
            if (args.isEmpty()) context.getString(id)
            else context.getString(id, *resolve(context, args))
    }

    private data class ForQuantityResource(
        @PluralsRes val resourceId: Int,
        val quantity: Int,
        val args: List<Any?>,
    ) : StringProvider() {
        override fun provideString(context: Context): String =
            if (args.isEmpty()) context.resources.getQuantityString(resourceId, quantity, quantity)
            else context.resources.getQuantityString(resourceId, quantity, *resolve(context, args))
    }

    internal data class LowerCase(val source: StringProvider) : StringProvider() {
        override fun provideString(context: Context): String = source.provideString(context).lowercase()
    }

    companion object {
        @JvmStatic
        fun stringProviderForString(string: String): StringProvider = ForString(string)

        @JvmStatic
        fun stringProviderForResource(@StringRes id: Int, vararg args: Any?): StringProvider =
            ForResource(id, args.toList())

        @JvmStatic
        fun stringProviderForQuantityResource(
            @PluralsRes resourceId: Int,
            quantity: Int,
            vararg args: Any?,
        ): StringProvider = ForQuantityResource(resourceId, quantity, args.toList())

        private fun resolve(context: Context, args: List<Any?>): Array<Any?> =
            args.map { if (it is StringProvider) it.provideString(context) else it }.toTypedArray()
    }
}

fun String.asStringProvider(): StringProvider = StringProvider.stringProviderForString(this)

fun @receiver:StringRes Int.asStringProvider(vararg args: Any?): StringProvider =
    StringProvider.stringProviderForResource(this, *args)

/** The text of [stringProvider] in lower case. */
fun toLowerCase(stringProvider: StringProvider): StringProvider = StringProvider.LowerCase(stringProvider)
