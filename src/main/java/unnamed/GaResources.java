package unnamed;

/**
 * Final holder of int ids for the analytics flags named below.
 */
public final class GaResources {
    /**
     * This is to embed tracking code automatically
     */
    public static final int ga_autoActivityTracking    = 0x7f0b0000;

    /**
     * This is to report crashes to google analytics.
     */
    public static final int ga_reportUncaughtExceptions = 0x7f0b0001;
}
