package com.welnemex.grip.module

import dagger.Module

/**
 * The session graph's module for the view decorators. Each decorator is built by its view and
 * only injected (UserSessionComponent.inject) with session bindings, so this module adds none.
 */
@Module
class DecoratorModule
