/*
 * Builds a multi-line text report of app, device and user details for logs. getLogData asks the
 * package manager for the app label and package info, reads build constants, and asks the
 * UserManager for the active user and all users, then joins seven labelled parts with blank lines
 * between them. Lookups that can fail fall back to fixed values instead of throwing.
 */
package com.welnemex.grip.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import arrow.core.OptionKt;

import com.welnemex.android.institution.model.InstitutionId;
import com.welnemex.android.user.persistence.UserManager;

import java.util.Locale;

/**
 * Generic API to get log data about the app, the device and its users.
 */
public class LogDataProvider {
  private Context mContext;
  private UserManager mUserManager;
  private InstitutionId mInstitutionId;

  public LogDataProvider(Context context, UserManager userManager, InstitutionId institutionId) {
    super();
    mContext = context;
    mUserManager = userManager;
    mInstitutionId = institutionId;
  }

  /**
   * The app name is computed first but placed fourth in the output; order is version, build,
   * device, app name, active user id, institution id, all users, each separated by a blank line.
   */
  public String getLogData() {
    String appName = String.format("App Name - %s", mContext.getPackageManager()
        .getApplicationLabel(mContext.getApplicationInfo()));
    String version = String.format("Version - %s (%s)", getVersionName(), getVersionCode());
    String build = String.format("Build - %s", Build.FINGERPRINT);
    String device = String.format("Device - %s", getDevice());
    String userId = String.format("Active User Welnemex ID - %s", getActiveUserWelnemexId());
    String instId = String.format("Institution ID - %s", mInstitutionId.getId());
    // The users text starts on its own line after the label, so it may itself span several lines.
    String allUsers = String.format("All Users -\n%s", mUserManager.getAllUsersString());

    return String.format("%s\n\n%s\n\n%s\n\n%s\n\n%s\n\n%s\n\n%s",
        version,
        build,
        device,
        appName,
        userId,
        instId,
        allUsers);
  }

  private String getActiveUserWelnemexId() {
    // Yields "none" when there is no active user or when the active user has no user id, since
    // flatMap gives an empty Option in both cases.
    return OptionKt.getOrElse(mUserManager.getActiveUser().flatMap(it -> it.userId()), () -> "none");
  }

  /**
   * Returns 0 when the package lookup fails, so the version line then shows "(0)".
   */
  private Integer getVersionCode() {
    try {
      return getMetaData(mContext).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Returns "-" on a failed lookup, giving "Version - - (0)" when both lookups fail.
   */
  private String getVersionName() {
    try {
      return getMetaData(mContext).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return "-";
  }

  private PackageInfo getMetaData(Context context) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPackageInfo(context.getPackageName(),
        PackageManager.GET_META_DATA);
  }

  private String getDevice() {
    return String.format("%s - %s", clean(Build.MANUFACTURER), clean(Build.PRODUCT));
  }

  private String clean(String s) {
    // Swaps every non-word character (anything but a letter, digit or underscore) for "_" and
    // lower-cases with Locale.US so the result does not change with the device locale; for example
    // "Acme Co." becomes "acme_co_".
    return s.replaceAll("[\\W]", "_").toLowerCase(Locale.US);
  }
}
