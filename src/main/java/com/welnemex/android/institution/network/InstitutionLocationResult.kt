package com.welnemex.android.institution.network

import com.welnemex.android.institution.model.InstitutionLocation
import com.welnemex.android.institution.model.InstitutionLocationType
import kotlinx.serialization.Serializable

@Serializable
data class InstitutionLocationResult(
    val branches: List<NetworkInstitutionLocation>,
    val atms: List<NetworkInstitutionLocation>,
)

@Serializable
data class NetworkInstitutionLocation(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val distance: Double,
)

/**
 * The type is passed in because the record has none. For example, an entry from atms becomes an
 * ATM location only if the caller passes ATM.
 */
fun NetworkInstitutionLocation.toDomain(type: InstitutionLocationType) =
    InstitutionLocation(
        type = type,
        name = name,
        address = address,
        latitude = latitude,
        longitude = longitude,
        distance = distance,
    )
