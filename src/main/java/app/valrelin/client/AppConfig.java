/*
 * Build-time constants for the package name, debug switch, flavour, version and platform, with no
 * logic.
 */
package app.valrelin.client;

/**
 * 应用配置类
 *
 */
public final class AppConfig {

    public static final String PACKAGE_NAME = "app.valrelin.a15715";
    public static final boolean DEBUG_MODE = false;
    public static final String FLAVOR_NAME = "selfPack";

    public static final String VERSION_NAME = "1.0.5";
    public static final int VERSION_CODE = 10005;

    /**
     * 平台标识
     */
    public static final String PLATFORM_NAME = "android";
}
