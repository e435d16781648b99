package com.weldedex.common;

public final class BuildConfig {
    public static boolean DEBUG = false;
    public static String VERSION_NAME = "3.4.2";
    public static boolean featureFlagA = false;
    public static boolean featureFlagB = false;
    public static boolean featureFlagC = false;
    public static boolean featureFlagD = false;
    public static boolean featureFlagE = false;
}
