/*
 * Maps animation resource names to the integer IDs the Android resource system assigns, so code
 * can pass a constant such as abc_fade_in to any API that loads an anim resource. Each ID uses the
 * packed form 0xPPTTEEEE: the package byte 0x7f for the app, the type byte 0x01 for this anim
 * group, and a 16-bit entry index. The class holds only these constants plus a private
 * constructor.
 */
package com.ixtafen.aars;

import androidx.annotation.AnimRes;

/**
 * Every field is static final with a literal initializer, so each is a compile-time constant that
 * javac copies into any class reading it; a changed value reaches those callers only after they
 * are recompiled too.
 */
public final class R$anim {
  @AnimRes
  public static final int abc_fade_in = 0x7f010000;

  @AnimRes
  public static final int abc_fade_out = 0x7f010001;

  @AnimRes
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  @AnimRes
  public static final int abc_popup_enter = 0x7f010003;

  @AnimRes
  public static final int abc_popup_exit = 0x7f010004;

  @AnimRes
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  @AnimRes
  public static final int abc_slide_in_bottom = 0x7f010006;

  @AnimRes
  public static final int abc_slide_in_top = 0x7f010007;

  @AnimRes
  public static final int abc_slide_out_bottom = 0x7f010008;

  @AnimRes
  public static final int abc_slide_out_top = 0x7f010009;

  @AnimRes
  public static final int abc_tooltip_enter = 0x7f01000a;

  @AnimRes
  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * The entry index jumps from 0x0b on the line above to 0x0e here, so IDs in this class are not
   * contiguous; look each one up by name instead of adding an offset to a neighbour.
   */
  @AnimRes
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000e;

  @AnimRes
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000f;

  @AnimRes
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010010;

  @AnimRes
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010011;

  @AnimRes
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010012;

  @AnimRes
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010013;

  @AnimRes
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010014;

  @AnimRes
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010015;

  @AnimRes
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010016;

  @AnimRes
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010017;

  @AnimRes
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010018;

  @AnimRes
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010019;

  @AnimRes
  public static final int bullet_bottom_dialog_enter = 0x7f01001a;

  @AnimRes
  public static final int bullet_bottom_dialog_exit = 0x7f01001b;

  @AnimRes
  public static final int cj_pay_activity_add_in_animation = 0x7f01001c;

  @AnimRes
  public static final int cj_pay_activity_fade_in_animation = 0x7f01001d;

  @AnimRes
  public static final int cj_pay_activity_fade_out_animation = 0x7f01001e;

  @AnimRes
  public static final int cj_pay_activity_remove_out_animation = 0x7f01001f;

  /**
   * Decoding this value as an example: 0x7f010020 splits into package 0x7f, type 0x01 and entry
   * index 0x0020, which is 32 in decimal.
   */
  @AnimRes
  public static final int cj_pay_expo_easeout_interpolator = 0x7f010020;

  @AnimRes
  public static final int cj_pay_fragment_down_out_animation = 0x7f010021;

  @AnimRes
  public static final int cj_pay_fragment_up_in_animation = 0x7f010022;

  @AnimRes
  public static final int cj_pay_quadratic_easein_interpolator = 0x7f010023;

  @AnimRes
  public static final int cj_pay_slide_in_from_bottom_with_bezier = 0x7f010024;

  @AnimRes
  public static final int cj_pay_slide_out_to_bottom_with_bezier = 0x7f010025;

  @AnimRes
  public static final int cj_pay_slide_right_in = 0x7f010026;

  @AnimRes
  public static final int design_bottom_sheet_slide_in = 0x7f010027;

  @AnimRes
  public static final int design_bottom_sheet_slide_out = 0x7f010028;

  @AnimRes
  public static final int design_snackbar_in = 0x7f010029;

  @AnimRes
  public static final int design_snackbar_out = 0x7f01002a;

  /**
   * Another jump: the previous field ends at index 0x2a and this one starts at 0x2d, so indices
   * 0x2b and 0x2c have no field here.
   */
  @AnimRes
  public static final int ec_alpha_in = 0x7f01002d;

  @AnimRes
  public static final int ec_alpha_out = 0x7f01002e;

  @AnimRes
  public static final int ec_base_enter = 0x7f01002f;

  @AnimRes
  public static final int ec_base_exit = 0x7f010030;

  @AnimRes
  public static final int ec_bottom_in = 0x7f010031;

  @AnimRes
  public static final int ec_bottom_out = 0x7f010032;

  @AnimRes
  public static final int ec_commerce_activity_in = 0x7f010033;

  @AnimRes
  public static final int ec_commerce_activity_out = 0x7f010034;

  @AnimRes
  public static final int ec_commerce_pre_out = 0x7f010035;

  @AnimRes
  public static final int ec_pop_bottom_in = 0x7f010036;

  @AnimRes
  public static final int ec_pop_bottom_out = 0x7f010037;

  @AnimRes
  public static final int ec_pop_slide_in = 0x7f010038;

  @AnimRes
  public static final int ec_pop_slide_out = 0x7f010039;

  @AnimRes
  public static final int ec_slide_in = 0x7f01003a;

  @AnimRes
  public static final int ec_slide_out = 0x7f01003b;

  @AnimRes
  public static final int ec_zoom_in = 0x7f01003c;

  @AnimRes
  public static final int ec_zoom_out = 0x7f01003d;

  @AnimRes
  public static final int fragment_fast_out_extra_slow_in = 0x7f01003e;

  /**
   * The index goes from 0x3e to 0x4a, so the eleven indices 0x3f through 0x49 have no field in
   * this class.
   */
  @AnimRes
  public static final int mbridge_anim_bottom_dialog_in = 0x7f01004a;

  @AnimRes
  public static final int mbridge_anim_bottom_dialog_out = 0x7f01004b;

  @AnimRes
  public static final int mbridge_reward_activity_open = 0x7f01004c;

  @AnimRes
  public static final int mbridge_reward_activity_stay = 0x7f01004d;

  @AnimRes
  public static final int mtrl_bottom_sheet_slide_in = 0x7f01004e;

  @AnimRes
  public static final int mtrl_bottom_sheet_slide_out = 0x7f01004f;

  @AnimRes
  public static final int mtrl_card_lowers_interpolator = 0x7f010050;

  @AnimRes
  public static final int shopping_popup_fade_in = 0x7f010051;

  @AnimRes
  public static final int shopping_popup_fade_out = 0x7f010052;

  @AnimRes
  public static final int sig_dialog_slide_in_bottom = 0x7f010053;

  @AnimRes
  public static final int sig_dialog_slide_out_bottom = 0x7f010054;

  @AnimRes
  public static final int slide_right_in = 0x7f010055;

  /**
   * The highest index declared here is 0x56; with the jumps above, the field count is lower than
   * that index plus one.
   */
  @AnimRes
  public static final int slide_up = 0x7f010056;

  /**
   * Private so the class cannot be instantiated from outside; callers read its fields statically,
   * such as R$anim.slide_up.
   */
  private R$anim() {
  }
}
