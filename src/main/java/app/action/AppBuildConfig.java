/*
 * Fixed build constants for the release build of the google flavor, with version code 9 and
 * version name 1.0.5.
 */
package app.action;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.Albumproduc.tion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.5";
  public static final boolean DEBUG = false;
}
