package com.welnemex.grip.startup

import dagger.Module

/** The user session's start-up bindings; the sign-in flow's start takes its own from LoginModule. */
@Module
class StartupModule
