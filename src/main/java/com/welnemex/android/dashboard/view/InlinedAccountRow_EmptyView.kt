/*
 * Wraps an EmptyView as a row; equality follows the wrapped value.
 */
package com.welnemex.android.dashboard.view

public data class InlinedAccountRow_EmptyView(
  public val `value`: EmptyView,
) : InlinedAccountRow()
