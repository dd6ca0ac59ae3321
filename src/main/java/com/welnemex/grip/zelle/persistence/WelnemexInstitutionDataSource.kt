package com.welnemex.grip.zelle.persistence

import com.welnemex.zelle.core.common.persistence.InstitutionDataSource

/** The institution the app is built for, by name. */
class WelnemexInstitutionDataSource(override val institutionName: String) : InstitutionDataSource
