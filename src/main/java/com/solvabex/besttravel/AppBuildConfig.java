/*
 * Release constants for the qq flavor with DEBUG off; AppApplication copies DEBUG to switch trace
 * logging on or off.
 */
package com.solvabex.besttravel;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvabex.besttravel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 10270;
  public static final String VERSION_NAME = "2.7.0";
}
