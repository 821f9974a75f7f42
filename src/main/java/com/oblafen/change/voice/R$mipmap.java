/*
 * Assigns each named image resource a fixed int id for other code to read by name. All 89 ids
 * share the upper 16 bits 0x7f0c. Their low 16 bits count up by one from 0x0000 to 0x0058 with no
 * gaps, following the character-code order of the names. The class keeps no state and does nothing
 * at run time; its only behaviour is the values themselves.
 */
package com.oblafen.change.voice;

/**
 * Every field is a compile-time constant, so the Java compiler copies its value into each class
 * that reads it. If an id here changes, classes compiled against the old value keep using it until
 * they are recompiled too.
 */
public final class R$mipmap {
  public static final int ar_record_audio_normal = 0x7f0c0000;

  public static final int ar_record_audio_pressed = 0x7f0c0001;

  /**
   * The nine volume ids are contiguous, so level n equals ar_sound_item_volume_1 + (n - 1); for
   * example, n = 5 gives 0x7f0c0002 + 4 = 0x7f0c0006. That sum holds only while no other name
   * sorts between them.
   */
  public static final int ar_sound_item_volume_1 = 0x7f0c0002;

  public static final int ar_sound_item_volume_2 = 0x7f0c0003;

  public static final int ar_sound_item_volume_3 = 0x7f0c0004;

  public static final int ar_sound_item_volume_4 = 0x7f0c0005;

  public static final int ar_sound_item_volume_5 = 0x7f0c0006;

  public static final int ar_sound_item_volume_6 = 0x7f0c0007;

  public static final int ar_sound_item_volume_7 = 0x7f0c0008;

  public static final int ar_sound_item_volume_8 = 0x7f0c0009;

  public static final int ar_sound_item_volume_9 = 0x7f0c000a;

  public static final int bg_ad_activity = 0x7f0c000b;

  public static final int bg_btn_vip = 0x7f0c000c;

  public static final int bg_new_vip = 0x7f0c000d;

  public static final int bg_open_vip = 0x7f0c000e;

  public static final int bg_vip_banner = 0x7f0c000f;

  public static final int bg_voice_comment = 0x7f0c0010;

  public static final int btn_new_vip_back = 0x7f0c0011;

  public static final int btn_new_vip_open = 0x7f0c0012;

  public static final int default_user_icon = 0x7f0c0013;

  public static final int ic_ali = 0x7f0c0014;

  public static final int ic_back = 0x7f0c0015;

  public static final int ic_back_big = 0x7f0c0016;

  public static final int ic_close_gray = 0x7f0c0017;

  public static final int ic_close_red = 0x7f0c0018;

  public static final int ic_collect = 0x7f0c0019;

  public static final int ic_collected = 0x7f0c001a;

  public static final int ic_index_bg = 0x7f0c001b;

  public static final int ic_launcher = 0x7f0c001c;

  public static final int ic_launcher_round = 0x7f0c001d;

  public static final int ic_more = 0x7f0c001e;

  public static final int ic_original_sound = 0x7f0c001f;

  public static final int ic_pause = 0x7f0c0020;

  public static final int ic_play = 0x7f0c0021;

  public static final int ic_radio_normal = 0x7f0c0022;

  public static final int ic_radio_select = 0x7f0c0023;

  public static final int ic_recommend = 0x7f0c0024;

  public static final int ic_search = 0x7f0c0025;

  public static final int ic_search_black = 0x7f0c0026;

  public static final int ic_share = 0x7f0c0027;

  public static final int ic_vip = 0x7f0c0028;

  public static final int ic_vip_1 = 0x7f0c0029;

  /**
   * ic_vip_10 gets 0x7f0c002a, right after ic_vip_1 and before ic_vip_2 at 0x7f0c002c. Names
   * compare character by character, so the suffix order is 1, 10, 11, 2, which differs from
   * numeric order.
   */
  public static final int ic_vip_10 = 0x7f0c002a;

  public static final int ic_vip_11 = 0x7f0c002b;

  public static final int ic_vip_2 = 0x7f0c002c;

  public static final int ic_vip_3 = 0x7f0c002d;

  public static final int ic_vip_4 = 0x7f0c002e;

  public static final int ic_vip_5 = 0x7f0c002f;

  public static final int ic_vip_6 = 0x7f0c0030;

  public static final int ic_vip_7 = 0x7f0c0031;

  public static final int ic_vip_8 = 0x7f0c0032;

  public static final int ic_vip_9 = 0x7f0c0033;

  public static final int ic_vip_first = 0x7f0c0034;

  public static final int ic_vip_left = 0x7f0c0035;

  public static final int ic_vip_open = 0x7f0c0036;

  public static final int ic_vip_right = 0x7f0c0037;

  public static final int ic_voice_child_boy = 0x7f0c0038;

  public static final int ic_voice_child_girl = 0x7f0c0039;

  public static final int ic_voice_common_female = 0x7f0c003a;

  public static final int ic_voice_common_male = 0x7f0c003b;

  public static final int ic_voice_live_female = 0x7f0c003c;

  public static final int ic_voice_live_male = 0x7f0c003d;

  public static final int ic_voice_save = 0x7f0c003e;

  public static final int ic_voice_service_female = 0x7f0c003f;

  public static final int ic_voice_service_male = 0x7f0c0040;

  public static final int ic_word_logo = 0x7f0c0041;

  public static final int ic_wx = 0x7f0c0042;

  /**
   * icon_float follows ic_wx because '_' (0x5F) has a lower character code than 'o' (0x6F), so
   * every ic_ name sorts before every icon_ name.
   */
  public static final int icon_float = 0x7f0c0043;

  public static final int icon_login_pic = 0x7f0c0044;

  public static final int icon_logo_main = 0x7f0c0045;

  public static final int icon_logo_word = 0x7f0c0046;

  public static final int icon_mengman = 0x7f0c0047;

  public static final int icon_new = 0x7f0c0048;

  public static final int icon_vip = 0x7f0c0049;

  public static final int logo_mengman = 0x7f0c004a;

  public static final int mailgif = 0x7f0c004b;

  public static final int qq = 0x7f0c004c;

  public static final int setting_agreement_icon = 0x7f0c004d;

  public static final int setting_bg = 0x7f0c004e;

  public static final int setting_float_icon = 0x7f0c004f;

  public static final int setting_more_icon = 0x7f0c0050;

  public static final int setting_policy_icon = 0x7f0c0051;

  public static final int tab_me_normal = 0x7f0c0052;

  public static final int tab_me_select = 0x7f0c0053;

  public static final int tab_voice_change_normal = 0x7f0c0054;

  public static final int tab_voice_change_select = 0x7f0c0055;

  public static final int tab_voice_package_normal = 0x7f0c0056;

  public static final int tab_voice_package_select = 0x7f0c0057;

  public static final int wechat = 0x7f0c0058;

  /**
   * The private constructor keeps other classes from creating instances, so the class serves only
   * as a holder for its static ids.
   */
  private R$mipmap() {
  }
}
