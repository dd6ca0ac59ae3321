package com.welnemex.android.utils

object StringUtil {
    private const val US_COUNTRY_CODE = "1"

    @JvmStatic
    fun notNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    /** Digits only, without the leading US country code: "+1 (555) 123-4567" gives "5551234567". */
    @JvmStatic
    fun sanitizeUSPhoneNumber(phoneNumber: String): String {
        val digits = phoneNumber.filter { it.isDigit() }
        return if (digits.length == 11 && digits.startsWith(US_COUNTRY_CODE)) digits.substring(1) else digits
    }

    /** "5551234567" gives "(555) 123-4567"; anything that is not ten digits stays as it is. */
    @JvmStatic
    fun formatUSPhoneNumber(phoneNumber: String): String {
        val digits = sanitizeUSPhoneNumber(phoneNumber)
        if (digits.length != 10) return phoneNumber
        return "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
    }

    @JvmStatic
    fun isUSCountryCode(countryCode: String): Boolean = countryCode.removePrefix("+") == US_COUNTRY_CODE

    /** One to three digits, with or without a leading "+". */
    @JvmStatic
    fun isValidCountryCode(countryCode: String): Boolean =
        countryCode.removePrefix("+").let { code -> code.length in 1..3 && code.all { it.isDigit() } && code.first() != '0' }
}

/** Ten digits once formatting and the country code are removed. */
fun String.isValidUSNumber(): Boolean = StringUtil.sanitizeUSPhoneNumber(this).length == 10
