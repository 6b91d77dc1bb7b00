/*
 * Holds one public static final int per drawable name. About half of the fields are blank finals
 * assigned in the static block at the end, and the rest get their values at the declaration.
 * Ordered by value, the two forms interleave, and the numbers rise from top to bottom with gaps
 * between name groups. Code only reads these fields, and a read of any blank final triggers class
 * initialization first.
 */
package app.resources;

/**
 * Drawable resource identifiers.
 */
public final class DrawableResources {

    /**
     * This is a blank final, set to 2131230759 in the static block. It is not a compile-time
     * constant, so readers fetch it at run time and cannot use it as a switch case label. The next
     * field, with value 2131230760, is a constant that javac inlines into each class that reads
     * it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    public static final int abc_action_bar_item_background_material = 2131230760;
    /**
     * These four blank finals take 2131230761 to 2131230763 and then, for the next field, the
     * static block continues the run.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The two frame-numbered constants, 2131230764 and 2131230765, follow
     * abc_btn_check_material_anim at 2131230763. The suffixes 000 and 015 are parts of the names
     * and do not match the values.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230764;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230765;
    /**
     * Four blank finals take 2131230766 to 2131230769, and the radio frame constants continue at
     * 2131230770.
     */
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230770;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230771;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230772;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230773;
    /**
     * These three blank finals take 2131230774 to 2131230776, directly after the switch frame
     * constant at 2131230773.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230777;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230781;
    public static final int abc_ic_clear_material = 2131230782;
    /**
     * This is assigned 2131230783 in the static block, between the constants 2131230782 and
     * 2131230784.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230784;
    /**
     * The copy and cut entries take 2131230785 and 2131230786, and the paste, selectall and share
     * entries further on take 2131230788 to 2131230790. The constant between them holds
     * 2131230787.
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230787;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230791;
    public static final int abc_ic_star_black_16dp = 2131230792;
    public static final int abc_ic_star_black_36dp = 2131230793;
    public static final int abc_ic_star_black_48dp = 2131230794;
    public static final int abc_ic_star_half_black_16dp = 2131230795;
    public static final int abc_ic_star_half_black_36dp = 2131230796;
    public static final int abc_ic_star_half_black_48dp = 2131230797;
    public static final int abc_ic_voice_search_api_material = 2131230798;
    public static final int abc_item_background_holo_dark = 2131230799;
    public static final int abc_item_background_holo_light = 2131230800;
    public static final int abc_list_divider_material = 2131230801;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230803;
    public static final int abc_list_longpressed_holo = 2131230804;
    public static final int abc_list_pressed_holo_dark = 2131230805;
    public static final int abc_list_pressed_holo_light = 2131230806;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230807;
    public static final int abc_list_selector_background_transition_holo_light = 2131230808;
    public static final int abc_list_selector_disabled_holo_dark = 2131230809;
    public static final int abc_list_selector_disabled_holo_light = 2131230810;
    public static final int abc_list_selector_holo_dark = 2131230811;
    public static final int abc_list_selector_holo_light = 2131230812;
    /**
     * These five blank finals, from hardkey panel to small ratingbar, take 2131230813 to
     * 2131230817.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230818;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230819;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230820;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230821;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230822;
    /**
     * From here to abc_textfield_search_material, every field except abc_tab_indicator_mtrl_alpha
     * (2131230831) is a blank final. Together they cover 2131230823 to 2131230843.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230831;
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
     * The last abc_ entry holds 2131230844, and the next group starts at 2131230867. Nothing here
     * checks for gaps or for duplicate values.
     */
    public static final int abc_vector_test = 2131230844;
    public static final int btn_checkbox_checked_mtrl = 2131230867;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230868;
    public static final int btn_checkbox_unchecked_mtrl = 2131230869;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230870;
    public static final int btn_radio_off_mtrl = 2131230871;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230872;
    public static final int btn_radio_on_mtrl = 2131230873;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230874;
    /**
     * The notification values skip 2131231036 and 2131231038, so neighbouring names do not always
     * have neighbouring numbers.
     */
    public static final int notification_action_background = 2131231029;
    public static final int notification_bg = 2131231030;
    public static final int notification_bg_low = 2131231031;
    public static final int notification_bg_low_normal = 2131231032;
    public static final int notification_bg_low_pressed = 2131231033;
    public static final int notification_bg_normal = 2131231034;
    public static final int notification_bg_normal_pressed = 2131231035;
    public static final int notification_icon_background = 2131231037;
    public static final int notification_template_icon_bg = 2131231039;
    public static final int notification_template_icon_low_bg = 2131231040;
    public static final int notification_tile_bg = 2131231041;
    public static final int notify_panel_notification_icon_bg = 2131231042;
    /**
     * These two are the highest values in the class, and both are plain constants.
     */
    public static final int tooltip_frame_dark = 2131231089;
    public static final int tooltip_frame_light = 2131231090;

    // Assigned at class initialization rather than as compile-time constants.
    static {
        // Each blank final above must be assigned exactly once, here and only here, or the class
        // will not compile. A field with an initializer must not appear in this block. The
        // assignments run in order during class initialization.
        abc_ab_share_pack_mtrl_alpha = 2131230759;
        abc_btn_borderless_material = 2131230761;
        abc_btn_check_material = 2131230762;
        abc_btn_check_material_anim = 2131230763;
        abc_btn_colored_material = 2131230766;
        abc_btn_default_mtrl_shape = 2131230767;
        abc_btn_radio_material = 2131230768;
        abc_btn_radio_material_anim = 2131230769;
        abc_cab_background_internal_bg = 2131230774;
        abc_cab_background_top_material = 2131230775;
        abc_cab_background_top_mtrl_alpha = 2131230776;
        abc_dialog_material_background = 2131230778;
        abc_edit_text_material = 2131230779;
        abc_ic_ab_back_material = 2131230780;
        abc_ic_commit_search_api_mtrl_alpha = 2131230783;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230785;
        abc_ic_menu_cut_mtrl_alpha = 2131230786;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230788;
        abc_ic_menu_selectall_mtrl_alpha = 2131230789;
        abc_ic_menu_share_mtrl_alpha = 2131230790;
        abc_list_divider_mtrl_alpha = 2131230802;
        abc_menu_hardkey_panel_mtrl_mult = 2131230813;
        abc_popup_background_mtrl_mult = 2131230814;
        abc_ratingbar_indicator_material = 2131230815;
        abc_ratingbar_material = 2131230816;
        abc_ratingbar_small_material = 2131230817;
        abc_seekbar_thumb_material = 2131230823;
        abc_seekbar_tick_mark_material = 2131230824;
        abc_seekbar_track_material = 2131230825;
        abc_spinner_mtrl_am_alpha = 2131230826;
        abc_spinner_textfield_background_material = 2131230827;
        abc_switch_thumb_material = 2131230828;
        abc_switch_track_mtrl_alpha = 2131230829;
        abc_tab_indicator_material = 2131230830;
        abc_text_cursor_material = 2131230832;
        abc_text_select_handle_left_mtrl_dark = 2131230833;
        abc_text_select_handle_left_mtrl_light = 2131230834;
        abc_text_select_handle_middle_mtrl_dark = 2131230835;
        abc_text_select_handle_middle_mtrl_light = 2131230836;
        abc_text_select_handle_right_mtrl_dark = 2131230837;
        abc_text_select_handle_right_mtrl_light = 2131230838;
        abc_textfield_activated_mtrl_alpha = 2131230839;
        abc_textfield_default_mtrl_alpha = 2131230840;
        abc_textfield_search_activated_mtrl_alpha = 2131230841;
        abc_textfield_search_default_mtrl_alpha = 2131230842;
        // This is the last assignment, at 2131230843. After it, initialization is complete and
        // every field holds its final value.
        abc_textfield_search_material = 2131230843;
    }
}
