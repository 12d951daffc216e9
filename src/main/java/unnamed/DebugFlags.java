package unnamed;

/**
 * <code>DebugFlags</code> are the constant values which are enabling the debugging environment.<br>
 *
 */
public final class DebugFlags {
    /**
     * The <code>DEBUG MODE: upon development </code>.
     */
    public static final boolean DEBUG_MODE                          = false;
}
