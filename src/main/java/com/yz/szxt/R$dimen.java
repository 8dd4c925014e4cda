/*
 * Defines one public static final int per named dimension resource, each holding an integer
 * identifier rather than a measurement, since no size appears anywhere in this class. The 564
 * fields form one dense block: every value shares the upper half 0x7f06, and the lower half starts
 * at 0x0000 and rises by exactly one per field in the order written, ending at 0x0233. Fields are
 * ordered by plain character order of their names, not by any number inside a name, so a field's
 * value follows from its alphabetical rank alone. There are no methods, no mutable state and no
 * call order; callers only read the constants.
 */
package com.yz.szxt;

/**
 * Final and made only of constants, so nothing here changes at run time. Each field is a primitive
 * constant variable set from a literal, so Java copies its value into every class that references
 * it when that class is compiled. An ID changed here therefore reaches those classes only when
 * they are compiled again. For the same reason, reading such a field does not force this class to
 * be loaded or initialised.
 */
public final class R$dimen {
    /**
     * Takes the lowest value, 0x7f060000 (offset 0), because the underscore (0x5F) sorts before
     * every lowercase letter. It is a different entry from dp_1, which is 0x7f0600b6, so the
     * leading underscore is part of the name and dropping it selects another resource.
     */
    public static final int _dp_1 = 0x7f060000;
    public static final int _dp_10 = 0x7f060001;
    public static final int _dp_3 = 0x7f060002;
    public static final int _dp_5 = 0x7f060003;
    public static final int _dp_8 = 0x7f060004;
    /**
     * Offset from 0x7f060000 equals the field's zero-based rank in this list. aar_bubble_size is
     * the sixth field, so its rank is 5 and its value is 0x7f060005; aar_footer_height and
     * aar_wave_height follow at 6 and 7 because 'b' < 'f' < 'w'.
     */
    public static final int aar_bubble_size = 0x7f060005;
    public static final int aar_footer_height = 0x7f060006;
    public static final int aar_wave_height = 0x7f060007;
    /**
     * The abc_ names form a run of 78 consecutive values, 0x7f060008 through 0x7f060055. They sit
     * together only because they sort together; nothing in this class links them beyond being
     * adjacent.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f060008;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f060009;
    public static final int abc_action_bar_default_height_material = 0x7f06000a;
    public static final int abc_action_bar_default_padding_end_material = 0x7f06000b;
    public static final int abc_action_bar_default_padding_start_material = 0x7f06000c;
    public static final int abc_action_bar_elevation_material = 0x7f06000d;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f06000e;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f06000f;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f060010;
    public static final int abc_action_bar_stacked_max_height = 0x7f060011;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f060012;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f060013;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f060014;
    public static final int abc_action_button_min_height_material = 0x7f060015;
    public static final int abc_action_button_min_width_material = 0x7f060016;
    public static final int abc_action_button_min_width_overflow_material = 0x7f060017;
    public static final int abc_alert_dialog_button_bar_height = 0x7f060018;
    public static final int abc_alert_dialog_button_dimen = 0x7f060019;
    public static final int abc_button_inset_horizontal_material = 0x7f06001a;
    public static final int abc_button_inset_vertical_material = 0x7f06001b;
    public static final int abc_button_padding_horizontal_material = 0x7f06001c;
    public static final int abc_button_padding_vertical_material = 0x7f06001d;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f06001e;
    /**
     * A name may mix in capitals, as prefDialogWidth does here. Capitals (0x41–0x5A) sort before
     * both the underscore and lowercase letters. That matters only when two names share a prefix
     * up to that point, as with actionBarSize and action_bar_size further down.
     */
    public static final int abc_config_prefDialogWidth = 0x7f06001f;
    public static final int abc_control_corner_material = 0x7f060020;
    public static final int abc_control_inset_material = 0x7f060021;
    public static final int abc_control_padding_material = 0x7f060022;
    public static final int abc_dialog_corner_radius_material = 0x7f060023;
    public static final int abc_dialog_fixed_height_major = 0x7f060024;
    public static final int abc_dialog_fixed_height_minor = 0x7f060025;
    public static final int abc_dialog_fixed_width_major = 0x7f060026;
    public static final int abc_dialog_fixed_width_minor = 0x7f060027;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f060028;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f060029;
    public static final int abc_dialog_min_width_major = 0x7f06002a;
    public static final int abc_dialog_min_width_minor = 0x7f06002b;
    public static final int abc_dialog_padding_material = 0x7f06002c;
    public static final int abc_dialog_padding_top_material = 0x7f06002d;
    public static final int abc_dialog_title_divider_material = 0x7f06002e;
    /**
     * The name speaks of alpha, yet the entry is numbered in this dimension table like any other.
     * The int is only an identifier and says nothing about the unit or kind of value it names.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f06002f;
    public static final int abc_disabled_alpha_material_light = 0x7f060030;
    public static final int abc_dropdownitem_icon_width = 0x7f060031;
    public static final int abc_dropdownitem_text_padding_left = 0x7f060032;
    public static final int abc_dropdownitem_text_padding_right = 0x7f060033;
    public static final int abc_edit_text_inset_bottom_material = 0x7f060034;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f060035;
    public static final int abc_edit_text_inset_top_material = 0x7f060036;
    /**
     * To find a field's rank from its value, subtract the base: 0x7f060037 − 0x7f060000 = 0x37 =
     * 55. So abc_floating_window_z is the 56th field counting from _dp_1 as the first.
     */
    public static final int abc_floating_window_z = 0x7f060037;
    public static final int abc_list_item_height_large_material = 0x7f060038;
    public static final int abc_list_item_height_material = 0x7f060039;
    public static final int abc_list_item_height_small_material = 0x7f06003a;
    public static final int abc_list_item_padding_horizontal_material = 0x7f06003b;
    public static final int abc_panel_menu_list_width = 0x7f06003c;
    public static final int abc_progress_bar_height_material = 0x7f06003d;
    public static final int abc_search_view_preferred_height = 0x7f06003e;
    public static final int abc_search_view_preferred_width = 0x7f06003f;
    public static final int abc_seekbar_track_background_height_material = 0x7f060040;
    public static final int abc_seekbar_track_progress_height_material = 0x7f060041;
    public static final int abc_select_dialog_padding_start_material = 0x7f060042;
    public static final int abc_switch_padding = 0x7f060043;
    public static final int abc_text_size_body_1_material = 0x7f060044;
    public static final int abc_text_size_body_2_material = 0x7f060045;
    public static final int abc_text_size_button_material = 0x7f060046;
    public static final int abc_text_size_caption_material = 0x7f060047;
    public static final int abc_text_size_display_1_material = 0x7f060048;
    public static final int abc_text_size_display_2_material = 0x7f060049;
    public static final int abc_text_size_display_3_material = 0x7f06004a;
    public static final int abc_text_size_display_4_material = 0x7f06004b;
    public static final int abc_text_size_headline_material = 0x7f06004c;
    public static final int abc_text_size_large_material = 0x7f06004d;
    public static final int abc_text_size_medium_material = 0x7f06004e;
    public static final int abc_text_size_menu_header_material = 0x7f06004f;
    public static final int abc_text_size_menu_material = 0x7f060050;
    public static final int abc_text_size_small_material = 0x7f060051;
    public static final int abc_text_size_subhead_material = 0x7f060052;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f060053;
    public static final int abc_text_size_title_material = 0x7f060054;
    public static final int abc_text_size_title_material_toolbar = 0x7f060055;
    /**
     * actionBarSize (0x7f060056) comes before action_bar_size (0x7f060057) because 'B' is 0x42 and
     * '_' is 0x5F. The two names use the same words in different styles but are distinct entries
     * with distinct values, so one cannot stand in for the other.
     */
    public static final int actionBarSize = 0x7f060056;
    /**
     * Of the two, only the snake_case spelling sorts after every capital-letter variant with the
     * same start. Code that refers to action_bar_size gets 0x7f060057, never the value of
     * actionBarSize.
     */
    public static final int action_bar_size = 0x7f060057;
    public static final int activity_horizontal_margin = 0x7f060058;
    public static final int activity_vertical_margin = 0x7f060059;
    public static final int agreement_item_height = 0x7f06005a;
    public static final int agreement_item_round = 0x7f06005b;
    public static final int agreement_item_width = 0x7f06005c;
    public static final int album_item_height = 0x7f06005d;
    public static final int alerter_activity_horizontal_margin = 0x7f06005e;
    public static final int alerter_activity_vertical_margin = 0x7f06005f;
    public static final int alerter_alert_icn_size = 0x7f060060;
    public static final int alerter_alert_max_height = 0x7f060061;
    public static final int alerter_alert_min_height = 0x7f060062;
    public static final int alerter_alert_negative_margin_top = 0x7f060063;
    public static final int alerter_alert_padding = 0x7f060064;
    public static final int alerter_padding_default = 0x7f060065;
    public static final int alerter_padding_half = 0x7f060066;
    public static final int alerter_padding_small = 0x7f060067;
    public static final int alerter_text_medium = 0x7f060068;
    public static final int alerter_text_small = 0x7f060069;
    /**
     * appcompat_dialog_background_inset follows the alerter_ run because, after the shared 'a',
     * 'p' sorts after 'l'. Its offset is 0x6a = 106.
     */
    public static final int appcompat_dialog_background_inset = 0x7f06006a;
    public static final int back_iv_size = 0x7f06006b;
    public static final int bottom_tab_font_size = 0x7f06006c;
    public static final int bottom_tab_padding_drawable = 0x7f06006d;
    public static final int bottom_tab_padding_up = 0x7f06006e;
    /**
     * The cardview_ trio takes 0x7f06006f to 0x7f060071. Within it, compat_inset_shadow comes
     * before default_elevation and default_radius because 'c' < 'd', and default_elevation
     * precedes default_radius because 'e' < 'r'.
     */
    public static final int cardview_compat_inset_shadow = 0x7f06006f;
    public static final int cardview_default_elevation = 0x7f060070;
    public static final int cardview_default_radius = 0x7f060071;
    public static final int change_group_promp_text_size = 0x7f060072;
    public static final int chat_nick_margin_left = 0x7f060073;
    public static final int chat_nick_text_size = 0x7f060074;
    public static final int click_pack_up_bottom = 0x7f060075;
    public static final int common_text_size = 0x7f060076;
    /**
     * Everything after its prefix matches abc_button_inset_horizontal_material, yet the values sit
     * 93 apart (0x77 − 0x1a = 0x5d). Same-looking suffixes under different prefixes never share a
     * value, because all 564 values in this class are distinct.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f060077;
    public static final int compat_button_inset_vertical_material = 0x7f060078;
    public static final int compat_button_padding_horizontal_material = 0x7f060079;
    public static final int compat_button_padding_vertical_material = 0x7f06007a;
    public static final int compat_control_corner_material = 0x7f06007b;
    public static final int compat_notification_large_icon_max_height = 0x7f06007c;
    public static final int compat_notification_large_icon_max_width = 0x7f06007d;
    public static final int contacts_item_im_size = 0x7f06007e;
    public static final int current_folder_text_size = 0x7f06007f;
    public static final int current_group_member_sum = 0x7f060080;
    public static final int current_group_text_size = 0x7f060081;
    public static final int current_speaker_text_size = 0x7f060082;
    /**
     * def_height sorts before default_dimension. After the common "def", the underscore (0x5F) is
     * lower than 'a' (0x61), so def_height gets 0x7f060083 and default_dimension the next value,
     * 0x7f060084.
     */
    public static final int def_height = 0x7f060083;
    public static final int default_dimension = 0x7f060084;
    /**
     * The design_ names run for 46 consecutive values, 0x7f060085 through 0x7f0600b2. Within it,
     * design_bottom_navigation_ and design_bottom_sheet_ interleave only by character order after
     * that shared start.
     */
    public static final int design_appbar_elevation = 0x7f060085;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f060086;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f060087;
    public static final int design_bottom_navigation_active_text_size = 0x7f060088;
    public static final int design_bottom_navigation_elevation = 0x7f060089;
    public static final int design_bottom_navigation_height = 0x7f06008a;
    public static final int design_bottom_navigation_icon_size = 0x7f06008b;
    public static final int design_bottom_navigation_item_max_width = 0x7f06008c;
    public static final int design_bottom_navigation_item_min_width = 0x7f06008d;
    public static final int design_bottom_navigation_margin = 0x7f06008e;
    public static final int design_bottom_navigation_shadow_height = 0x7f06008f;
    public static final int design_bottom_navigation_text_size = 0x7f060090;
    public static final int design_bottom_sheet_elevation = 0x7f060091;
    public static final int design_bottom_sheet_modal_elevation = 0x7f060092;
    public static final int design_bottom_sheet_peek_height_min = 0x7f060093;
    public static final int design_fab_border_width = 0x7f060094;
    public static final int design_fab_elevation = 0x7f060095;
    public static final int design_fab_image_size = 0x7f060096;
    public static final int design_fab_size_mini = 0x7f060097;
    public static final int design_fab_size_normal = 0x7f060098;
    public static final int design_fab_translation_z_hovered_focused = 0x7f060099;
    public static final int design_fab_translation_z_pressed = 0x7f06009a;
    public static final int design_navigation_elevation = 0x7f06009b;
    public static final int design_navigation_icon_padding = 0x7f06009c;
    public static final int design_navigation_icon_size = 0x7f06009d;
    public static final int design_navigation_item_horizontal_padding = 0x7f06009e;
    public static final int design_navigation_item_icon_padding = 0x7f06009f;
    public static final int design_navigation_max_width = 0x7f0600a0;
    public static final int design_navigation_padding_bottom = 0x7f0600a1;
    public static final int design_navigation_separator_vertical_padding = 0x7f0600a2;
    public static final int design_snackbar_action_inline_max_width = 0x7f0600a3;
    public static final int design_snackbar_action_text_color_alpha = 0x7f0600a4;
    public static final int design_snackbar_background_corner_radius = 0x7f0600a5;
    public static final int design_snackbar_elevation = 0x7f0600a6;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0600a7;
    public static final int design_snackbar_max_width = 0x7f0600a8;
    public static final int design_snackbar_min_width = 0x7f0600a9;
    public static final int design_snackbar_padding_horizontal = 0x7f0600aa;
    public static final int design_snackbar_padding_vertical = 0x7f0600ab;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0600ac;
    public static final int design_snackbar_text_size = 0x7f0600ad;
    public static final int design_tab_max_width = 0x7f0600ae;
    public static final int design_tab_scrollable_min_width = 0x7f0600af;
    public static final int design_tab_text_size = 0x7f0600b0;
    public static final int design_tab_text_size_2line = 0x7f0600b1;
    public static final int design_textinput_caption_translate_y = 0x7f0600b2;
    /**
     * Carries the same suffix as abc_disabled_alpha_material_dark but the value 0x7f0600b3 rather
     * than 0x7f06002f. Changing which of the two a caller uses changes which resource it names.
     */
    public static final int disabled_alpha_material_dark = 0x7f0600b3;
    public static final int disabled_alpha_material_light = 0x7f0600b4;
    /**
     * The dp_ run covers 76 values, from dp_0 at 0x7f0600b5 (rank 181) to dp_half_one at
     * 0x7f060101 (rank 257). Nothing in this class checks the number in such a name against any
     * size, so dp_10 is a label and the stored int is an identifier, not ten of anything.
     */
    public static final int dp_0 = 0x7f0600b5;
    public static final int dp_1 = 0x7f0600b6;
    /**
     * Names compare character by character, so dp_10, dp_100 and dp_105 all come before dp_11. A
     * name that is a prefix of another sorts first, which places dp_10 (0x7f0600b7) just before
     * dp_100 (0x7f0600b8).
     */
    public static final int dp_10 = 0x7f0600b7;
    /**
     * The value does not grow with the number in the name. dp_100 is 0x7f0600b8, lower than dp_2
     * at 0x7f0600cd, because "dp_10…" beats "dp_2" at the fourth character ('1' < '2').
     */
    public static final int dp_100 = 0x7f0600b8;
    public static final int dp_105 = 0x7f0600b9;
    public static final int dp_11 = 0x7f0600ba;
    public static final int dp_113 = 0x7f0600bb;
    public static final int dp_118 = 0x7f0600bc;
    public static final int dp_12 = 0x7f0600bd;
    public static final int dp_120 = 0x7f0600be;
    public static final int dp_125 = 0x7f0600bf;
    public static final int dp_13 = 0x7f0600c0;
    public static final int dp_130 = 0x7f0600c1;
    public static final int dp_14 = 0x7f0600c2;
    public static final int dp_140 = 0x7f0600c3;
    public static final int dp_15 = 0x7f0600c4;
    public static final int dp_150 = 0x7f0600c5;
    public static final int dp_16 = 0x7f0600c6;
    public static final int dp_160 = 0x7f0600c7;
    public static final int dp_164 = 0x7f0600c8;
    public static final int dp_17 = 0x7f0600c9;
    public static final int dp_18 = 0x7f0600ca;
    public static final int dp_180 = 0x7f0600cb;
    public static final int dp_197 = 0x7f0600cc;
    /**
     * dp_2 appears only after every name that starts with "dp_1", that is dp_1 through dp_197. Its
     * value 0x7f0600cd means rank 205.
     */
    public static final int dp_2 = 0x7f0600cd;
    public static final int dp_20 = 0x7f0600ce;
    public static final int dp_200 = 0x7f0600cf;
    public static final int dp_22 = 0x7f0600d0;
    public static final int dp_220 = 0x7f0600d1;
    public static final int dp_225 = 0x7f0600d2;
    public static final int dp_24 = 0x7f0600d3;
    public static final int dp_240 = 0x7f0600d4;
    public static final int dp_25 = 0x7f0600d5;
    public static final int dp_26 = 0x7f0600d6;
    public static final int dp_260 = 0x7f0600d7;
    public static final int dp_270 = 0x7f0600d8;
    public static final int dp_28 = 0x7f0600d9;
    public static final int dp_280 = 0x7f0600da;
    public static final int dp_29 = 0x7f0600db;
    /**
     * dp_3 (0x7f0600dc) likewise waits for dp_29 to end the "dp_2" names. dp_30 through dp_38,
     * including dp_300, dp_340 and dp_350, then follow it.
     */
    public static final int dp_3 = 0x7f0600dc;
    public static final int dp_30 = 0x7f0600dd;
    public static final int dp_300 = 0x7f0600de;
    public static final int dp_31 = 0x7f0600df;
    public static final int dp_32 = 0x7f0600e0;
    public static final int dp_33 = 0x7f0600e1;
    public static final int dp_34 = 0x7f0600e2;
    public static final int dp_340 = 0x7f0600e3;
    public static final int dp_35 = 0x7f0600e4;
    public static final int dp_350 = 0x7f0600e5;
    public static final int dp_36 = 0x7f0600e6;
    public static final int dp_360 = 0x7f0600e7;
    public static final int dp_37 = 0x7f0600e8;
    public static final int dp_38 = 0x7f0600e9;
    /**
     * dp_4 lands at 0x7f0600ea, after dp_38, because '4' > '3' in the fourth character. The same
     * rule gives dp_40, dp_44 and dp_48 the values that follow it.
     */
    public static final int dp_4 = 0x7f0600ea;
    public static final int dp_40 = 0x7f0600eb;
    public static final int dp_44 = 0x7f0600ec;
    public static final int dp_45 = 0x7f0600ed;
    public static final int dp_46 = 0x7f0600ee;
    public static final int dp_48 = 0x7f0600ef;
    public static final int dp_5 = 0x7f0600f0;
    public static final int dp_50 = 0x7f0600f1;
    public static final int dp_52 = 0x7f0600f2;
    public static final int dp_55 = 0x7f0600f3;
    public static final int dp_58 = 0x7f0600f4;
    public static final int dp_6 = 0x7f0600f5;
    public static final int dp_60 = 0x7f0600f6;
    public static final int dp_65 = 0x7f0600f7;
    public static final int dp_66 = 0x7f0600f8;
    public static final int dp_7 = 0x7f0600f9;
    public static final int dp_70 = 0x7f0600fa;
    public static final int dp_72 = 0x7f0600fb;
    public static final int dp_76 = 0x7f0600fc;
    public static final int dp_78 = 0x7f0600fd;
    /**
     * dp_8 (0x7f0600fe) sorts after dp_78 and before dp_80. In the same way, dp_90 (0x7f060100) is
     * the last numbered dp_ name.
     */
    public static final int dp_8 = 0x7f0600fe;
    public static final int dp_80 = 0x7f0600ff;
    public static final int dp_90 = 0x7f060100;
    /**
     * Letters sort after digits ('h' is 0x68, '9' is 0x39), so dp_half_one closes the dp_ run at
     * 0x7f060101 even though its name carries no number.
     */
    public static final int dp_half_one = 0x7f060101;
    /**
     * emoji_size opens the e-names at 0x7f060102. It follows dp_half_one directly because 'e' >
     * 'd', and no name here starts with anything between them.
     */
    public static final int emoji_size = 0x7f060102;
    public static final int fab_margin = 0x7f060103;
    /**
     * The three fastscroll_ names are ordered default_thickness, margin, minimum_range. 'd' < 'm'
     * settles the first, and "mar" < "min" settles the other two.
     */
    public static final int fastscroll_default_thickness = 0x7f060104;
    public static final int fastscroll_margin = 0x7f060105;
    public static final int fastscroll_minimum_range = 0x7f060106;
    public static final int file_item_im_size = 0x7f060107;
    public static final int height_top_bar = 0x7f060108;
    /**
     * The colored, dark and light variants take 0x7f060109, 0x7f06010a and 0x7f06010b in that
     * order, because 'c' < 'd' < 'l'. Each variant is its own entry.
     */
    public static final int highlight_alpha_material_colored = 0x7f060109;
    public static final int highlight_alpha_material_dark = 0x7f06010a;
    public static final int highlight_alpha_material_light = 0x7f06010b;
    public static final int hint_alpha_material_dark = 0x7f06010c;
    public static final int hint_alpha_material_light = 0x7f06010d;
    public static final int hint_pressed_alpha_material_dark = 0x7f06010e;
    public static final int hint_pressed_alpha_material_light = 0x7f06010f;
    public static final int i_am_speaking_text_size = 0x7f060110;
    public static final int individual_call_request_hangup_top = 0x7f060111;
    public static final int initiate_coordination_button_width = 0x7f060112;
    public static final int initiate_coordination_close_size = 0x7f060113;
    public static final int initiate_coordination_et_max_height = 0x7f060114;
    public static final int initiate_coordination_et_min_height = 0x7f060115;
    public static final int initiate_coordination_file_im_size = 0x7f060116;
    public static final int initiate_coordination_file_size = 0x7f060117;
    public static final int initiate_coordination_head_size = 0x7f060118;
    public static final int initiate_coordination_icon_size = 0x7f060119;
    public static final int initiate_coordination_item_height = 0x7f06011a;
    public static final int initiate_coordination_margin = 0x7f06011b;
    /**
     * item_height and item_round precede item_touch_helper_*, because after "item_" the letters
     * compare as 'h' < 'r' < 't'. login_item_height and similar names are unrelated entries
     * elsewhere in the table.
     */
    public static final int item_height = 0x7f06011c;
    public static final int item_round = 0x7f06011d;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06011e;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06011f;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f060120;
    public static final int layout_margin = 0x7f060121;
    public static final int live_request_answer_bottom = 0x7f060122;
    public static final int live_request_hangup_bottom = 0x7f060123;
    public static final int login_button_above_margin = 0x7f060124;
    public static final int login_ic_size = 0x7f060125;
    public static final int login_image_bottom_margin = 0x7f060126;
    public static final int login_image_size = 0x7f060127;
    /**
     * login_item_height (0x7f060128) is not the same entry as item_height (0x7f06011c). Names with
     * a longer prefix land wherever that prefix sorts, here among the l-names.
     */
    public static final int login_item_height = 0x7f060128;
    public static final int login_item_margin = 0x7f060129;
    public static final int login_item_padding = 0x7f06012a;
    public static final int login_item_round = 0x7f06012b;
    public static final int login_setting_bottom_margin = 0x7f06012c;
    public static final int login_setting_right_margin = 0x7f06012d;
    public static final int login_setting_size = 0x7f06012e;
    public static final int margin_chat_activity = 0x7f06012f;
    public static final int material_emphasis_disabled = 0x7f060130;
    public static final int material_emphasis_high_type = 0x7f060131;
    public static final int material_emphasis_medium = 0x7f060132;
    /**
     * material_text_view_test_line_height is a prefix of the _override name, so it sorts first and
     * takes 0x7f060133. The override entry takes 0x7f060134.
     */
    public static final int material_text_view_test_line_height = 0x7f060133;
    public static final int material_text_view_test_line_height_override = 0x7f060134;
    public static final int media_grid_size = 0x7f060135;
    public static final int media_grid_spacing = 0x7f060136;
    public static final int meeting_imag_size = 0x7f060137;
    public static final int member_id_text_size = 0x7f060138;
    public static final int member_name_text_size = 0x7f060139;
    public static final int message_item_im_size = 0x7f06013a;
    public static final int message_item_read_size = 0x7f06013b;
    public static final int mine_head_size = 0x7f06013c;
    public static final int mine_item_arrow_size = 0x7f06013d;
    public static final int mine_item_im_size = 0x7f06013e;
    public static final int mine_login_out_size = 0x7f06013f;
    public static final int mine_margin = 0x7f060140;
    /**
     * The mtrl_ run is the longest group in the table: 163 consecutive values, 0x7f060141 through
     * 0x7f0601e3. Its subgroups (alert_dialog, badge, bottomappbar, btn, calendar and so on)
     * follow one another in character order.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f060141;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f060142;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f060143;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f060144;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f060145;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f060146;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f060147;
    public static final int mtrl_badge_radius = 0x7f060148;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f060149;
    public static final int mtrl_badge_text_size = 0x7f06014a;
    public static final int mtrl_badge_with_text_radius = 0x7f06014b;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f06014c;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f06014d;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f06014e;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f06014f;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f060150;
    public static final int mtrl_bottomappbar_height = 0x7f060151;
    /**
     * mtrl_btn_corner_radius starts the btn subgroup at 0x7f060152. The subgroup ends with
     * mtrl_btn_z at 0x7f060167, because the single letter 'z' sorts after every other name that
     * starts with "mtrl_btn_".
     */
    public static final int mtrl_btn_corner_radius = 0x7f060152;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f060153;
    public static final int mtrl_btn_disabled_elevation = 0x7f060154;
    public static final int mtrl_btn_disabled_z = 0x7f060155;
    public static final int mtrl_btn_elevation = 0x7f060156;
    public static final int mtrl_btn_focused_z = 0x7f060157;
    public static final int mtrl_btn_hovered_z = 0x7f060158;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f060159;
    public static final int mtrl_btn_icon_padding = 0x7f06015a;
    public static final int mtrl_btn_inset = 0x7f06015b;
    public static final int mtrl_btn_letter_spacing = 0x7f06015c;
    public static final int mtrl_btn_padding_bottom = 0x7f06015d;
    public static final int mtrl_btn_padding_left = 0x7f06015e;
    public static final int mtrl_btn_padding_right = 0x7f06015f;
    public static final int mtrl_btn_padding_top = 0x7f060160;
    public static final int mtrl_btn_pressed_z = 0x7f060161;
    public static final int mtrl_btn_stroke_size = 0x7f060162;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f060163;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f060164;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f060165;
    public static final int mtrl_btn_text_size = 0x7f060166;
    public static final int mtrl_btn_z = 0x7f060167;
    /**
     * The calendar subgroup alone spans 0x7f060168 to 0x7f060190, which is 41 values. Entries such
     * as header_height and header_height_fullscreen sit side by side because the shorter name is a
     * prefix of the longer.
     */
    public static final int mtrl_calendar_action_height = 0x7f060168;
    public static final int mtrl_calendar_action_padding = 0x7f060169;
    public static final int mtrl_calendar_bottom_padding = 0x7f06016a;
    public static final int mtrl_calendar_content_padding = 0x7f06016b;
    public static final int mtrl_calendar_day_corner = 0x7f06016c;
    public static final int mtrl_calendar_day_height = 0x7f06016d;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f06016e;
    public static final int mtrl_calendar_day_today_stroke = 0x7f06016f;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f060170;
    public static final int mtrl_calendar_day_width = 0x7f060171;
    public static final int mtrl_calendar_days_of_week_height = 0x7f060172;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f060173;
    public static final int mtrl_calendar_header_content_padding = 0x7f060174;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f060175;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f060176;
    public static final int mtrl_calendar_header_height = 0x7f060177;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f060178;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f060179;
    public static final int mtrl_calendar_header_text_padding = 0x7f06017a;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f06017b;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f06017c;
    public static final int mtrl_calendar_landscape_header_width = 0x7f06017d;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f06017e;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f06017f;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f060180;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f060181;
    public static final int mtrl_calendar_navigation_height = 0x7f060182;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f060183;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f060184;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f060185;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f060186;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f060187;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f060188;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f060189;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f06018a;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f06018b;
    public static final int mtrl_calendar_year_corner = 0x7f06018c;
    public static final int mtrl_calendar_year_height = 0x7f06018d;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f06018e;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f06018f;
    public static final int mtrl_calendar_year_width = 0x7f060190;
    public static final int mtrl_card_checked_icon_margin = 0x7f060191;
    public static final int mtrl_card_checked_icon_size = 0x7f060192;
    public static final int mtrl_card_corner_radius = 0x7f060193;
    public static final int mtrl_card_dragged_z = 0x7f060194;
    public static final int mtrl_card_elevation = 0x7f060195;
    public static final int mtrl_card_spacing = 0x7f060196;
    public static final int mtrl_chip_pressed_translation_z = 0x7f060197;
    public static final int mtrl_chip_text_size = 0x7f060198;
    public static final int mtrl_edittext_rectangle_top_offset = 0x7f060199;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f06019a;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f06019b;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f06019c;
    /**
     * The extended_fab subgroup takes 0x7f06019d through 0x7f0601ad, 17 values, and sorts before
     * the plain fab_ entries. The reason is that 'e' < 'm' at the position after "mtrl_".
     */
    public static final int mtrl_extended_fab_bottom_padding = 0x7f06019d;
    public static final int mtrl_extended_fab_corner_radius = 0x7f06019e;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f06019f;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f0601a0;
    public static final int mtrl_extended_fab_elevation = 0x7f0601a1;
    public static final int mtrl_extended_fab_end_padding = 0x7f0601a2;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f0601a3;
    public static final int mtrl_extended_fab_icon_size = 0x7f0601a4;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f0601a5;
    public static final int mtrl_extended_fab_min_height = 0x7f0601a6;
    public static final int mtrl_extended_fab_min_width = 0x7f0601a7;
    public static final int mtrl_extended_fab_start_padding = 0x7f0601a8;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f0601a9;
    public static final int mtrl_extended_fab_top_padding = 0x7f0601aa;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f0601ab;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f0601ac;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f0601ad;
    public static final int mtrl_fab_elevation = 0x7f0601ae;
    public static final int mtrl_fab_min_touch_target = 0x7f0601af;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0601b0;
    public static final int mtrl_fab_translation_z_pressed = 0x7f0601b1;
    /**
     * The high_ and low_ ripple entries each list default, focused, hovered, pressed in that
     * order, following 'd' < 'f' < 'h' < 'p'. mtrl_large_touch_target falls between the two sets
     * because "la" sorts between "hi" and "lo".
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f0601b2;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f0601b3;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f0601b4;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f0601b5;
    public static final int mtrl_large_touch_target = 0x7f0601b6;
    public static final int mtrl_low_ripple_default_alpha = 0x7f0601b7;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f0601b8;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f0601b9;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f0601ba;
    public static final int mtrl_min_touch_target_size = 0x7f0601bb;
    public static final int mtrl_navigation_elevation = 0x7f0601bc;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0601bd;
    public static final int mtrl_navigation_item_icon_padding = 0x7f0601be;
    public static final int mtrl_navigation_item_icon_size = 0x7f0601bf;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f0601c0;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f0601c1;
    public static final int mtrl_shape_corner_size_large_component = 0x7f0601c2;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f0601c3;
    public static final int mtrl_shape_corner_size_small_component = 0x7f0601c4;
    public static final int mtrl_slider_halo_radius = 0x7f0601c5;
    public static final int mtrl_slider_label_padding = 0x7f0601c6;
    public static final int mtrl_slider_label_radius = 0x7f0601c7;
    public static final int mtrl_slider_label_square_side = 0x7f0601c8;
    public static final int mtrl_slider_thumb_elevation = 0x7f0601c9;
    public static final int mtrl_slider_thumb_radius = 0x7f0601ca;
    public static final int mtrl_slider_track_height = 0x7f0601cb;
    public static final int mtrl_slider_track_side_padding = 0x7f0601cc;
    public static final int mtrl_slider_track_top = 0x7f0601cd;
    public static final int mtrl_slider_widget_height = 0x7f0601ce;
    /**
     * Another name that speaks of alpha, numbered here like any dimension. Its value 0x7f0601cf is
     * an identifier only, and nothing in this class says how the named value is read.
     */
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0601cf;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f0601d0;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f0601d1;
    public static final int mtrl_snackbar_margin = 0x7f0601d2;
    public static final int mtrl_switch_thumb_elevation = 0x7f0601d3;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0601d4;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0601d5;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0601d6;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0601d7;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0601d8;
    public static final int mtrl_textinput_counter_margin_start = 0x7f0601d9;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f0601da;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0601db;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f0601dc;
    public static final int mtrl_toolbar_default_height = 0x7f0601dd;
    /**
     * The tooltip entries use capitals inside their last word (arrowSize, cornerSize, minHeight,
     * minWidth). Those capitals never decide their order, because the names already differ at an
     * earlier lowercase letter.
     */
    public static final int mtrl_tooltip_arrowSize = 0x7f0601de;
    public static final int mtrl_tooltip_cornerSize = 0x7f0601df;
    public static final int mtrl_tooltip_minHeight = 0x7f0601e0;
    public static final int mtrl_tooltip_minWidth = 0x7f0601e1;
    public static final int mtrl_tooltip_padding = 0x7f0601e2;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f0601e3;
    /**
     * The notification_ run holds 15 values, 0x7f0601e4 through 0x7f0601f2. It ends with
     * notification_top_pad and then notification_top_pad_large_text, the shorter name first
     * because it is a prefix of the longer one.
     */
    public static final int notification_action_icon_size = 0x7f0601e4;
    public static final int notification_action_text_size = 0x7f0601e5;
    public static final int notification_big_circle_margin = 0x7f0601e6;
    public static final int notification_content_margin_start = 0x7f0601e7;
    public static final int notification_large_icon_height = 0x7f0601e8;
    public static final int notification_large_icon_width = 0x7f0601e9;
    public static final int notification_main_column_padding_top = 0x7f0601ea;
    public static final int notification_media_narrow_margin = 0x7f0601eb;
    public static final int notification_right_icon_size = 0x7f0601ec;
    public static final int notification_right_side_padding_top = 0x7f0601ed;
    public static final int notification_small_icon_background_padding = 0x7f0601ee;
    public static final int notification_small_icon_size_as_large = 0x7f0601ef;
    public static final int notification_subtext_size = 0x7f0601f0;
    public static final int notification_top_pad = 0x7f0601f1;
    public static final int notification_top_pad_large_text = 0x7f0601f2;
    public static final int operate_menu_text_size = 0x7f0601f3;
    public static final int pre_speaking_text_size = 0x7f0601f4;
    /**
     * ptt_height_width, at 0x7f0601f5, is kept exactly as named. Any code that refers to it must
     * use this spelling for the reference to compile.
     */
    public static final int ptt_height_width = 0x7f0601f5;
    public static final int reference_line_height = 0x7f0601f6;
    public static final int search_height = 0x7f0601f7;
    public static final int search_item_im_size = 0x7f0601f8;
    public static final int search_item_round = 0x7f0601f9;
    public static final int server_setting_image_size = 0x7f0601fa;
    public static final int setting_item_text_size = 0x7f0601fb;
    /**
     * sider_bar_textsize is taken as it stands. It sorts after setting_item_text_size because "si"
     * > "se".
     */
    public static final int sider_bar_textsize = 0x7f0601fc;
    public static final int silence_view_margin_top = 0x7f0601fd;
    public static final int size_avatar = 0x7f0601fe;
    /**
     * The sp_ run holds 19 values, from sp_10 at 0x7f0601ff to sp_9 at 0x7f060211. As with dp_,
     * the number in each name plays no part in its value beyond setting its sort position.
     */
    public static final int sp_10 = 0x7f0601ff;
    public static final int sp_11 = 0x7f060200;
    public static final int sp_12 = 0x7f060201;
    public static final int sp_13 = 0x7f060202;
    public static final int sp_14 = 0x7f060203;
    public static final int sp_15 = 0x7f060204;
    public static final int sp_16 = 0x7f060205;
    public static final int sp_17 = 0x7f060206;
    public static final int sp_18 = 0x7f060207;
    /**
     * sp_20 (0x7f060208) follows sp_18, since no sp_19 exists here. The values stay dense anyway:
     * a missing name leaves no gap, because values count fields, not numbers in names.
     */
    public static final int sp_20 = 0x7f060208;
    public static final int sp_21 = 0x7f060209;
    public static final int sp_22 = 0x7f06020a;
    public static final int sp_24 = 0x7f06020b;
    public static final int sp_25 = 0x7f06020c;
    public static final int sp_28 = 0x7f06020d;
    public static final int sp_30 = 0x7f06020e;
    public static final int sp_40 = 0x7f06020f;
    /**
     * sp_8 and sp_9 come last in the run (0x7f060210 and 0x7f060211), because '8' and '9' sort
     * after '1' through '4' in the fourth character. The lowest-numbered names therefore hold the
     * highest values of the run.
     */
    public static final int sp_8 = 0x7f060210;
    public static final int sp_9 = 0x7f060211;
    public static final int stroke_line_height = 0x7f060212;
    public static final int tab_height = 0x7f060213;
    public static final int tab_item_image_size = 0x7f060214;
    /**
     * This name begins with test_, so it sorts among the t-names, away from the mtrl_ run. A
     * search by the mtrl_ prefix alone will not find its value, 0x7f060215.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f060215;
    public static final int title_im_size = 0x7f060216;
    public static final int title_size = 0x7f060217;
    public static final int title_sub_size = 0x7f060218;
    /**
     * toolBarHeight comes before toolbar_padding_top because 'B' (0x42) is lower than 'b' (0x62).
     * The two names share words but are separate entries, 0x7f060219 and 0x7f06021a.
     */
    public static final int toolBarHeight = 0x7f060219;
    public static final int toolbar_padding_top = 0x7f06021a;
    public static final int tooltip_corner_radius = 0x7f06021b;
    public static final int tooltip_horizontal_padding = 0x7f06021c;
    public static final int tooltip_margin = 0x7f06021d;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f06021e;
    public static final int tooltip_precise_anchor_threshold = 0x7f06021f;
    public static final int tooltip_vertical_padding = 0x7f060220;
    public static final int tooltip_y_offset_non_touch = 0x7f060221;
    public static final int tooltip_y_offset_touch = 0x7f060222;
    /**
     * The tv_ names run from tv_linkman_delete_height to tv_live_request_name_textsize. Within
     * them, "linkman" sorts before "live" because 'n' < 'v' after the shared "li".
     */
    public static final int tv_linkman_delete_height = 0x7f060223;
    public static final int tv_linkman_delete_textsize = 0x7f060224;
    public static final int tv_live_name_textsize = 0x7f060225;
    public static final int tv_live_request_id_marginleft = 0x7f060226;
    public static final int tv_live_request_id_textsize = 0x7f060227;
    public static final int tv_live_request_name_textsize = 0x7f060228;
    public static final int user_info_button_im_size = 0x7f060229;
    public static final int user_info_im_size = 0x7f06022a;
    /**
     * Differs from user_info_im_size only by a trailing underscore and takes the next value,
     * 0x7f06022b instead of 0x7f06022a. Calling code must carry the underscore exactly to reach
     * this entry.
     */
    public static final int user_info_im_size_ = 0x7f06022b;
    public static final int user_info_item_height = 0x7f06022c;
    public static final int user_info_sex_im_size = 0x7f06022d;
    /**
     * video_popWindow_with is spelled exactly as it stands. A reference written with any other
     * spelling names a field absent from this class and will not compile.
     */
    public static final int video_popWindow_with = 0x7f06022e;
    public static final int work_item_arrow_size = 0x7f06022f;
    /**
     * Each _2 name directly follows its base name: work_item_arrow_size is 0x7f06022f and
     * work_item_arrow_size_2 is 0x7f060230. A name sorts before any longer name it is a prefix of.
     */
    public static final int work_item_arrow_size_2 = 0x7f060230;
    public static final int work_item_button_size = 0x7f060231;
    public static final int work_item_im_size = 0x7f060232;
    /**
     * Holds the highest value, 0x7f060233, rank 563 counting _dp_1 as 0. Values here run without
     * gaps from 0x7f060000, so a further entry cannot fit inside this range without taking a value
     * already in use.
     */
    public static final int work_item_im_size_2 = 0x7f060233;
}
