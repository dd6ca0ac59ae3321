package com.welnemex.android.database;

import java.util.UUID;

/**
 * Database version and naming.
 */
public class GripLibDatabaseConfiguration {
  public final static int VERSION = 195;

  /**
   * Get the database name for the given UUID (e.g. "com.welnemex.android.database.{uuid}")
   */
  public static String getDatabaseName(UUID uuid) {
    // String.format renders a null uuid as the text "null" instead of rejecting it.
    return String.format("com.welnemex.android.database.%s", uuid);
  }
}
