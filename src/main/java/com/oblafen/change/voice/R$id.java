/*
 * Holds a flat table of named int constants, one per identifier, with no methods, no state and no
 * behavior beyond the values themselves. Every value shares the high half 0x7f08, and the low half
 * runs from 0x0000 up to 0x0220 in steps of one, so the 545 constants are all distinct and each
 * number maps back to exactly one name. Names are ordered by plain character-code comparison. That
 * order puts every uppercase-initial name before every lowercase one and sorts numeric suffixes as
 * text rather than as numbers. Other code reads these fields directly; nothing is computed at run
 * time, and the class cannot be instantiated.
 */
package com.oblafen.change.voice;

/**
 * The class is final and has only static constant fields, so there is nothing to subclass or
 * override. Each field is a primitive static final initialized with a literal, so Java treats it
 * as a constant variable and copies its value into every class that reads it at compile time. A
 * changed number here therefore reaches already compiled callers only when they are rebuilt. The
 * same property lets any field serve as a case label in a switch.
 */
public final class R$id {
    /**
     * This is the first entry, with low half 0x0000. Every later constant equals 0x7f080000 plus
     * its position in this list counted from zero. For example, BOTTOM_END at position 1 is
     * 0x7f080001, and wrap_content at position 544 is 0x7f080000 + 0x220.
     */
    public static final int ALT = 0x7f080000;
    public static final int BOTTOM_END = 0x7f080001;
    public static final int BOTTOM_START = 0x7f080002;
    public static final int CTRL = 0x7f080003;
    public static final int FUNCTION = 0x7f080004;
    /**
     * The order compares raw character codes and ignores case rules. FUNCTION precedes FixedBehind
     * because 'U' (0x55) sorts below 'i' (0x69). In the same way, MATCH_PARENT, META and
     * MatchLayout follow 'A' < 'E' < 'a' at their second letter.
     */
    public static final int FixedBehind = 0x7f080005;
    public static final int FixedFront = 0x7f080006;
    public static final int GRAVITY_CENTER = 0x7f080007;
    public static final int GRAVITY_END = 0x7f080008;
    public static final int GRAVITY_START = 0x7f080009;
    /**
     * Java names are case-sensitive, so HORIZONTAL here and horizontal further down are separate
     * fields with different values, 0x7f08000a and 0x7f0800c0. The same holds for VERTICAL and
     * vertical, NONE and none, OVAL and oval, Scale and scale, and WRAP_CONTENT and wrap_content.
     * Picking the wrong spelling compiles without error yet refers to a different identifier.
     */
    public static final int HORIZONTAL = 0x7f08000a;
    public static final int LINE = 0x7f08000b;
    public static final int MATCH_PARENT = 0x7f08000c;
    public static final int META = 0x7f08000d;
    public static final int MatchLayout = 0x7f08000e;
    public static final int NONE = 0x7f08000f;
    public static final int OVAL = 0x7f080010;
    public static final int RECTANGLE = 0x7f080011;
    public static final int RING = 0x7f080012;
    public static final int SHIFT = 0x7f080013;
    public static final int SHOW_DIVIDER_BEGINNING = 0x7f080014;
    public static final int SHOW_DIVIDER_END = 0x7f080015;
    public static final int SHOW_DIVIDER_MIDDLE = 0x7f080016;
    public static final int STYLE_BACKGROUND = 0x7f080017;
    public static final int STYLE_BOTTOM = 0x7f080018;
    public static final int STYLE_NONE = 0x7f080019;
    public static final int STYLE_TOP = 0x7f08001a;
    public static final int SYM = 0x7f08001b;
    /**
     * Scale sits after SYM and before TOP_END. Lowercase 'c' (0x63) is above every uppercase
     * letter, so Scale follows all S names whose second character is uppercase. Its leading 'S'
     * still keeps it ahead of every T name.
     */
    public static final int Scale = 0x7f08001c;
    public static final int TOP_END = 0x7f08001d;
    public static final int TOP_START = 0x7f08001e;
    public static final int Translate = 0x7f08001f;
    public static final int VERTICAL = 0x7f080020;
    public static final int WRAP_CONTENT = 0x7f080021;
    public static final int WRAP_HEIGHT = 0x7f080022;
    /**
     * Uppercase-initial names end here, and lowercase-initial names begin. WRAP_HEIGHT is
     * 0x7f080022 and this field is 0x7f080023, a step of exactly one, so no value is skipped at
     * the boundary.
     */
    public static final int accessibility_action_clickable_span = 0x7f080023;
    public static final int accessibility_custom_action_0 = 0x7f080024;
    public static final int accessibility_custom_action_1 = 0x7f080025;
    /**
     * Numeric suffixes sort as text, so _10 through _19 fall between _1 and _2. For example, _1 is
     * 0x7f080025, _10 is 0x7f080026 and _19 is 0x7f08002f, and only then does _2 appear at
     * 0x7f080030. Adding an offset to accessibility_custom_action_0 to reach one of these values
     * would land on the wrong field, so look each one up by its name.
     */
    public static final int accessibility_custom_action_10 = 0x7f080026;
    public static final int accessibility_custom_action_11 = 0x7f080027;
    public static final int accessibility_custom_action_12 = 0x7f080028;
    public static final int accessibility_custom_action_13 = 0x7f080029;
    public static final int accessibility_custom_action_14 = 0x7f08002a;
    public static final int accessibility_custom_action_15 = 0x7f08002b;
    public static final int accessibility_custom_action_16 = 0x7f08002c;
    public static final int accessibility_custom_action_17 = 0x7f08002d;
    public static final int accessibility_custom_action_18 = 0x7f08002e;
    public static final int accessibility_custom_action_19 = 0x7f08002f;
    public static final int accessibility_custom_action_2 = 0x7f080030;
    public static final int accessibility_custom_action_20 = 0x7f080031;
    public static final int accessibility_custom_action_21 = 0x7f080032;
    public static final int accessibility_custom_action_22 = 0x7f080033;
    public static final int accessibility_custom_action_23 = 0x7f080034;
    public static final int accessibility_custom_action_24 = 0x7f080035;
    public static final int accessibility_custom_action_25 = 0x7f080036;
    public static final int accessibility_custom_action_26 = 0x7f080037;
    public static final int accessibility_custom_action_27 = 0x7f080038;
    public static final int accessibility_custom_action_28 = 0x7f080039;
    public static final int accessibility_custom_action_29 = 0x7f08003a;
    /**
     * After _2 come _20 through _29, and then _3 at 0x7f08003b. _30 and _31 precede _4. Together
     * the 32 suffixes 0 to 31 fill 0x7f080024 through 0x7f080043 in text order, with _9 last.
     */
    public static final int accessibility_custom_action_3 = 0x7f08003b;
    public static final int accessibility_custom_action_30 = 0x7f08003c;
    public static final int accessibility_custom_action_31 = 0x7f08003d;
    public static final int accessibility_custom_action_4 = 0x7f08003e;
    public static final int accessibility_custom_action_5 = 0x7f08003f;
    public static final int accessibility_custom_action_6 = 0x7f080040;
    public static final int accessibility_custom_action_7 = 0x7f080041;
    public static final int accessibility_custom_action_8 = 0x7f080042;
    public static final int accessibility_custom_action_9 = 0x7f080043;
    /**
     * Two more rules come from character-code order. A name that is a prefix of another comes
     * first, so action_bar (0x7f080044) precedes action_bar_activity_content (0x7f080045). An
     * underscore (0x5f) sorts below any lowercase letter, so action_text at 0x7f080054 precedes
     * actions at 0x7f080055.
     */
    public static final int action_bar = 0x7f080044;
    public static final int action_bar_activity_content = 0x7f080045;
    public static final int action_bar_container = 0x7f080046;
    public static final int action_bar_root = 0x7f080047;
    public static final int action_bar_spinner = 0x7f080048;
    public static final int action_bar_subtitle = 0x7f080049;
    public static final int action_bar_title = 0x7f08004a;
    public static final int action_container = 0x7f08004b;
    public static final int action_context_bar = 0x7f08004c;
    public static final int action_divider = 0x7f08004d;
    public static final int action_image = 0x7f08004e;
    public static final int action_menu_divider = 0x7f08004f;
    public static final int action_menu_presenter = 0x7f080050;
    public static final int action_mode_bar = 0x7f080051;
    public static final int action_mode_bar_stub = 0x7f080052;
    public static final int action_mode_close_button = 0x7f080053;
    public static final int action_text = 0x7f080054;
    public static final int actions = 0x7f080055;
    public static final int activity_chooser_view_content = 0x7f080056;
    public static final int activity_demo = 0x7f080057;
    public static final int add = 0x7f080058;
    public static final int alertTitle = 0x7f080059;
    public static final int all = 0x7f08005a;
    public static final int always = 0x7f08005b;
    public static final int async = 0x7f08005c;
    public static final int auto = 0x7f08005d;
    /**
     * Positions are distinct, so every value in the class is distinct. For example,
     * banner_data_key and banner_pos_key sit at 0x7f08005e and 0x7f08005f. Any two fields here can
     * be told apart by their low 16 bits alone, while the shared upper half 0x7f08 carries no
     * per-name information.
     */
    public static final int banner_data_key = 0x7f08005e;
    public static final int banner_pos_key = 0x7f08005f;
    public static final int barrier = 0x7f080060;
    public static final int beginning = 0x7f080061;
    public static final int blocking = 0x7f080062;
    public static final int bottom = 0x7f080063;
    /**
     * No value depends on another at run time. Each initializer is a literal, so class
     * initialization does no work, and reordering these declarations would not change any number.
     */
    public static final int btn_begin = 0x7f080064;
    public static final int btn_cancel = 0x7f080065;
    public static final int btn_confirm = 0x7f080066;
    public static final int btn_open_vip = 0x7f080067;
    public static final int btn_quit = 0x7f080068;
    public static final int btn_settings = 0x7f080069;
    public static final int btn_unfold = 0x7f08006a;
    public static final int buttonPanel = 0x7f08006b;
    public static final int button_cancel = 0x7f08006c;
    public static final int button_start = 0x7f08006d;
    public static final int cancel_button = 0x7f08006e;
    public static final int cb_show = 0x7f08006f;
    public static final int center = 0x7f080070;
    public static final int center_horizontal = 0x7f080071;
    public static final int center_vertical = 0x7f080072;
    public static final int chains = 0x7f080073;
    public static final int checkbox = 0x7f080074;
    public static final int checked = 0x7f080075;
    public static final int chip = 0x7f080076;
    public static final int chip_group = 0x7f080077;
    public static final int chronometer = 0x7f080078;
    public static final int circle = 0x7f080079;
    public static final int clear_text = 0x7f08007a;
    public static final int clip_horizontal = 0x7f08007b;
    public static final int clip_vertical = 0x7f08007c;
    public static final int collapseActionView = 0x7f08007d;
    public static final int confirm_button = 0x7f08007e;
    public static final int contact_copyright = 0x7f08007f;
    public static final int contact_email_tv = 0x7f080080;
    public static final int contact_logo_iv = 0x7f080081;
    public static final int contact_name_tv = 0x7f080082;
    public static final int contact_qq_tv = 0x7f080083;
    public static final int container = 0x7f080084;
    public static final int content = 0x7f080085;
    public static final int contentPanel = 0x7f080086;
    public static final int coordinator = 0x7f080087;
    public static final int count_down_tv = 0x7f080088;
    public static final int custom = 0x7f080089;
    public static final int customPanel = 0x7f08008a;
    public static final int cut = 0x7f08008b;
    public static final int cv_icon = 0x7f08008c;
    public static final int date_picker_actions = 0x7f08008d;
    public static final int decor_content_parent = 0x7f08008e;
    public static final int default_activity_button = 0x7f08008f;
    public static final int design_bottom_sheet = 0x7f080090;
    public static final int design_menu_item_action_area = 0x7f080091;
    public static final int design_menu_item_action_area_stub = 0x7f080092;
    public static final int design_menu_item_text = 0x7f080093;
    public static final int design_navigation_view = 0x7f080094;
    public static final int dialog_button = 0x7f080095;
    public static final int dialog_content_tv = 0x7f080096;
    public static final int dialog_no_tv = 0x7f080097;
    public static final int dialog_title_tv = 0x7f080098;
    public static final int dialog_view = 0x7f080099;
    public static final int dialog_vip_view = 0x7f08009a;
    public static final int dialog_yes_tv = 0x7f08009b;
    public static final int dimensions = 0x7f08009c;
    public static final int direct = 0x7f08009d;
    public static final int disableHome = 0x7f08009e;
    public static final int dropdown_menu = 0x7f08009f;
    public static final int edit_query = 0x7f0800a0;
    /**
     * end (0x7f0800a1) comes before enterAlways because, as a prefix of it, it runs out of
     * characters first. enterAlways then precedes enterAlwaysCollapsed for the same reason.
     */
    public static final int end = 0x7f0800a1;
    public static final int enterAlways = 0x7f0800a2;
    public static final int enterAlwaysCollapsed = 0x7f0800a3;
    public static final int et_head = 0x7f0800a4;
    public static final int et_search = 0x7f0800a5;
    public static final int et_space = 0x7f0800a6;
    public static final int exitUntilCollapsed = 0x7f0800a7;
    public static final int expand_activities_button = 0x7f0800a8;
    public static final int expanded_menu = 0x7f0800a9;
    public static final int expiration_time = 0x7f0800aa;
    public static final int fade = 0x7f0800ab;
    public static final int fill = 0x7f0800ac;
    public static final int fill_horizontal = 0x7f0800ad;
    public static final int fill_vertical = 0x7f0800ae;
    public static final int filled = 0x7f0800af;
    public static final int filter_chip = 0x7f0800b0;
    public static final int fitToContents = 0x7f0800b1;
    public static final int fixed = 0x7f0800b2;
    public static final int forever = 0x7f0800b3;
    public static final int ghost_view = 0x7f0800b4;
    public static final int ghost_view_holder = 0x7f0800b5;
    public static final int gif_float = 0x7f0800b6;
    public static final int glide_custom_view_target_tag = 0x7f0800b7;
    public static final int go_login = 0x7f0800b8;
    public static final int gone = 0x7f0800b9;
    public static final int group = 0x7f0800ba;
    public static final int group_divider = 0x7f0800bb;
    public static final int groups = 0x7f0800bc;
    public static final int hideable = 0x7f0800bd;
    public static final int home = 0x7f0800be;
    public static final int homeAsUp = 0x7f0800bf;
    public static final int horizontal = 0x7f0800c0;
    /**
     * The fields are public, so any class can read them. Because they are final, none can be
     * reassigned, so the mapping from name to number stays fixed for the life of the program.
     */
    public static final int horvoiceview = 0x7f0800c1;
    public static final int hour_des = 0x7f0800c2;
    public static final int ib_back = 0x7f0800c3;
    public static final int ib_close = 0x7f0800c4;
    public static final int ib_collection = 0x7f0800c5;
    public static final int ib_icon = 0x7f0800c6;
    public static final int ib_play = 0x7f0800c7;
    public static final int ib_qq = 0x7f0800c8;
    public static final int ib_share = 0x7f0800c9;
    public static final int ib_wechat = 0x7f0800ca;
    public static final int icon = 0x7f0800cb;
    public static final int icon_group = 0x7f0800cc;
    public static final int id_content = 0x7f0800cd;
    public static final int id_tab_camera = 0x7f0800ce;
    public static final int id_tab_change_img = 0x7f0800cf;
    public static final int id_tab_change_tv = 0x7f0800d0;
    public static final int id_tab_home = 0x7f0800d1;
    public static final int id_tab_home_tv = 0x7f0800d2;
    public static final int id_tab_me = 0x7f0800d3;
    public static final int id_tab_me_img = 0x7f0800d4;
    public static final int id_tab_me_tv = 0x7f0800d5;
    public static final int id_tab_package_img = 0x7f0800d6;
    /**
     * ifRoom (0x7f0800d7) comes after id_tab_package_img (0x7f0800d6) because at the second
     * character 'd' (0x64) sorts below 'f' (0x66). The underscore after id plays no part, since
     * the two names already differ before it.
     */
    public static final int ifRoom = 0x7f0800d7;
    public static final int image = 0x7f0800d8;
    public static final int immersion_fits_layout_overlap = 0x7f0800d9;
    public static final int immersion_navigation_bar_view = 0x7f0800da;
    public static final int immersion_status_bar_view = 0x7f0800db;
    public static final int index_content_rv = 0x7f0800dc;
    public static final int info = 0x7f0800dd;
    public static final int invisible = 0x7f0800de;
    public static final int italic = 0x7f0800df;
    public static final int item_about = 0x7f0800e0;
    public static final int item_agreement = 0x7f0800e1;
    public static final int item_collection = 0x7f0800e2;
    public static final int item_feedback = 0x7f0800e3;
    public static final int item_float = 0x7f0800e4;
    public static final int item_index_package_content = 0x7f0800e5;
    public static final int item_index_package_cv = 0x7f0800e6;
    public static final int item_index_package_des = 0x7f0800e7;
    public static final int item_index_package_image = 0x7f0800e8;
    public static final int item_index_package_recommend = 0x7f0800e9;
    public static final int item_logoff = 0x7f0800ea;
    public static final int item_policy = 0x7f0800eb;
    public static final int item_touch_helper_previous_elevation = 0x7f0800ec;
    public static final int item_vip_iv = 0x7f0800ed;
    public static final int item_vip_tv = 0x7f0800ee;
    public static final int item_voice_change_content = 0x7f0800ef;
    public static final int iv_add = 0x7f0800f0;
    public static final int iv_bg = 0x7f0800f1;
    public static final int iv_delete = 0x7f0800f2;
    public static final int iv_icon = 0x7f0800f3;
    public static final int iv_more = 0x7f0800f4;
    public static final int iv_open_vip_bg = 0x7f0800f5;
    public static final int iv_user_icon = 0x7f0800f6;
    public static final int iv_video = 0x7f0800f7;
    public static final int iv_vip = 0x7f0800f8;
    public static final int kws_text = 0x7f0800f9;
    /**
     * Values stay well inside the positive int range. The top byte 0x7f keeps the sign bit clear,
     * and the largest value, 0x7f080220, is far below Integer.MAX_VALUE (0x7fffffff). A check such
     * as value > 0 therefore holds for every field.
     */
    public static final int labeled = 0x7f0800fa;
    public static final int largeLabel = 0x7f0800fb;
    public static final int left = 0x7f0800fc;
    public static final int line1 = 0x7f0800fd;
    /**
     * The sequence has no gaps: line1 at 0x7f0800fd and line3 at 0x7f0800fe are consecutive. As a
     * result, the numbers alone cannot show which names lie between two others.
     */
    public static final int line3 = 0x7f0800fe;
    public static final int listMode = 0x7f0800ff;
    public static final int list_item = 0x7f080100;
    public static final int ll_bg_share = 0x7f080101;
    public static final int ll_search_history = 0x7f080102;
    public static final int ll_setting = 0x7f080103;
    public static final int ll_vip_status = 0x7f080104;
    public static final int login_agree_tv = 0x7f080105;
    public static final int login_bottom = 0x7f080106;
    public static final int login_check = 0x7f080107;
    public static final int login_cv = 0x7f080108;
    public static final int login_logo_iv = 0x7f080109;
    public static final int login_phone_cv = 0x7f08010a;
    public static final int login_phone_et = 0x7f08010b;
    public static final int login_psw_cv = 0x7f08010c;
    public static final int login_psw_et = 0x7f08010d;
    public static final int login_register_tv = 0x7f08010e;
    public static final int login_valid_cv = 0x7f08010f;
    public static final int login_valid_et = 0x7f080110;
    public static final int login_valid_tv = 0x7f080111;
    public static final int main_bottom = 0x7f080112;
    public static final int masked = 0x7f080113;
    public static final int me_login_status_btn = 0x7f080114;
    public static final int me_vip_open = 0x7f080115;
    public static final int message = 0x7f080116;
    public static final int middle = 0x7f080117;
    public static final int mini = 0x7f080118;
    public static final int minute_des = 0x7f080119;
    public static final int month_grid = 0x7f08011a;
    public static final int month_navigation_bar = 0x7f08011b;
    public static final int month_navigation_fragment_toggle = 0x7f08011c;
    public static final int month_navigation_next = 0x7f08011d;
    public static final int month_navigation_previous = 0x7f08011e;
    public static final int month_title = 0x7f08011f;
    /**
     * Names that share the mtrl_ prefix span 0x7f080120 to 0x7f080133, twenty consecutive entries.
     * Sorting by full name keeps such shared prefixes together, which makes a block easy to find.
     * It also means that adding one name inside the block would shift every later value by one.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f080120;
    public static final int mtrl_calendar_days_of_week = 0x7f080121;
    public static final int mtrl_calendar_frame = 0x7f080122;
    public static final int mtrl_calendar_main_pane = 0x7f080123;
    public static final int mtrl_calendar_months = 0x7f080124;
    public static final int mtrl_calendar_selection_frame = 0x7f080125;
    public static final int mtrl_calendar_text_input_frame = 0x7f080126;
    public static final int mtrl_calendar_year_selector_frame = 0x7f080127;
    public static final int mtrl_card_checked_layer_id = 0x7f080128;
    public static final int mtrl_child_content_container = 0x7f080129;
    public static final int mtrl_internal_children_alpha_tag = 0x7f08012a;
    public static final int mtrl_picker_fullscreen = 0x7f08012b;
    public static final int mtrl_picker_header = 0x7f08012c;
    public static final int mtrl_picker_header_selection_text = 0x7f08012d;
    public static final int mtrl_picker_header_title_and_selection = 0x7f08012e;
    public static final int mtrl_picker_header_toggle = 0x7f08012f;
    public static final int mtrl_picker_text_input_date = 0x7f080130;
    public static final int mtrl_picker_text_input_range_end = 0x7f080131;
    public static final int mtrl_picker_text_input_range_start = 0x7f080132;
    public static final int mtrl_picker_title_text = 0x7f080133;
    /**
     * multiply follows mtrl_picker_title_text because 'u' (0x75) is above 't' (0x74) at the second
     * character. It therefore starts a new run at 0x7f080134, directly after the mtrl_ block.
     */
    public static final int multiply = 0x7f080134;
    public static final int navigation_header_container = 0x7f080135;
    public static final int never = 0x7f080136;
    public static final int noScroll = 0x7f080137;
    public static final int no_login = 0x7f080138;
    public static final int none = 0x7f080139;
    public static final int normal = 0x7f08013a;
    public static final int notification_background = 0x7f08013b;
    public static final int notification_main_column = 0x7f08013c;
    public static final int notification_main_column_container = 0x7f08013d;
    public static final int off = 0x7f08013e;
    public static final int on = 0x7f08013f;
    public static final int outline = 0x7f080140;
    public static final int oval = 0x7f080141;
    public static final int packed = 0x7f080142;
    public static final int parallax = 0x7f080143;
    public static final int parent = 0x7f080144;
    public static final int parentPanel = 0x7f080145;
    public static final int parent_layout = 0x7f080146;
    public static final int parent_matrix = 0x7f080147;
    public static final int parent_view = 0x7f080148;
    public static final int password_toggle = 0x7f080149;
    /**
     * The pay_moth_, pay_never_ and pay_year_ groups each hold name, old_price and price in that
     * text order. pay_price_type and pay_type fall between the never and year groups, because 'p'
     * and 't' sort between 'n' and 'y'. A loop stepping by three from pay_moth_name (0x7f08014a)
     * reaches pay_never_name at 0x7f08014d, but the next step lands on pay_price_type at
     * 0x7f080150, not on pay_year_name.
     */
    public static final int pay_moth_name = 0x7f08014a;
    public static final int pay_moth_old_price = 0x7f08014b;
    public static final int pay_moth_price = 0x7f08014c;
    public static final int pay_never_name = 0x7f08014d;
    public static final int pay_never_old_price = 0x7f08014e;
    public static final int pay_never_price = 0x7f08014f;
    public static final int pay_price_type = 0x7f080150;
    public static final int pay_type = 0x7f080151;
    public static final int pay_year_name = 0x7f080152;
    public static final int pay_year_old_price = 0x7f080153;
    public static final int pay_year_price = 0x7f080154;
    public static final int peekHeight = 0x7f080155;
    public static final int percent = 0x7f080156;
    public static final int pic = 0x7f080157;
    public static final int pin = 0x7f080158;
    public static final int play_voice_tv = 0x7f080159;
    public static final int progress_circular = 0x7f08015a;
    public static final int progress_horizontal = 0x7f08015b;
    public static final int radio = 0x7f08015c;
    public static final int rect = 0x7f08015d;
    /**
     * recyclerview1 and recyclerview2 are adjacent at 0x7f08015e and 0x7f08015f. Here the
     * single-digit suffixes do match numeric order, unlike the accessibility_custom_action_
     * series, because no two-digit suffix exists to fall between them.
     */
    public static final int recyclerview1 = 0x7f08015e;
    public static final int recyclerview2 = 0x7f08015f;
    public static final int refreshLayout = 0x7f080160;
    public static final int right = 0x7f080161;
    public static final int right_icon = 0x7f080162;
    public static final int right_side = 0x7f080163;
    public static final int rounded = 0x7f080164;
    public static final int rv_list = 0x7f080165;
    public static final int rv_price_list = 0x7f080166;
    public static final int rv_search_history = 0x7f080167;
    public static final int rv_search_list = 0x7f080168;
    public static final int save_non_transition_alpha = 0x7f080169;
    public static final int save_overlay_view = 0x7f08016a;
    public static final int scale = 0x7f08016b;
    public static final int screen = 0x7f08016c;
    public static final int scroll = 0x7f08016d;
    public static final int scrollIndicatorDown = 0x7f08016e;
    public static final int scrollIndicatorUp = 0x7f08016f;
    public static final int scrollView = 0x7f080170;
    public static final int scrollable = 0x7f080171;
    public static final int sdv_cover = 0x7f080172;
    public static final int search_badge = 0x7f080173;
    public static final int search_bar = 0x7f080174;
    public static final int search_button = 0x7f080175;
    public static final int search_close_btn = 0x7f080176;
    public static final int search_content_cl = 0x7f080177;
    public static final int search_edit_frame = 0x7f080178;
    public static final int search_go_btn = 0x7f080179;
    public static final int search_mag_icon = 0x7f08017a;
    public static final int search_plate = 0x7f08017b;
    public static final int search_src_text = 0x7f08017c;
    public static final int search_voice_btn = 0x7f08017d;
    public static final int second_des = 0x7f08017e;
    public static final int select_dialog_listview = 0x7f08017f;
    public static final int selected = 0x7f080180;
    public static final int setting_bg = 0x7f080181;
    public static final int shortcut = 0x7f080182;
    public static final int showCustom = 0x7f080183;
    public static final int showHome = 0x7f080184;
    public static final int showTitle = 0x7f080185;
    public static final int skipCollapsed = 0x7f080186;
    public static final int slide = 0x7f080187;
    public static final int smallLabel = 0x7f080188;
    public static final int snackbar_action = 0x7f080189;
    public static final int snackbar_text = 0x7f08018a;
    public static final int snap = 0x7f08018b;
    public static final int snapMargins = 0x7f08018c;
    public static final int spacer = 0x7f08018d;
    public static final int splash_logo = 0x7f08018e;
    public static final int split_action_bar = 0x7f08018f;
    public static final int spread = 0x7f080190;
    public static final int spread_inside = 0x7f080191;
    public static final int src_atop = 0x7f080192;
    public static final int src_in = 0x7f080193;
    public static final int src_over = 0x7f080194;
    /**
     * srl_tag follows srl_classics_title because 't' sorts above 'c'. All four srl_ names
     * therefore stay contiguous from 0x7f080195 to 0x7f080198.
     */
    public static final int srl_classics_arrow = 0x7f080195;
    public static final int srl_classics_progress = 0x7f080196;
    public static final int srl_classics_title = 0x7f080197;
    public static final int srl_tag = 0x7f080198;
    public static final int standard = 0x7f080199;
    public static final int start = 0x7f08019a;
    public static final int stretch = 0x7f08019b;
    public static final int submenuarrow = 0x7f08019c;
    public static final int submit_area = 0x7f08019d;
    public static final int sw_float = 0x7f08019e;
    public static final int tabMode = 0x7f08019f;
    /**
     * Eight names share the tag_ prefix, from 0x7f0801a0 to 0x7f0801a7. Nothing in this class
     * limits how any value is used, so a shared prefix is only a naming grouping.
     */
    public static final int tag_accessibility_actions = 0x7f0801a0;
    public static final int tag_accessibility_clickable_spans = 0x7f0801a1;
    public static final int tag_accessibility_heading = 0x7f0801a2;
    public static final int tag_accessibility_pane_title = 0x7f0801a3;
    public static final int tag_screen_reader_focusable = 0x7f0801a4;
    public static final int tag_transition_group = 0x7f0801a5;
    public static final int tag_unhandled_key_event_manager = 0x7f0801a6;
    public static final int tag_unhandled_key_listeners = 0x7f0801a7;
    public static final int test_checkbox_android_button_tint = 0x7f0801a8;
    public static final int test_checkbox_app_button_tint = 0x7f0801a9;
    public static final int text = 0x7f0801aa;
    public static final int text2 = 0x7f0801ab;
    public static final int textEnd = 0x7f0801ac;
    public static final int textSpacerNoButtons = 0x7f0801ad;
    public static final int textSpacerNoTitle = 0x7f0801ae;
    public static final int textStart = 0x7f0801af;
    public static final int textView = 0x7f0801b0;
    public static final int text_input_end_icon = 0x7f0801b1;
    public static final int text_input_start_icon = 0x7f0801b2;
    public static final int textinput_counter = 0x7f0801b3;
    public static final int textinput_error = 0x7f0801b4;
    public static final int textinput_helper_text = 0x7f0801b5;
    public static final int time = 0x7f0801b6;
    /**
     * tipTextView follows time because 'p' is above 'm' at the third character, and title follows
     * tipTextView because 't' is above 'p'. Capitals inside a name matter only when two names tie
     * up to that point. For example, titleDividerNoCustom (0x7f0801b9) precedes title_template
     * (0x7f0801ba) because 'D' (0x44) is below '_' (0x5f).
     */
    public static final int tipTextView = 0x7f0801b7;
    public static final int title = 0x7f0801b8;
    public static final int titleDividerNoCustom = 0x7f0801b9;
    public static final int title_template = 0x7f0801ba;
    public static final int title_textView = 0x7f0801bb;
    public static final int top = 0x7f0801bc;
    public static final int topPanel = 0x7f0801bd;
    public static final int touch_outside = 0x7f0801be;
    public static final int transition_current_scene = 0x7f0801bf;
    public static final int transition_layout_save = 0x7f0801c0;
    public static final int transition_position = 0x7f0801c1;
    public static final int transition_scene_layoutid_cache = 0x7f0801c2;
    public static final int transition_transform = 0x7f0801c3;
    /**
     * tv1, tv2, tv_1 and tv_2 are four distinct fields, 0x7f0801c4 through 0x7f0801c7. Digits
     * (0x31, 0x32) sort below the underscore (0x5f), so the forms without an underscore come
     * first. Typing one form for the other silently selects a different identifier.
     */
    public static final int tv1 = 0x7f0801c4;
    public static final int tv2 = 0x7f0801c5;
    public static final int tv_1 = 0x7f0801c6;
    public static final int tv_2 = 0x7f0801c7;
    public static final int tv_add = 0x7f0801c8;
    public static final int tv_cancel = 0x7f0801c9;
    public static final int tv_clear = 0x7f0801ca;
    public static final int tv_comment = 0x7f0801cb;
    public static final int tv_content = 0x7f0801cc;
    public static final int tv_delete = 0x7f0801cd;
    public static final int tv_des = 0x7f0801ce;
    public static final int tv_description = 0x7f0801cf;
    public static final int tv_drag = 0x7f0801d0;
    public static final int tv_duration = 0x7f0801d1;
    public static final int tv_id = 0x7f0801d2;
    public static final int tv_login = 0x7f0801d3;
    public static final int tv_name = 0x7f0801d4;
    public static final int tv_origin_price = 0x7f0801d5;
    public static final int tv_price = 0x7f0801d6;
    public static final int tv_search = 0x7f0801d7;
    /**
     * tv_step_1, tv_step_1_des, tv_step_2 and tv_step_2_des interleave from 0x7f0801d8 to
     * 0x7f0801db. Each name that is a prefix of another sorts directly before it.
     */
    public static final int tv_step_1 = 0x7f0801d8;
    public static final int tv_step_1_des = 0x7f0801d9;
    public static final int tv_step_2 = 0x7f0801da;
    public static final int tv_step_2_des = 0x7f0801db;
    public static final int tv_subtitle = 0x7f0801dc;
    public static final int tv_tag = 0x7f0801dd;
    public static final int tv_title = 0x7f0801de;
    public static final int tv_total = 0x7f0801df;
    public static final int tv_user_name = 0x7f0801e0;
    public static final int tv_vip_status = 0x7f0801e1;
    public static final int tv_vip_sub_title = 0x7f0801e2;
    public static final int tv_vip_title = 0x7f0801e3;
    public static final int unchecked = 0x7f0801e4;
    public static final int uniform = 0x7f0801e5;
    public static final int unlabeled = 0x7f0801e6;
    public static final int up = 0x7f0801e7;
    public static final int useLogo = 0x7f0801e8;
    public static final int user_back_iv = 0x7f0801e9;
    public static final int user_private_back_iv = 0x7f0801ea;
    public static final int user_private_pb = 0x7f0801eb;
    public static final int user_private_web = 0x7f0801ec;
    public static final int user_service_back_iv = 0x7f0801ed;
    public static final int user_service_pb = 0x7f0801ee;
    public static final int user_service_web = 0x7f0801ef;
    public static final int user_version_number_tv = 0x7f0801f0;
    public static final int user_version_oaid_tv = 0x7f0801f1;
    public static final int vad_switch = 0x7f0801f2;
    public static final int vertical = 0x7f0801f3;
    public static final int video_view = 0x7f0801f4;
    public static final int view_offset_helper = 0x7f0801f5;
    /**
     * vip_1 through vip_12 follow text order like the other numbered series. vip_1 is 0x7f0801f6,
     * then come vip_10 and vip_11, then vip_12 at 0x7f0801f9. Only after that does vip_2 appear at
     * 0x7f0801fa, and vip_9 is last at 0x7f080201. So for N of 2 and above, vip_N is not vip_1
     * plus N minus 1; vip_9 sits eleven places after vip_1, not eight.
     */
    public static final int vip_1 = 0x7f0801f6;
    public static final int vip_10 = 0x7f0801f7;
    public static final int vip_11 = 0x7f0801f8;
    public static final int vip_12 = 0x7f0801f9;
    public static final int vip_2 = 0x7f0801fa;
    public static final int vip_3 = 0x7f0801fb;
    public static final int vip_4 = 0x7f0801fc;
    public static final int vip_5 = 0x7f0801fd;
    public static final int vip_6 = 0x7f0801fe;
    public static final int vip_7 = 0x7f0801ff;
    /**
     * At vip_8 the low half rolls over from 0x01ff to 0x0200. Only the entry bits change and the
     * 0x7f08 high half is untouched, so the carry stays inside the sixteen entry bits.
     */
    public static final int vip_8 = 0x7f080200;
    public static final int vip_9 = 0x7f080201;
    public static final int vip_back_iv = 0x7f080202;
    public static final int vip_banner = 0x7f080203;
    public static final int vip_close = 0x7f080204;
    public static final int vip_content = 0x7f080205;
    public static final int vip_count_down = 0x7f080206;
    public static final int vip_des_title = 0x7f080207;
    public static final int vip_go_open = 0x7f080208;
    public static final int vip_hour = 0x7f080209;
    public static final int vip_minute = 0x7f08020a;
    public static final int vip_moth = 0x7f08020b;
    public static final int vip_never = 0x7f08020c;
    public static final int vip_parent = 0x7f08020d;
    public static final int vip_pay_go = 0x7f08020e;
    public static final int vip_pay_type = 0x7f08020f;
    public static final int vip_pay_wx = 0x7f080210;
    public static final int vip_second = 0x7f080211;
    public static final int vip_year = 0x7f080212;
    public static final int visible = 0x7f080213;
    /**
     * The five voice_change_ names and the four voice_package_ names form two adjacent runs from
     * 0x7f080214 to 0x7f08021c. Within each run, the order follows the word after the prefix:
     * list, record, save, title and vip in the first, and tab, title, viewpager and vip in the
     * second.
     */
    public static final int voice_change_list = 0x7f080214;
    public static final int voice_change_record = 0x7f080215;
    public static final int voice_change_save = 0x7f080216;
    public static final int voice_change_title = 0x7f080217;
    public static final int voice_change_vip = 0x7f080218;
    public static final int voice_package_tab = 0x7f080219;
    public static final int voice_package_title = 0x7f08021a;
    public static final int voice_package_viewpager = 0x7f08021b;
    public static final int voice_package_vip = 0x7f08021c;
    public static final int webview = 0x7f08021d;
    public static final int withText = 0x7f08021e;
    public static final int wrap = 0x7f08021f;
    /**
     * This is the last field and the highest value, 0x7f080220 at position 544, which fixes the
     * count at 545. It is a different field from WRAP_CONTENT at 0x7f080021 despite having the
     * same letters.
     */
    public static final int wrap_content = 0x7f080220;

    /**
     * The constructor is private and empty, so no code outside the class can create an instance.
     * Every member is static, so there is no per-instance state to set up, and the class's own
     * code never calls the constructor.
     */
    private R$id() {
    }
}
