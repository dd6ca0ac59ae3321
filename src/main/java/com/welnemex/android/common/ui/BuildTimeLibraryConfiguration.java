package com.welnemex.android.common.ui;

/** Which optional libraries this build of the app ships with. */
public interface BuildTimeLibraryConfiguration {
    boolean isEnsentaEnabled();
}
