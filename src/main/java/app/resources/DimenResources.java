/*
 * Holds one public static final int per dimension name, as a class that is never instantiated by
 * any code here. Most values are given at the declaration and are compile-time constants; twelve
 * are blank finals that receive their values in the static block at the end. Going from top to
 * bottom, the values rise, with gaps between name groups. Callers only read these fields, and
 * nothing in the class reads or changes them.
 */
package app.resources;

/**
 * Dimension resource identifiers.
 */
public final class DimenResources {

  /**
   * A field with an initializer like this is a constant expression, so javac copies the number
   * into every class that reads it. Changing a value here therefore takes effect only after those
   * classes are recompiled. Such fields can also serve as switch case labels and annotation
   * arguments.
   */
  public static final int abc_action_bar_content_inset_material = 2131165844;
  public static final int abc_action_bar_content_inset_with_nav = 2131165845;
  public static final int abc_action_bar_default_height_material = 2131165846;
  public static final int abc_action_bar_default_padding_end_material = 2131165847;
  public static final int abc_action_bar_default_padding_start_material = 2131165848;
  public static final int abc_action_bar_elevation_material = 2131165849;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
  /**
   * This is a blank final whose value 2131165853 is set in the static block. Because it is not a
   * constant expression, each read goes through the field at run time, and the first read triggers
   * initialization of DimenResources. It cannot be used as a case label.
   */
  public static final int abc_action_bar_stacked_max_height;

  /**
   * This gets 2131165854 in the static block. Together with the field above, it fills the run
   * between 2131165852 and 2131165855, so the ascending order still holds.
   */
  public static final int abc_action_bar_stacked_tab_max_width;


  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
  public static final int abc_action_button_min_height_material = 2131165857;
  public static final int abc_action_button_min_width_material = 2131165858;
  public static final int abc_action_button_min_width_overflow_material = 2131165859;
  public static final int abc_alert_dialog_button_bar_height = 2131165860;
  public static final int abc_alert_dialog_button_dimen = 2131165861;
  public static final int abc_button_inset_horizontal_material = 2131165862;
  public static final int abc_button_inset_vertical_material = 2131165863;
  public static final int abc_button_padding_horizontal_material = 2131165864;
  public static final int abc_button_padding_vertical_material = 2131165865;

  /**
   * This blank-final pair gets 2131165866 and 2131165867 in the static block, following 2131165865
   * on abc_button_padding_vertical_material.
   */
  public static final int abc_cascading_menus_min_smallest_width;
  public static final int abc_config_prefDialogWidth;
  public static final int abc_control_corner_material = 2131165868;
  public static final int abc_control_inset_material = 2131165869;
  public static final int abc_control_padding_material = 2131165870;
  public static final int abc_dialog_corner_radius_material = 2131165871;
  public static final int abc_dialog_fixed_height_major = 2131165872;
  public static final int abc_dialog_fixed_height_minor = 2131165873;
  public static final int abc_dialog_fixed_width_major = 2131165874;
  public static final int abc_dialog_fixed_width_minor = 2131165875;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
  public static final int abc_dialog_list_padding_top_no_title = 2131165877;
  public static final int abc_dialog_min_width_major = 2131165878;
  public static final int abc_dialog_min_width_minor = 2131165879;
  public static final int abc_dialog_padding_material = 2131165880;
  public static final int abc_dialog_padding_top_material = 2131165881;
  public static final int abc_dialog_title_divider_material = 2131165882;
  public static final int abc_disabled_alpha_material_dark = 2131165883;
  public static final int abc_disabled_alpha_material_light = 2131165884;

  /**
   * Here icon_width (2131165885) and text_padding_left (2131165886) are blank finals, while
   * text_padding_right next to them keeps its initializer, so neighbouring fields can differ in
   * form.
   */
  public static final int abc_dropdownitem_icon_width;
  public static final int abc_dropdownitem_text_padding_left;
  public static final int abc_dropdownitem_text_padding_right = 2131165887;
  public static final int abc_edit_text_inset_bottom_material = 2131165888;
  public static final int abc_edit_text_inset_horizontal_material = 2131165889;
  public static final int abc_edit_text_inset_top_material = 2131165890;
  public static final int abc_floating_window_z = 2131165891;
  public static final int abc_list_item_height_large_material = 2131165892;
  public static final int abc_list_item_height_material = 2131165893;
  public static final int abc_list_item_height_small_material = 2131165894;
  public static final int abc_list_item_padding_horizontal_material = 2131165895;
  public static final int abc_panel_menu_list_width = 2131165896;
  public static final int abc_progress_bar_height_material = 2131165897;

  /**
   * The preferred height and width get 2131165898 and 2131165899 in the static block, between
   * 2131165897 and 2131165900.
   */
  public static final int abc_search_view_preferred_height;
  public static final int abc_search_view_preferred_width;
  public static final int abc_seekbar_track_background_height_material = 2131165900;
  public static final int abc_seekbar_track_progress_height_material = 2131165901;
  public static final int abc_select_dialog_padding_start_material = 2131165902;
  public static final int abc_switch_padding = 2131165903;
  public static final int abc_text_size_body_1_material = 2131165904;
  public static final int abc_text_size_body_2_material = 2131165905;
  public static final int abc_text_size_button_material = 2131165906;
  public static final int abc_text_size_caption_material = 2131165907;
  public static final int abc_text_size_display_1_material = 2131165908;
  public static final int abc_text_size_display_2_material = 2131165909;
  public static final int abc_text_size_display_3_material = 2131165910;
  public static final int abc_text_size_display_4_material = 2131165911;
  public static final int abc_text_size_headline_material = 2131165912;
  public static final int abc_text_size_large_material = 2131165913;
  public static final int abc_text_size_medium_material = 2131165914;
  public static final int abc_text_size_menu_header_material = 2131165915;
  public static final int abc_text_size_menu_material = 2131165916;
  public static final int abc_text_size_small_material = 2131165917;
  public static final int abc_text_size_subhead_material = 2131165918;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
  public static final int abc_text_size_title_material = 2131165920;
  public static final int abc_text_size_title_material_toolbar = 2131165921;
  /**
   * The numbering jumps here from 2131165921 to 2131165932, so values are not contiguous across
   * name groups. Nothing in the class checks that a value is unique, and a duplicate would compile
   * without error.
   */
  public static final int compat_button_inset_horizontal_material = 2131165932;
  public static final int compat_button_inset_vertical_material = 2131165933;
  public static final int compat_button_padding_horizontal_material = 2131165934;
  public static final int compat_button_padding_vertical_material = 2131165935;
  public static final int compat_control_corner_material = 2131165936;
  public static final int compat_notification_large_icon_max_height = 2131165937;
  public static final int compat_notification_large_icon_max_width = 2131165938;
  /**
   * The alpha-named fields are plain ints like every other field. Their type and use come only
   * from whatever code reads them.
   */
  public static final int disabled_alpha_material_dark = 2131165986;
  public static final int disabled_alpha_material_light = 2131165987;
  public static final int highlight_alpha_material_colored = 2131165991;
  public static final int highlight_alpha_material_dark = 2131165992;
  public static final int highlight_alpha_material_light = 2131165993;
  public static final int hint_alpha_material_dark = 2131165994;
  public static final int hint_alpha_material_light = 2131165995;
  public static final int hint_pressed_alpha_material_dark = 2131165996;
  public static final int hint_pressed_alpha_material_light = 2131165997;
  /**
   * This group starts at 2131166153 and runs without gaps to 2131166167.
   */
  public static final int notification_action_icon_size = 2131166153;
  public static final int notification_action_text_size = 2131166154;
  public static final int notification_big_circle_margin = 2131166155;
  public static final int notification_content_margin_start = 2131166156;
  public static final int notification_large_icon_height = 2131166157;
  public static final int notification_large_icon_width = 2131166158;
  public static final int notification_main_column_padding_top = 2131166159;
  public static final int notification_media_narrow_margin = 2131166160;
  public static final int notification_right_icon_size = 2131166161;
  public static final int notification_right_side_padding_top = 2131166162;
  public static final int notification_small_icon_background_padding = 2131166163;
  public static final int notification_small_icon_size_as_large = 2131166164;
  public static final int notification_subtext_size = 2131166165;
  public static final int notification_top_pad = 2131166166;
  public static final int notification_top_pad_large_text = 2131166167;
  public static final int tooltip_corner_radius = 2131166220;
  public static final int tooltip_horizontal_padding = 2131166221;
  public static final int tooltip_margin = 2131166222;

  /**
   * This pair gets 2131166223 and 2131166224 in the static block, filling the run between
   * tooltip_margin (2131166222) and tooltip_vertical_padding (2131166225).
   */
  public static final int tooltip_precise_anchor_extra_offset;
  public static final int tooltip_precise_anchor_threshold;
  public static final int tooltip_vertical_padding = 2131166225;

  /**
   * These two take 2131166226 and 2131166227, the highest values in the class.
   */
  public static final int tooltip_y_offset_non_touch;
  public static final int tooltip_y_offset_touch;

  // Assigned at class initialization rather than as compile-time constants.
  static {
    // Java requires each blank static final to be assigned exactly once, and only here. Assigning
    // it twice, leaving it out, or also giving it an initializer is a compile error. To convert a
    // field, remove its initializer and add its line to this block.
    abc_action_bar_stacked_max_height = 2131165853;
    abc_action_bar_stacked_tab_max_width = 2131165854;
    abc_cascading_menus_min_smallest_width = 2131165866;
    abc_config_prefDialogWidth = 2131165867;
    abc_dropdownitem_icon_width = 2131165885;
    abc_dropdownitem_text_padding_left = 2131165886;
    abc_search_view_preferred_height = 2131165898;
    abc_search_view_preferred_width = 2131165899;
    tooltip_precise_anchor_extra_offset = 2131166223;
    tooltip_precise_anchor_threshold = 2131166224;
    tooltip_y_offset_non_touch = 2131166226;
    // Once this last assignment runs, class initialization is complete. Any thread that reads
    // these fields from then on sees the values set here.
    tooltip_y_offset_touch = 2131166227;
  }
}
