package com.welnemex.grip.institutionlocation

import dagger.Module

/**
 * The session graph's module for the institution-locations screen. The location look-up it runs
 * (GetInstitutionLocationsUseCase, through InstitutionModel) is provided with the other use cases,
 * so this module adds no binding of its own.
 */
@Module
class InstitutionLocationsModule
