/*
 * Declares a fixed set of public static final int fields and nothing else: no methods and no
 * mutable state. 63 of the fields get literal values in their declarations. The other 45 are blank
 * finals, which the static initializer assigns when the class is first initialized. Readers use
 * every field the same way, by name, but only the fields with values in their declarations are
 * compile-time constants. Sorted by value, the abc_ fields cover 2131099648 through 2131099733
 * with no value missing or repeated.
 */
package unnamed;

/**
 * The class is final, so no subclass can add or hide fields. It declares no constructor, so Java
 * supplies a public no-argument one, though an instance holds nothing because every field is
 * static.
 */
public final class DrawableIds {
    /**
     * This is the first blank final: with no initializer here, the compiler requires exactly one
     * assignment to it in the static block below. Dropping that assignment, or adding a second
     * one, is a compile error.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * A static final int with a constant initializer is a compile-time constant, so javac copies
     * 2131099649 into every class that reads it. Changing the value here leaves readers that are
     * already compiled with the old number until they are rebuilt. A field like this can also
     * serve as a switch case label, which the blank finals cannot.
     */
    public static final int abc_action_bar_item_background_material = 2131099649;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * Values rise by one per field down the abc_ list, whichever style sets them. Here the
     * previous field gets 2131099652 from the static block and this one gets 2131099653 from its
     * declaration.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131099653;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131099654;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131099659;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131099660;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131099661;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131099662;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131099666;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material = 2131099669;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131099670;
    public static final int abc_ic_clear_material = 2131099671;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131099673;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131099676;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131099680;
    public static final int abc_ic_star_black_16dp = 2131099681;
    public static final int abc_ic_star_black_36dp = 2131099682;
    public static final int abc_ic_star_black_48dp = 2131099683;
    public static final int abc_ic_star_half_black_16dp = 2131099684;
    public static final int abc_ic_star_half_black_36dp = 2131099685;
    public static final int abc_ic_star_half_black_48dp = 2131099686;
    public static final int abc_ic_voice_search_api_material = 2131099687;
    public static final int abc_item_background_holo_dark = 2131099688;
    public static final int abc_item_background_holo_light = 2131099689;
    public static final int abc_list_divider_material = 2131099690;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131099692;
    public static final int abc_list_longpressed_holo = 2131099693;
    public static final int abc_list_pressed_holo_dark = 2131099694;
    public static final int abc_list_pressed_holo_light = 2131099695;
    public static final int abc_list_selector_background_transition_holo_dark = 2131099696;
    public static final int abc_list_selector_background_transition_holo_light = 2131099697;
    public static final int abc_list_selector_disabled_holo_dark = 2131099698;
    public static final int abc_list_selector_disabled_holo_light = 2131099699;
    public static final int abc_list_selector_holo_dark = 2131099700;
    public static final int abc_list_selector_holo_light = 2131099701;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131099707;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131099708;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131099709;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131099710;
    public static final int abc_scrubber_track_mtrl_alpha = 2131099711;
    /**
     * From here to the end of the abc_ list the fields are blank finals, except
     * abc_tab_indicator_mtrl_alpha, whose 2131099720 is in its declaration.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131099720;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * This is the last abc_ field, closing the run of 86 values that starts at 2131099648. The
     * next field jumps to 2131099798.
     */
    public static final int abc_vector_test = 2131099733;
    /**
     * From here on every field carries its value in its declaration, so each is a compile-time
     * constant. The btn_ values are not contiguous: 2131099802, 2131099803 and 2131099806 are
     * absent, so a field's value cannot be computed from its neighbour's.
     */
    public static final int btn_checkbox_checked_mtrl = 2131099798;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131099799;
    public static final int btn_checkbox_unchecked_mtrl = 2131099800;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131099801;
    public static final int btn_radio_off_mtrl = 2131099804;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131099805;
    public static final int btn_radio_on_mtrl = 2131099807;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131099808;
    /**
     * The 12 notification fields run without gaps from 2131100138 to 2131100149.
     */
    public static final int notification_action_background = 2131100138;
    public static final int notification_bg = 2131100139;
    public static final int notification_bg_low = 2131100140;
    public static final int notification_bg_low_normal = 2131100141;
    public static final int notification_bg_low_pressed = 2131100142;
    public static final int notification_bg_normal = 2131100143;
    public static final int notification_bg_normal_pressed = 2131100144;
    public static final int notification_icon_background = 2131100145;
    public static final int notification_template_icon_bg = 2131100146;
    public static final int notification_template_icon_low_bg = 2131100147;
    public static final int notification_tile_bg = 2131100148;
    public static final int notify_panel_notification_icon_bg = 2131100149;
    /**
     * The two tooltip fields, 2131100287 and 2131100288, hold the largest values in the class.
     */
    public static final int tooltip_frame_dark = 2131100287;
    public static final int tooltip_frame_light = 2131100288;

    static {
        // Runs once, during class initialization. Among other triggers, that happens on the first
        // read of any blank final here, because blank finals are not constant expressions. A read
        // of a compile-time constant such as abc_action_bar_item_background_material is inlined by
        // javac and does not by itself initialize the class.
        abc_ab_share_pack_mtrl_alpha = 2131099648;
        abc_btn_borderless_material = 2131099650;
        abc_btn_check_material = 2131099651;
        abc_btn_check_material_anim = 2131099652;
        abc_btn_colored_material = 2131099655;
        abc_btn_default_mtrl_shape = 2131099656;
        abc_btn_radio_material = 2131099657;
        abc_btn_radio_material_anim = 2131099658;
        abc_cab_background_internal_bg = 2131099663;
        abc_cab_background_top_material = 2131099664;
        abc_cab_background_top_mtrl_alpha = 2131099665;
        abc_dialog_material_background = 2131099667;
        abc_edit_text_material = 2131099668;
        abc_ic_commit_search_api_mtrl_alpha = 2131099672;
        abc_ic_menu_copy_mtrl_am_alpha = 2131099674;
        abc_ic_menu_cut_mtrl_alpha = 2131099675;
        abc_ic_menu_paste_mtrl_am_alpha = 2131099677;
        abc_ic_menu_selectall_mtrl_alpha = 2131099678;
        abc_ic_menu_share_mtrl_alpha = 2131099679;
        abc_list_divider_mtrl_alpha = 2131099691;
        abc_menu_hardkey_panel_mtrl_mult = 2131099702;
        abc_popup_background_mtrl_mult = 2131099703;
        abc_ratingbar_indicator_material = 2131099704;
        abc_ratingbar_material = 2131099705;
        abc_ratingbar_small_material = 2131099706;
        abc_seekbar_thumb_material = 2131099712;
        abc_seekbar_tick_mark_material = 2131099713;
        abc_seekbar_track_material = 2131099714;
        abc_spinner_mtrl_am_alpha = 2131099715;
        abc_spinner_textfield_background_material = 2131099716;
        abc_switch_thumb_material = 2131099717;
        abc_switch_track_mtrl_alpha = 2131099718;
        abc_tab_indicator_material = 2131099719;
        abc_text_cursor_material = 2131099721;
        abc_text_select_handle_left_mtrl_dark = 2131099722;
        abc_text_select_handle_left_mtrl_light = 2131099723;
        abc_text_select_handle_middle_mtrl_dark = 2131099724;
        abc_text_select_handle_middle_mtrl_light = 2131099725;
        abc_text_select_handle_right_mtrl_dark = 2131099726;
        abc_text_select_handle_right_mtrl_light = 2131099727;
        abc_textfield_activated_mtrl_alpha = 2131099728;
        abc_textfield_default_mtrl_alpha = 2131099729;
        abc_textfield_search_activated_mtrl_alpha = 2131099730;
        abc_textfield_search_default_mtrl_alpha = 2131099731;
        // This is the last of the 45 assignments. Its 2131099732 is one below abc_vector_test's
        // 2131099733, which closes the abc_ run without gaps.
        abc_textfield_search_material = 2131099732;
    }
}
