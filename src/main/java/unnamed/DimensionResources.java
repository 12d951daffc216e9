/*
 * Holds integer ids for dimension values, one constant per name, for code that passes a dimension
 * id as a plain int. The 32 constants are declared in alphabetical order rather than by value.
 * Every value shares the 0x7f0a upper half, and the low 16 bits cover 0x0000 to 0x001f with no
 * gaps or repeats.
 */
package unnamed;

/**
 * The <code>Dimension resources</code> are the resources which is to get specific xml ids to dimension xml<br>
 *
 */
public final class DimensionResources {
    /**
     * These are compile-time constants, so Java copies their values into calling classes; after a
     * value changes here, those callers must be rebuilt to pick it up.
     */
    public static final int activity_horizontal_margin         = 0x7f0a0000;
    public static final int activity_vertical_margin           = 0x7f0a0001;
    public static final int album_image_size_height            = 0x7f0a001e;
    public static final int album_image_size_width             = 0x7f0a001f;
    /**
     * Ids in this group do not follow declaration order. For example, caret_height is 0x7f0a000b
     * and caret_width is 0x7f0a000a, so no code should reach the next dimension by adding one to
     * an id.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0a000c;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f0a000d;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0a000b;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0a000a;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f0a000f;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f0a000e;
    public static final int com_facebook_likeview_edge_padding  = 0x7f0a0008;
    public static final int com_facebook_likeview_internal_padding = 0x7f0a0009;
    public static final int com_facebook_likeview_text_size     = 0x7f0a0007;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0a0012;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0a0011;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0a0010;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f0a0013;
    public static final int com_facebook_share_button_padding_bottom = 0x7f0a0014;
    public static final int com_facebook_share_button_padding_left = 0x7f0a0015;
    public static final int com_facebook_share_button_padding_right = 0x7f0a0016;
    public static final int com_facebook_share_button_padding_top = 0x7f0a0017;
    public static final int com_facebook_share_button_text_size = 0x7f0a0018;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f0a0019;
    public static final int home_item_text_size                = 0x7f0a001d;
    public static final int progress_bar_height                = 0x7f0a0006;
    public static final int progress_bar_width                 = 0x7f0a0005;
    public static final int song_artist_text_size              = 0x7f0a001b;
    public static final int song_time_text_size                = 0x7f0a001c;
    public static final int song_title_text_size               = 0x7f0a001a;
    /**
     * These three ids run downwards, from 0x7f0a0004 for High to 0x7f0a0002 for Small, so the
     * numeric order of an id cannot be used to rank text sizes.
     */
    public static final int textSizeHigh                       = 0x7f0a0004;
    public static final int textSizeMedium                     = 0x7f0a0003;
    public static final int textSizeSmall                      = 0x7f0a0002;
}
