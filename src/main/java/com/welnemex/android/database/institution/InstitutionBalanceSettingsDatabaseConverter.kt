/*
 * Converts an institution's list of balance settings to and from one JSON string for a database
 * column, using DatabaseInstitutionBalanceSettings as the serialized shape. Each direction copies
 * the fields one by one, and only the balance type is translated, between the BalanceType enum and
 * a nullable string.
 */
package com.welnemex.android.database.institution

import com.welnemex.android.institution.model.BalanceType
import com.welnemex.android.institution.model.InstitutionBalanceSettings
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Input that isn't a JSON array in the database shape makes the decode throw.
 */
fun String.toBalanceSettingsList(): List<InstitutionBalanceSettings> {
    return Json.decodeFromString(
        deserializer = ListSerializer(DatabaseInstitutionBalanceSettings.serializer()),
        string = this
    ).map { settings ->
        settings.toDomain()
    }
}

/**
 * An empty list is stored as "[]".
 */
fun List<InstitutionBalanceSettings>.toDatabaseValue(): String {
    return Json.encodeToString(
        serializer = ListSerializer(DatabaseInstitutionBalanceSettings.serializer()),
        value = this.map { settings -> settings.toDatabase() }
    )
}

private fun InstitutionBalanceSettings.toDatabase(): DatabaseInstitutionBalanceSettings {
    return DatabaseInstitutionBalanceSettings(
        type = this.type.toDatabase(),
        label = this.label,
        visible = this.visible,
        primary = this.primary
    )
}

private fun DatabaseInstitutionBalanceSettings.toDomain(): InstitutionBalanceSettings {
    return InstitutionBalanceSettings(
        type = this.type.toBalanceType(),
        label = this.label,
        visible = this.visible,
        primary = this.primary
    )
}

/**
 * The match is exact and case-sensitive, so null, "balance" or any other string becomes
 * NOT_RECOGNIZED_BY_CLIENT.
 */
private fun String?.toBalanceType(): BalanceType {
    return when (this) {
        "Balance" -> BalanceType.BALANCE
        "AvailableBalance" -> BalanceType.AVAILABLE_BALANCE
        else -> BalanceType.NOT_RECOGNIZED_BY_CLIENT
    }
}

private fun BalanceType.toDatabase(): String? {
    return when (this) {
        BalanceType.BALANCE -> "Balance"
        BalanceType.AVAILABLE_BALANCE -> "AvailableBalance"
        // Null reads back as NOT_RECOGNIZED_BY_CLIENT, so all three values survive a round trip.
        // An unknown stored string such as "Credit" is read as NOT_RECOGNIZED_BY_CLIENT and is
        // saved again as null.
        BalanceType.NOT_RECOGNIZED_BY_CLIENT -> null
    }
}
