package com.welnemex.grip.password

import dagger.Module

/** The user session's password bindings; the sign-in flow's password screens take theirs from LoginModule. */
@Module
class PasswordModule
