/*
 * Acts as a Navigation component navigator that hands a url to another app instead of showing a
 * screen. navigate reads the Parcelable args stored under the shared bundle key, builds a VIEW
 * intent that carries the custom tabs extras, and starts it from the context given at
 * construction. Whether that context is an activity decides both the task flag and how a missing
 * handler is reported. Because navigate returns null, no destination ever enters the back stack.
 */
package com.welnemex.android.common.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.app.BundleCompat;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

/**
 * Opens the url of a {@link CommonDestinations.CustomTab} destination in the browser as a custom tab
 * with the app's toolbar colour. It adds nothing to the back stack. When no app can open the url, a
 * dialog says so, or a toast when the context is not an activity.
 */
@Navigator.Name(CustomTabNavigator.NAME)
public class CustomTabNavigator extends Navigator<CustomTabNavigator.Destination> {
    public static final String NAME = "customTab";
    /**
     * The custom tabs protocol checks that this key is present; its value may be a null binder.
     */
    private static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    /**
     * Held for every navigate call; it may be an activity or any other context, and the paths
     * below differ between the two.
     */
    private final Context context;
    @ColorInt private final int toolbarColor;
    /**
     * This theme and the two string ids below are used only when no app can handle the url.
     */
    @StyleRes private final int dialogTheme;
    @StringRes private final int errorMessage;
    @StringRes private final int okButton;

    public CustomTabNavigator(Context context, @ColorInt int toolbarColor, @StyleRes int dialogTheme,
                              @StringRes int errorMessage, @StringRes int okButton) {
        this.context = context;
        this.toolbarColor = toolbarColor;
        this.dialogTheme = dialogTheme;
        this.errorMessage = errorMessage;
        this.okButton = okButton;
    }

    public static class Destination extends NavDestination {
        public Destination(@NonNull Navigator<? extends Destination> navigator) {
            super(navigator);
        }
    }

    @NonNull
    @Override
    public Destination createDestination() {
        return new Destination(this);
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        // A null bundle and a bundle without args under that key both end in the exception below.
        CommonDestinations.CustomTab.Args tabArgs =
                args == null ? null : args.getParcelable(NavigationArgsKt.KEY_PARCELABLE_BUNDLE_ARGS);
        if (tabArgs == null) {
            throw new IllegalArgumentException("A custom tab needs CommonDestinations.CustomTab.Args");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tabArgs.getUrl()));
        // The custom tabs protocol: a session extra (no session) and the toolbar colour.
        Bundle session = new Bundle();
        // Putting a null binder still adds the key, and the key is what the protocol looks for.
        BundleCompat.putBinder(session, EXTRA_SESSION, null);
        intent.putExtras(session);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
        // Starting an activity from a context that is not an activity requires the new task flag,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A dialog needs an activity window, so any other context falls back to a toast.
            if (!(context instanceof Activity)) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                return null;
            }
            // The positive button has no listener, so tapping it only dismisses the dialog.
            new AlertDialog.Builder(context, dialogTheme)
                    .setMessage(errorMessage)
                    .setPositiveButton(okButton, null)
                    .show();
        }
        // Null tells the navigation controller that nothing was added, whether or not the url
        // opened.
        return null;
    }

    @Override
    public boolean popBackStack() {
        // Since navigate never pushes anything, there is nothing to pop and the call reports
        // success.
        return true;
    }
}
