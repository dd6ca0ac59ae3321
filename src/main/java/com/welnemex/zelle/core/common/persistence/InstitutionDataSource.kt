package com.welnemex.zelle.core.common.persistence

/** The institution the user banks with, as the Zelle screens name it. */
interface InstitutionDataSource {
    val institutionName: String
}
