/*
 * Compile-time build switches; all are false, so BaseWebService keeps its default server and skips
 * debug logging.
 */
package ru.elsatra.PMCore.Helpers;

public class BuildHelper {

    public static final boolean isBeta = false;
    public static final boolean isStage = false;
    public static final boolean allowCardReverse = false;
    public static final boolean isTest = false;
    public static final boolean isDev = false;

}
