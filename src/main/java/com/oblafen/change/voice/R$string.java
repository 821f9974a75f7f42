package com.oblafen.change.voice;

/**
 * Each field is a compile-time constant that the compiler copies into every class reading it, so
 * changing an id here has no effect on already compiled readers until they are rebuilt.
 */
public final class R$string {
  /**
   * Numbering starts at 0x0000 with the first name in sort order; the 27 abc_ names take 0x0000
   * through 0x001a before any other prefix.
   */
  public static final int abc_action_bar_home_description = 0x7f0e0000;

  public static final int abc_action_bar_up_description = 0x7f0e0001;

  public static final int abc_action_menu_overflow_description = 0x7f0e0002;

  public static final int abc_action_mode_done = 0x7f0e0003;

  public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;

  /**
   * abc_activity_chooser_view_see_all precedes abc_activitychooserview_choose_application because,
   * at the first character that differs, '_' (0x5F) is lower than 'c' (0x63).
   */
  public static final int abc_activitychooserview_choose_application = 0x7f0e0005;

  public static final int abc_capital_off = 0x7f0e0006;

  public static final int abc_capital_on = 0x7f0e0007;

  public static final int abc_menu_alt_shortcut_label = 0x7f0e0008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0009;

  public static final int abc_menu_delete_shortcut_label = 0x7f0e000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f0e000b;

  public static final int abc_menu_function_shortcut_label = 0x7f0e000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f0e000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f0e000e;

  public static final int abc_menu_space_shortcut_label = 0x7f0e000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f0e0010;

  public static final int abc_prepend_shortcut_label = 0x7f0e0011;

  public static final int abc_search_hint = 0x7f0e0012;

  public static final int abc_searchview_description_clear = 0x7f0e0013;

  public static final int abc_searchview_description_query = 0x7f0e0014;

  public static final int abc_searchview_description_search = 0x7f0e0015;

  public static final int abc_searchview_description_submit = 0x7f0e0016;

  public static final int abc_searchview_description_voice = 0x7f0e0017;

  public static final int abc_shareactionprovider_share_with = 0x7f0e0018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0e0019;

  public static final int abc_toolbar_collapse_description = 0x7f0e001a;

  public static final int add_floating_window = 0x7f0e001b;

  /**
   * app_name is 0x7f0e001c, so its low part 28 equals the 27 abc_ names plus add_floating_window,
   * all of which sort before it.
   */
  public static final int app_name = 0x7f0e001c;

  /**
   * appbar_scrolling_view_behavior comes right after app_name because the '_' in app_name ranks
   * below the 'b' in appbar.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f0e001d;

  public static final int ar_feed_sound_cancel = 0x7f0e001e;

  public static final int ar_feed_sound_press_record = 0x7f0e001f;

  public static final int ar_feed_sound_slide_cancel = 0x7f0e0020;

  public static final int ar_record_audio_again = 0x7f0e0021;

  public static final int ar_record_audio_fail = 0x7f0e0022;

  public static final int banner_adapter_null_error = 0x7f0e0023;

  public static final int bottom_sheet_behavior = 0x7f0e0024;

  public static final int btn_open_vip = 0x7f0e0025;

  public static final int cancel = 0x7f0e0026;

  public static final int character_counter_content_description = 0x7f0e0027;

  public static final int character_counter_overflowed_content_description = 0x7f0e0028;

  public static final int character_counter_pattern = 0x7f0e0029;

  public static final int chip_text = 0x7f0e002a;

  public static final int clear = 0x7f0e002b;

  public static final int clear_text_end_icon_content_description = 0x7f0e002c;

  /**
   * delete_floating_window at 0x002d sorts well after add_floating_window at 0x001b because
   * ordering is decided by the first letter, so related names need not have nearby ids.
   */
  public static final int delete_floating_window = 0x7f0e002d;

  public static final int download_fail = 0x7f0e002e;

  public static final int download_success = 0x7f0e002f;

  public static final int drag_float = 0x7f0e0030;

  public static final int error_icon_content_description = 0x7f0e0031;

  public static final int exposed_dropdown_menu_content_description = 0x7f0e0032;

  public static final int fab_transformation_scrim_behavior = 0x7f0e0033;

  public static final int fab_transformation_sheet_behavior = 0x7f0e0034;

  /**
   * The fourteen fetch_notification_ names occupy 0x0035 through 0x0042, since 0x42 - 0x35 + 1 =
   * 14. Keeping ids gapless in sorted order means any name inserted in this run pushes every later
   * id up by one.
   */
  public static final int fetch_notification_default_channel_id = 0x7f0e0035;

  public static final int fetch_notification_default_channel_name = 0x7f0e0036;

  public static final int fetch_notification_download_cancel = 0x7f0e0037;

  public static final int fetch_notification_download_complete = 0x7f0e0038;

  public static final int fetch_notification_download_downloading = 0x7f0e0039;

  /**
   * The eta_hrs, eta_min and eta_sec entries sit at 0x003a, 0x003b and 0x003c, following the
   * letter order h < m < s of their suffixes.
   */
  public static final int fetch_notification_download_eta_hrs = 0x7f0e003a;

  public static final int fetch_notification_download_eta_min = 0x7f0e003b;

  public static final int fetch_notification_download_eta_sec = 0x7f0e003c;

  public static final int fetch_notification_download_failed = 0x7f0e003d;

  public static final int fetch_notification_download_pause = 0x7f0e003e;

  public static final int fetch_notification_download_paused = 0x7f0e003f;

  public static final int fetch_notification_download_resume = 0x7f0e0040;

  public static final int fetch_notification_download_retry = 0x7f0e0041;

  public static final int fetch_notification_download_starting = 0x7f0e0042;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e0043;

  public static final int hint_float_search = 0x7f0e0044;

  public static final int hint_no_permission = 0x7f0e0045;

  public static final int hint_no_wechat = 0x7f0e0046;

  public static final int hint_search_voice = 0x7f0e0047;

  public static final int icon_content_description = 0x7f0e0048;

  public static final int indicator_color_error = 0x7f0e0049;

  public static final int logined = 0x7f0e004a;

  /**
   * mtrl_badge_numberless_content_description here and mtrl_badge_content_description in the
   * plurals class are numbered separately. Each resource type keeps its own count under its own
   * upper bits, 0x7f0e here and 0x7f0d there.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f0e004b;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0e004c;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0e004d;

  /**
   * The 31 mtrl_picker_ names run from 0x004e to 0x006c, since 0x6c - 0x4e = 30 and both ends
   * count.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f0e004e;

  public static final int mtrl_picker_a11y_prev_month = 0x7f0e004f;

  public static final int mtrl_picker_announce_current_selection = 0x7f0e0050;

  public static final int mtrl_picker_cancel = 0x7f0e0051;

  public static final int mtrl_picker_confirm = 0x7f0e0052;

  public static final int mtrl_picker_date_header_selected = 0x7f0e0053;

  public static final int mtrl_picker_date_header_title = 0x7f0e0054;

  public static final int mtrl_picker_date_header_unselected = 0x7f0e0055;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f0e0056;

  public static final int mtrl_picker_invalid_format = 0x7f0e0057;

  public static final int mtrl_picker_invalid_format_example = 0x7f0e0058;

  public static final int mtrl_picker_invalid_format_use = 0x7f0e0059;

  public static final int mtrl_picker_invalid_range = 0x7f0e005a;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f0e005b;

  public static final int mtrl_picker_out_of_range = 0x7f0e005c;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f0e005d;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f0e005e;

  public static final int mtrl_picker_range_header_selected = 0x7f0e005f;

  public static final int mtrl_picker_range_header_title = 0x7f0e0060;

  public static final int mtrl_picker_range_header_unselected = 0x7f0e0061;

  public static final int mtrl_picker_save = 0x7f0e0062;

  public static final int mtrl_picker_text_input_date_hint = 0x7f0e0063;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0e0064;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0e0065;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f0e0066;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f0e0067;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f0e0068;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0e0069;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f0e006a;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0e006b;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f0e006c;

  public static final int not_login = 0x7f0e006d;

  public static final int password_toggle_content_description = 0x7f0e006e;

  public static final int path_password_eye = 0x7f0e006f;

  public static final int path_password_eye_mask_strike_through = 0x7f0e0070;

  public static final int path_password_eye_mask_visible = 0x7f0e0071;

  public static final int path_password_strike_through = 0x7f0e0072;

  public static final int quit = 0x7f0e0073;

  /**
   * search at 0x0074 precedes search_empty_hint, search_history and search_menu_title because a
   * name that is a prefix of another sorts first. send_to then follows at 0x0078 because 'a' < 'n'
   * at the third letter.
   */
  public static final int search = 0x7f0e0074;

  public static final int search_empty_hint = 0x7f0e0075;

  public static final int search_history = 0x7f0e0076;

  public static final int search_menu_title = 0x7f0e0077;

  public static final int send_to = 0x7f0e0078;

  public static final int setting_about = 0x7f0e0079;

  public static final int setting_agreement = 0x7f0e007a;

  public static final int setting_collection = 0x7f0e007b;

  public static final int setting_feedback = 0x7f0e007c;

  public static final int setting_float = 0x7f0e007d;

  public static final int setting_logoff = 0x7f0e007e;

  public static final int setting_policy = 0x7f0e007f;

  /**
   * settings is 0x0080, after all seven setting_ names, because '_' (0x5F) is lower than 's'
   * (0x73) at the eighth character.
   */
  public static final int settings = 0x7f0e0080;

  /**
   * The nine srl_ names hold 0x0081 through 0x0089. srl_component_falsify and srl_content_empty
   * come ahead of the seven srl_footer_ entries because 'c' < 'f'.
   */
  public static final int srl_component_falsify = 0x7f0e0081;

  public static final int srl_content_empty = 0x7f0e0082;

  public static final int srl_footer_failed = 0x7f0e0083;

  public static final int srl_footer_finish = 0x7f0e0084;

  public static final int srl_footer_loading = 0x7f0e0085;

  public static final int srl_footer_nothing = 0x7f0e0086;

  public static final int srl_footer_pulling = 0x7f0e0087;

  public static final int srl_footer_refreshing = 0x7f0e0088;

  public static final int srl_footer_release = 0x7f0e0089;

  public static final int status_bar_notification_info_overflow = 0x7f0e008a;

  public static final int tips = 0x7f0e008b;

  public static final int unfold = 0x7f0e008c;

  public static final int vip_expiration_date = 0x7f0e008d;

  public static final int vip_sub_title = 0x7f0e008e;

  public static final int vip_title = 0x7f0e008f;

  /**
   * voice_des is the last name in sort order, so its low value 0x0090 (144) plus one gives the
   * class's 145 entries.
   */
  public static final int voice_des = 0x7f0e0090;

  /**
   * The private constructor stops other classes from creating instances, so the class offers
   * nothing beyond its static constants.
   */
  private R$string() {
  }
}
