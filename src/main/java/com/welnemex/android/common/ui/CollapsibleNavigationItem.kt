/*
 * This is the sealed key type that identifies each collapsible drawer group.
 */
package com.welnemex.android.common.ui

sealed class CollapsibleNavigationItem
