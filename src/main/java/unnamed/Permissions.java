package unnamed;

/**
 * The <code>Permission </code> are the constant values which is to store the constant values required to get the required permissions<br>
 *
 */
public final class Permissions {
    /**
     * Use for wake-lock permission.
     */
    public static final String WAKE_LOCK_PERMISSION    = "android.permission.WAKE_LOCK";

    /**
     * Custom permission for C2D. This will allow only actual app to receive the message.
     */
    public static final String C2D_MESSAGE_PERMISSION  = "com.cyrenia.topbollywood.moviesongs.permission.C2D_MESSAGE";
}
