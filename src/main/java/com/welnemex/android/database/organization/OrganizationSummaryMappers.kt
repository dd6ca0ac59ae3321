/*
 * Converts OrganizationSummary objects to and from rows of the organizationSummary table, using
 * the column names defined in OrganizationSummaryTable. toContentValues flattens the nested
 * address into five columns for writing. toOrganizationSummary reads the current cursor row back
 * and rebuilds the address only when its required parts are present.
 */
package com.welnemex.android.database.organization

import android.content.ContentValues
import android.database.Cursor

import androidx.core.content.contentValuesOf

import arrow.core.computations.nullable

import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.organization.model.OrganizationAddress
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.user.model.OrganizationId

/**
 * A null address writes null into all five address columns, which reads back as a null address;
 * the organization id is stored as its plain string.
 */
fun OrganizationSummary.toContentValues(): ContentValues =
        contentValuesOf(
                OrganizationSummaryTable.ORGANIZATION_ID.columnName to id.id,
                OrganizationSummaryTable.ORGANIZATION_NAME.columnName to name,
                OrganizationSummaryTable.EMAIL.columnName to email,
                OrganizationSummaryTable.STREET_ADDRESS_1.columnName to address?.streetAddress1,
                OrganizationSummaryTable.STREET_ADDRESS_2.columnName to address?.streetAddress2,
                OrganizationSummaryTable.CITY.columnName to address?.city,
                OrganizationSummaryTable.STATE.columnName to address?.state,
                OrganizationSummaryTable.ZIP.columnName to address?.zip,
                OrganizationSummaryTable.PHONE.columnName to phone,
                OrganizationSummaryTable.BRANCH.columnName to branch,
                OrganizationSummaryTable.CUSTOMER_DESCRIPTION.columnName to customerDescription
        )

/**
 * Reads the row the cursor currently points at, so the caller must position the cursor on a row
 * first.
 */
fun Cursor.toOrganizationSummary(): OrganizationSummary {

    val id = OrganizationId(getString(OrganizationSummaryTable.ORGANIZATION_ID))
    val name = getString(OrganizationSummaryTable.ORGANIZATION_NAME)
    val email = getNullableString(OrganizationSummaryTable.EMAIL)
    // Address is null when any required part of it is missing; the second street line is optional
    val address = nullable.eager {
        // For example, a row with streetAddress1, city, state and zip set but streetAddress2 null
        // yields an address whose second line is null, while the same row with zip null yields no
        // address at all.
        OrganizationAddress(
                getNullableString(OrganizationSummaryTable.STREET_ADDRESS_1).bind(),
                getNullableString(OrganizationSummaryTable.STREET_ADDRESS_2),
                getNullableString(OrganizationSummaryTable.CITY).bind(),
                getNullableString(OrganizationSummaryTable.STATE).bind(),
                getNullableString(OrganizationSummaryTable.ZIP).bind()
        )
    }
    val phone = getNullableString(OrganizationSummaryTable.PHONE)
    val branch = getNullableString(OrganizationSummaryTable.BRANCH)
    val customerDescription = getNullableString(OrganizationSummaryTable.CUSTOMER_DESCRIPTION)

    return OrganizationSummary(id, name, email, address, phone, branch, customerDescription)
}
