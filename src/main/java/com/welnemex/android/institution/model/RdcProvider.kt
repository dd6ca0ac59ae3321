package com.welnemex.android.institution.model

/**
 * Which remote deposit capture service takes the institution's check deposits.
 */
enum class RdcProvider {
    DEFAULT,
    ENSENTA,
    VERTIFI,
}
