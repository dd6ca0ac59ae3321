package com.welnemex.android.common.ui;

/**
 * Implemented by the activity that owns the toolbar, so screens can configure it.
 */
public interface ToolbarCallbacks {
    ToolbarViewModel getToolbarViewModel();

    /** Whether the toolbar's navigation button takes focus before the screen's content. */
    void setToolbarNavigationFocusable(boolean focusable);
}
