/*
 * Values of the type field of an InstitutionStaticLink.
 */
package com.welnemex.android.institution.model

enum class InstitutionStaticLinkType {
    NET_NEW_ACCOUNT,
    NOT_RECOGNIZED_BY_CLIENT,
}
