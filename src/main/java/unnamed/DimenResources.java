/*
 * Holds a fixed set of named int constants with no behavior; other code reads them by name. Most
 * get their value in their declaration, while the three fastscroll fields are filled in a static
 * initializer.
 */
package unnamed;

public final class DimenResources {
    public static final int compat_button_inset_horizontal_material = 0x7f050068;
    public static final int compat_button_inset_vertical_material = 0x7f050069;
    public static final int compat_button_padding_horizontal_material = 0x7f05006a;
    public static final int compat_button_padding_vertical_material = 0x7f05006b;
    public static final int compat_control_corner_material = 0x7f05006c;
    public static final int compat_notification_large_icon_max_height = 0x7f05006d;
    public static final int compat_notification_large_icon_max_width = 0x7f05006e;
    /**
     * These three blank finals have no initializer here, so Java requires each to be assigned
     * exactly once in the static block below.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f050088;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f050089;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f05008a;
    public static final int notification_action_icon_size = 0x7f05008b;
    public static final int notification_action_text_size = 0x7f05008c;
    public static final int notification_big_circle_margin = 0x7f05008d;
    public static final int notification_content_margin_start = 0x7f05008e;
    public static final int notification_large_icon_height = 0x7f05008f;
    public static final int notification_large_icon_width = 0x7f050090;
    public static final int notification_main_column_padding_top = 0x7f050091;
    public static final int notification_media_narrow_margin = 0x7f050092;
    public static final int notification_right_icon_size = 0x7f050093;
    public static final int notification_right_side_padding_top = 0x7f050094;
    public static final int notification_small_icon_background_padding = 0x7f050095;
    public static final int notification_small_icon_size_as_large = 0x7f050096;
    public static final int notification_subtext_size = 0x7f050097;
    public static final int notification_top_pad = 0x7f050098;
    public static final int notification_top_pad_large_text = 0x7f050099;

    static {
        // Values set in a static block are not constant expressions, so other classes read these
        // three at run time after this class is initialized, while the fields with initializers
        // above are copied by the compiler into each class that uses them.
        fastscroll_default_thickness = 2131034231;
        fastscroll_margin = 2131034232;
        fastscroll_minimum_range = 2131034233;
    }
}
