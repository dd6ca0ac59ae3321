/*
 * Wraps a None as a row; equality follows the wrapped value.
 */
package com.welnemex.android.dashboard.view

public data class InlinedAccountRow_None(
  public val `value`: None,
) : InlinedAccountRow()
