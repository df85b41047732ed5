/*
 * Holds fixed int ids under string names as public static final fields; code reads them directly,
 * and the class has no methods.
 */
package unnamed;

public final class StringResIds {
    /**
     * A field with an initializer is a compile-time constant, copied into any class that reads it
     * when that class is compiled.
     */
    public static final int abc_action_bar_home_description = 2131558408;
    /**
     * Declared without an initializer and assigned in the static block, so this field and the
     * others set there are not compile-time constants. Other classes read them at run time instead
     * of inlining them, and they cannot serve as switch case labels.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131558410;
    public static final int abc_action_mode_done = 2131558411;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131558414;
    public static final int abc_capital_on = 2131558415;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131558426;
    public static final int abc_searchview_description_clear = 2131558427;
    public static final int abc_searchview_description_query = 2131558428;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131558430;
    public static final int abc_searchview_description_voice = 2131558431;
    public static final int abc_shareactionprovider_share_with = 2131558432;
    public static final int abc_shareactionprovider_share_with_application = 2131558433;
    public static final int abc_toolbar_collapse_description = 2131558434;
    public static final int search_menu_title = 2131558801;
    public static final int status_bar_notification_info_overflow = 2131558845;

    static {
        // Runs once at class initialization; each blank final field above must be assigned exactly
        // once here, or the class will not compile.
        abc_action_bar_up_description = 2131558409;
        abc_activity_chooser_view_see_all = 2131558412;
        abc_activitychooserview_choose_application = 2131558413;
        abc_menu_alt_shortcut_label = 2131558416;
        abc_menu_ctrl_shortcut_label = 2131558417;
        abc_menu_delete_shortcut_label = 2131558418;
        abc_menu_enter_shortcut_label = 2131558419;
        abc_menu_function_shortcut_label = 2131558420;
        abc_menu_meta_shortcut_label = 2131558421;
        abc_menu_shift_shortcut_label = 2131558422;
        abc_menu_space_shortcut_label = 2131558423;
        abc_menu_sym_shortcut_label = 2131558424;
        abc_prepend_shortcut_label = 2131558425;
        abc_searchview_description_search = 2131558429;
    }
}
