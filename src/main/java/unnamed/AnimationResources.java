package unnamed;

/**
 * The <code>Animation resources</code> are the resources which is to get specific xml ids to animation xml<br>
 *
 */
public final class AnimationResources {
    /**
     * This is to get "grow_from_bottomleft_to_topright" xml
     */
    public static final int grow_from_bottomleft_to_topright  = 0x7f040000;

    /**
     * This is to get "grow_from_bottomright_to_topleft" xml
     */
    public static final int grow_from_bottomright_to_topleft  = 0x7f040001;

    /**
     * This is to get "grow_from_topleft_to_bottomright" xml
     */
    public static final int grow_from_topleft_to_bottomright  = 0x7f040002;

    /**
     * This is to get "grow_from_topright_to_bottomleft" xml
     */
    public static final int grow_from_topright_to_bottomleft  = 0x7f040003;

    /**
     * This is to get "shrink_from_bottomleft_to_topright" xml
     */
    public static final int shrink_from_bottomleft_to_topright = 0x7f040004;

    /**
     * This is to get "shrink_from_bottomright_to_topleft" xml
     */
    public static final int shrink_from_bottomright_to_topleft = 0x7f040005;

    /**
     * This is to get "shrink_from_topleft_to_bottomright" xml
     */
    public static final int shrink_from_topleft_to_bottomright = 0x7f040006;

    /**
     * This is to get "shrink_from_topright_to_bottomleft" xml
     */
    public static final int shrink_from_topright_to_bottomleft = 0x7f040007;
}
