package com.welnemex.android.common.ui.darkmode;

import android.content.Context;
import android.content.res.Configuration;

/** Whether the app is drawn in its dark theme right now. */
public class DarkModeDetector {
    private final Context context;

    public DarkModeDetector(Context context) {
        this.context = context;
    }

    public boolean isDarkModeEnabled() {
        final int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
