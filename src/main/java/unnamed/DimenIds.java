/*
 * Holds integer resource ids for dimension values, one public static final field per name. Most
 * fields get their value in their declaration; two are assigned in the static block instead.
 */
package unnamed;

public final class DimenIds {
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material = 2131034216;
    public static final int compat_button_inset_vertical_material = 2131034217;
    public static final int compat_button_padding_horizontal_material = 2131034218;
    public static final int compat_button_padding_vertical_material = 2131034219;
    public static final int compat_control_corner_material = 2131034220;
    public static final int compat_notification_large_icon_max_height = 2131034221;
    public static final int compat_notification_large_icon_max_width = 2131034222;
    public static final int notification_action_icon_size = 2131034251;
    public static final int notification_action_text_size = 2131034252;
    public static final int notification_big_circle_margin = 2131034253;
    public static final int notification_content_margin_start = 2131034254;
    public static final int notification_large_icon_height = 2131034255;
    public static final int notification_large_icon_width = 2131034256;
    public static final int notification_main_column_padding_top = 2131034257;
    public static final int notification_media_narrow_margin = 2131034258;
    public static final int notification_right_icon_size = 2131034259;
    public static final int notification_right_side_padding_top = 2131034260;
    public static final int notification_small_icon_background_padding = 2131034261;
    public static final int notification_small_icon_size_as_large = 2131034262;
    public static final int notification_subtext_size = 2131034263;
    public static final int notification_top_pad = 2131034264;
    public static final int notification_top_pad_large_text = 2131034265;

    static {
        browser_actions_context_menu_max_width = 2131034190;
        browser_actions_context_menu_min_padding = 2131034191;
    }

}
