/*
 * Maps each drawable name to a fixed int resource identifier in the Android package-type-entry
 * layout, where every value here shares the 0x7f package byte and the 0x07 type byte and only the
 * low 16-bit entry index varies. The fields are compile-time constants, so javac copies their
 * values into each class that reads them, and a class compiled against one set of numbers keeps
 * those numbers until it is recompiled. Entries are listed in lexicographic order of their names,
 * and their values rise by exactly one per field from 0x7f070006 to 0x7f0701a8, so no two names
 * share a value. There is no state and no call order: the class is only read through its static
 * fields.
 */
package com.valneria.igo;

/**
 * Declared final with a private constructor, so it can neither be subclassed nor instantiated, and
 * every use goes through the static fields as plain int values.
 */
public final class R$drawable {

    /**
     * Lowest value in the table; reading it as package 0x7f, type 0x07, entry 0x0006 gives entry
     * index 6, and each following field adds exactly one to that index.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    /**
     * Because each field is a static final int set from a constant expression, it is a constant
     * variable and can appear as a case label in a switch; since all values are distinct, any set
     * of these fields can share one switch without a duplicate-label error.
     */
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    /**
     * The numeric suffixes 000 and 015 are zero-padded to the same width, so lexicographic order
     * and numeric order agree for this pair: 0x7f07000b sorts before 0x7f07000c.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    /**
     * The same holds for the five-digit suffixes here: 00001 gets 0x7f070013 and 00012 gets
     * 0x7f070014, one apart, in both string and numeric order.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    /**
     * Long names like this one take no more room than short ones: each identifier still maps to
     * one int, here entry index 0x0036, which is 54.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    public static final int abc_text_cursor_material = 0x7f07004f;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    /**
     * The step from this value to the next is still exactly one, 0x7f07005b to 0x7f07005c, even
     * though the name prefix changes from abc_ to anim_; prefixes do not start new number ranges.
     */
    public static final int abc_vector_test = 0x7f07005b;
    public static final int anim_cfy = 0x7f07005c;
    public static final int anim_home = 0x7f07005d;
    public static final int anim_pick = 0x7f07005e;
    public static final int anim_picking = 0x7f07005f;
    public static final int anim_sounding = 0x7f070060;
    public static final int anim_user = 0x7f070061;
    public static final int avd_hide_password = 0x7f070062;
    public static final int avd_show_password = 0x7f070063;
    /**
     * Code must use this identifier exactly as spelled, since the Java compiler resolves fields
     * only by exact name; its value is 0x7f070064, entry index 100.
     */
    public static final int backgound_toast = 0x7f070064;
    public static final int background_toast_white = 0x7f070065;
    public static final int black_bottom_triangular = 0x7f070066;
    public static final int black_top_triangular = 0x7f070067;
    public static final int brvah_sample_footer_loading = 0x7f070068;
    public static final int brvah_sample_footer_loading_progress = 0x7f070069;
    /**
     * Entries from 0x7f07006a to 0x7f070071 alternate between resting states and transition names
     * only because of alphabetical sorting; nothing in the numbers groups them.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07006a;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07006b;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07006c;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07006d;
    public static final int btn_radio_off_mtrl = 0x7f07006e;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07006f;
    public static final int btn_radio_on_mtrl = 0x7f070070;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070071;
    public static final int cart_cb_selector = 0x7f070072;
    public static final int cart_check = 0x7f070073;
    public static final int cart_uncheck = 0x7f070074;
    /**
     * Every value has 0x7f in its top byte, which keeps the sign bit clear, so each constant is a
     * positive int; none equals 0 or -1, and either can therefore be told apart from every entry.
     */
    public static final int default_avatar = 0x7f070075;
    public static final int default_img_banner = 0x7f070076;
    public static final int default_img_module_corner = 0x7f070077;
    public static final int default_img_rect = 0x7f070078;
    public static final int default_img_rect_large = 0x7f070079;
    public static final int design_bottom_navigation_item_background = 0x7f07007a;
    public static final int design_fab_background = 0x7f07007b;
    public static final int design_ic_visibility = 0x7f07007c;
    public static final int design_ic_visibility_off = 0x7f07007d;
    public static final int design_password_eye = 0x7f07007e;
    public static final int design_snackbar_background = 0x7f07007f;
    public static final int divider_format = 0x7f070080;
    /**
     * Nine names with the empty_ prefix sit in one run from 0x7f070081 to 0x7f070089, consecutive
     * because their names sort together, not because of any grouping in the numbers.
     */
    public static final int empty_address = 0x7f070081;
    public static final int empty_cart = 0x7f070082;
    public static final int empty_coupon = 0x7f070083;
    public static final int empty_goods = 0x7f070084;
    public static final int empty_msg = 0x7f070085;
    public static final int empty_net = 0x7f070086;
    public static final int empty_order = 0x7f070087;
    public static final int empty_shop = 0x7f070088;
    public static final int empty_wallet = 0x7f070089;
    /**
     * Mixed case still follows plain character order: enableBalance sorts after empty_wallet
     * because 'n' follows 'm' at the second character, giving 0x7f07008a right after 0x7f070089.
     */
    public static final int enableBalance = 0x7f07008a;
    public static final int gif_new = 0x7f07008b;
    public static final int gradient_back = 0x7f07008c;
    public static final int gradient_oval = 0x7f07008d;
    public static final int gradient_pick_top = 0x7f07008e;
    public static final int gradient_share = 0x7f07008f;
    public static final int gradient_solid = 0x7f070090;
    public static final int gradient_solid_3dp = 0x7f070091;
    public static final int gradient_stroke_3dp = 0x7f070092;
    public static final int grey_bottom_triangular = 0x7f070093;
    public static final int grey_selector = 0x7f070094;
    public static final int grey_top_triangular = 0x7f070095;
    public static final int ic_add_cfy = 0x7f070096;
    public static final int ic_address = 0x7f070097;
    public static final int ic_arrow_down = 0x7f070098;
    public static final int ic_arrow_up = 0x7f070099;
    public static final int ic_ask = 0x7f07009a;
    public static final int ic_back = 0x7f07009b;
    public static final int ic_back_grey = 0x7f07009c;
    public static final int ic_back_white = 0x7f07009d;
    public static final int ic_calendar_black_24dp = 0x7f07009e;
    public static final int ic_cart = 0x7f07009f;
    public static final int ic_cart_add = 0x7f0700a0;
    public static final int ic_cart_float = 0x7f0700a1;
    public static final int ic_cart_unenable = 0x7f0700a2;
    /**
     * Lexicographic sorting puts ic_cfy_10, ic_cfy_11 and ic_cfy_12 between ic_cfy_1 and ic_cfy_2,
     * so ic_cfy_1 + 1 is 0x7f0700a4, which is ic_cfy_10, not ic_cfy_2 at 0x7f0700a7; look each
     * number up by its name instead of adding an offset to the first one.
     */
    public static final int ic_cfy_1 = 0x7f0700a3;
    public static final int ic_cfy_10 = 0x7f0700a4;
    public static final int ic_cfy_11 = 0x7f0700a5;
    public static final int ic_cfy_12 = 0x7f0700a6;
    public static final int ic_cfy_2 = 0x7f0700a7;
    public static final int ic_cfy_3 = 0x7f0700a8;
    public static final int ic_cfy_4 = 0x7f0700a9;
    public static final int ic_cfy_5 = 0x7f0700aa;
    public static final int ic_cfy_6 = 0x7f0700ab;
    public static final int ic_cfy_7 = 0x7f0700ac;
    public static final int ic_cfy_8 = 0x7f0700ad;
    public static final int ic_cfy_9 = 0x7f0700ae;
    public static final int ic_clear = 0x7f0700af;
    public static final int ic_clear_black_24dp = 0x7f0700b0;
    public static final int ic_close = 0x7f0700b1;
    public static final int ic_count = 0x7f0700b2;
    public static final int ic_custom_service = 0x7f0700b3;
    public static final int ic_del = 0x7f0700b4;
    public static final int ic_del_address = 0x7f0700b5;
    public static final int ic_delete = 0x7f0700b6;
    public static final int ic_delivery = 0x7f0700b7;
    public static final int ic_dismiss = 0x7f0700b8;
    public static final int ic_edit = 0x7f0700b9;
    public static final int ic_edit_black_24dp = 0x7f0700ba;
    public static final int ic_feedback = 0x7f0700bb;
    public static final int ic_has_got = 0x7f0700bc;
    public static final int ic_headline = 0x7f0700bd;
    public static final int ic_help = 0x7f0700be;
    public static final int ic_help_coupon = 0x7f0700bf;
    public static final int ic_help_order = 0x7f0700c0;
    public static final int ic_help_other = 0x7f0700c1;
    public static final int ic_help_pay = 0x7f0700c2;
    /**
     * Same ordering trap as the earlier numbered run: ic_home_1 is 0x7f0700c3, ic_home_10 is
     * 0x7f0700c4 and ic_home_2 is 0x7f0700c6, so the suffix number does not predict the offset
     * from ic_home_1.
     */
    public static final int ic_home_1 = 0x7f0700c3;
    public static final int ic_home_10 = 0x7f0700c4;
    public static final int ic_home_11 = 0x7f0700c5;
    public static final int ic_home_2 = 0x7f0700c6;
    public static final int ic_home_3 = 0x7f0700c7;
    public static final int ic_home_4 = 0x7f0700c8;
    public static final int ic_home_5 = 0x7f0700c9;
    public static final int ic_home_6 = 0x7f0700ca;
    public static final int ic_home_7 = 0x7f0700cb;
    public static final int ic_home_8 = 0x7f0700cc;
    public static final int ic_home_9 = 0x7f0700cd;
    /**
     * ic_horn and ic_horn_ are separate fields with separate values, 0x7f0700ce and 0x7f0700cf;
     * the shorter name sorts first because a string that is a prefix of another orders before it.
     */
    public static final int ic_horn = 0x7f0700ce;
    public static final int ic_horn_ = 0x7f0700cf;
    public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0700d0;
    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0700d1;
    public static final int ic_label = 0x7f0700d2;
    public static final int ic_location = 0x7f0700d3;
    public static final int ic_logo = 0x7f0700d4;
    public static final int ic_love = 0x7f0700d5;
    public static final int ic_menu_arrow_down_black_24dp = 0x7f0700d6;
    public static final int ic_menu_arrow_up_black_24dp = 0x7f0700d7;
    public static final int ic_message = 0x7f0700d8;
    public static final int ic_more_horiz_white = 0x7f0700d9;
    public static final int ic_mtrl_checked_circle = 0x7f0700da;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700db;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700dc;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700dd;
    public static final int ic_nav = 0x7f0700de;
    public static final int ic_new = 0x7f0700df;
    public static final int ic_order = 0x7f0700e0;
    public static final int ic_pay_alipay = 0x7f0700e1;
    public static final int ic_pay_balance = 0x7f0700e2;
    public static final int ic_pay_wechat = 0x7f0700e3;
    public static final int ic_phone = 0x7f0700e4;
    public static final int ic_pic_add = 0x7f0700e5;
    public static final int ic_pick_error = 0x7f0700e6;
    /**
     * With only single-digit suffixes, string order and numeric order coincide here, so
     * ic_pickup_n equals ic_pickup_1 + (n - 1) for n from 1 to 9, for example 0x7f0700e7 + 8 =
     * 0x7f0700ef for ic_pickup_9; the match comes from the sort, and a tenth entry would break it.
     */
    public static final int ic_pickup_1 = 0x7f0700e7;
    public static final int ic_pickup_2 = 0x7f0700e8;
    public static final int ic_pickup_3 = 0x7f0700e9;
    public static final int ic_pickup_4 = 0x7f0700ea;
    public static final int ic_pickup_5 = 0x7f0700eb;
    public static final int ic_pickup_6 = 0x7f0700ec;
    public static final int ic_pickup_7 = 0x7f0700ed;
    public static final int ic_pickup_8 = 0x7f0700ee;
    public static final int ic_pickup_9 = 0x7f0700ef;
    public static final int ic_recognize = 0x7f0700f0;
    public static final int ic_reduce_cfy = 0x7f0700f1;
    public static final int ic_refresh = 0x7f0700f2;
    public static final int ic_right = 0x7f0700f3;
    public static final int ic_right_white = 0x7f0700f4;
    public static final int ic_search = 0x7f0700f5;
    public static final int ic_search_ = 0x7f0700f6;
    public static final int ic_self = 0x7f0700f7;
    public static final int ic_setting = 0x7f0700f8;
    public static final int ic_shop = 0x7f0700f9;
    public static final int ic_shop_other = 0x7f0700fa;
    /**
     * ic_user_13 takes 0x7f0700ff and the next name, ic_user_2, takes 0x7f070100; the carry past
     * 0xff stays inside the 16-bit entry index, so the type byte remains 0x07.
     */
    public static final int ic_user_1 = 0x7f0700fb;
    public static final int ic_user_10 = 0x7f0700fc;
    public static final int ic_user_11 = 0x7f0700fd;
    public static final int ic_user_12 = 0x7f0700fe;
    public static final int ic_user_13 = 0x7f0700ff;
    public static final int ic_user_2 = 0x7f070100;
    public static final int ic_user_3 = 0x7f070101;
    public static final int ic_user_4 = 0x7f070102;
    public static final int ic_user_5 = 0x7f070103;
    public static final int ic_user_6 = 0x7f070104;
    public static final int ic_user_7 = 0x7f070105;
    public static final int ic_user_8 = 0x7f070106;
    public static final int ic_user_9 = 0x7f070107;
    /**
     * The suffixed names ic_user_1 to ic_user_9 end before this entry; ic_user_address follows
     * ic_user_9 because 'a' sorts after the digit '9'.
     */
    public static final int ic_user_address = 0x7f070108;
    public static final int ic_vip_flag = 0x7f070109;
    public static final int ic_vip_no = 0x7f07010a;
    public static final int ic_vip_yes = 0x7f07010b;
    public static final int ic_wait_pay = 0x7f07010c;
    public static final int ic_wait_take = 0x7f07010d;
    public static final int icon_common = 0x7f07010e;
    public static final int icon_sina = 0x7f07010f;
    public static final int icon_tencent = 0x7f070110;
    public static final int icon_wechat = 0x7f070111;
    public static final int img_bottom = 0x7f070112;
    public static final int img_coupon = 0x7f070113;
    public static final int img_igo = 0x7f070114;
    public static final int img_lead_1 = 0x7f070115;
    public static final int img_lead_2 = 0x7f070116;
    public static final int img_lead_3 = 0x7f070117;
    public static final int img_middle = 0x7f070118;
    public static final int img_od = 0x7f070119;
    public static final int img_pick_error = 0x7f07011a;
    public static final int img_ready_pick = 0x7f07011b;
    public static final int img_ready_pick2 = 0x7f07011c;
    public static final int img_shake_1 = 0x7f07011d;
    public static final int img_shake_2 = 0x7f07011e;
    public static final int img_sold_out = 0x7f07011f;
    public static final int img_splash = 0x7f070120;
    public static final int img_top = 0x7f070121;
    /**
     * The entry index of this value is 0x0122, which is 290; indices up to 0xffff still fit under
     * the same package and type bytes, so this table is far from its limit.
     */
    public static final int layer_progress = 0x7f070122;
    public static final int layer_splash = 0x7f070123;
    public static final int loading = 0x7f070124;
    public static final int location = 0x7f070125;
    public static final int micro_sound = 0x7f070126;
    public static final int mtrl_dialog_background = 0x7f070127;
    public static final int mtrl_dropdown_arrow = 0x7f070128;
    public static final int mtrl_ic_arrow_drop_down = 0x7f070129;
    public static final int mtrl_ic_arrow_drop_up = 0x7f07012a;
    public static final int mtrl_ic_cancel = 0x7f07012b;
    public static final int mtrl_ic_error = 0x7f07012c;
    public static final int mtrl_popupmenu_background = 0x7f07012d;
    public static final int mtrl_popupmenu_background_dark = 0x7f07012e;
    public static final int mtrl_tabs_default_indicator = 0x7f07012f;
    public static final int navigation_empty_icon = 0x7f070130;
    /**
     * node0 to node3 use single-digit suffixes, so nodeN = node0 + N holds for N from 0 to 3, from
     * 0x7f070131 to 0x7f070134.
     */
    public static final int node0 = 0x7f070131;
    public static final int node1 = 0x7f070132;
    public static final int node2 = 0x7f070133;
    public static final int node3 = 0x7f070134;
    public static final int notification_action_background = 0x7f070135;
    public static final int notification_bg = 0x7f070136;
    public static final int notification_bg_low = 0x7f070137;
    public static final int notification_bg_low_normal = 0x7f070138;
    public static final int notification_bg_low_pressed = 0x7f070139;
    public static final int notification_bg_normal = 0x7f07013a;
    public static final int notification_bg_normal_pressed = 0x7f07013b;
    public static final int notification_icon_background = 0x7f07013c;
    public static final int notification_template_icon_bg = 0x7f07013d;
    public static final int notification_template_icon_low_bg = 0x7f07013e;
    public static final int notification_tile_bg = 0x7f07013f;
    public static final int notify_panel_notification_icon_bg = 0x7f070140;
    public static final int objectbox_notification = 0x7f070141;
    public static final int objectbox_stop = 0x7f070142;
    /**
     * Values are fixed only by sorted position, so inserting a new name earlier in the order would
     * raise every later number by one; classes already compiled with the old inlined numbers would
     * then point at the wrong entries until rebuilt.
     */
    public static final int oval_red = 0x7f070143;
    public static final int pay_success = 0x7f070144;
    public static final int pop_bg = 0x7f070145;
    public static final int pop_bg_ = 0x7f070146;
    /**
     * The bottom and top variants of each colour sit next to each other because "bottom" sorts
     * before "top", here 0x7f070147 and 0x7f070148.
     */
    public static final int primary_bottom_triangular = 0x7f070147;
    public static final int primary_top_triangular = 0x7f070148;
    public static final int red_bottom_triangular = 0x7f070149;
    public static final int red_top_triangular = 0x7f07014a;
    public static final int retry_btn_default = 0x7f07014b;
    public static final int retry_btn_press = 0x7f07014c;
    public static final int retry_btn_selector = 0x7f07014d;
    public static final int selection_band_overlay = 0x7f07014e;
    public static final int selector_bg_balance = 0x7f07014f;
    public static final int selector_button_bottom = 0x7f070150;
    public static final int selector_button_negative = 0x7f070151;
    public static final int selector_button_positive = 0x7f070152;
    public static final int selector_cart = 0x7f070153;
    public static final int selector_cfy = 0x7f070154;
    public static final int selector_checkbox = 0x7f070155;
    public static final int selector_primary = 0x7f070156;
    public static final int selector_spec = 0x7f070157;
    /**
     * The shape_ entries run from 0x7f070158 to 0x7f070184, 45 consecutive values; the characters
     * after the prefix decide their order, for example shape_0b_circle comes first because '0'
     * sorts before every letter.
     */
    public static final int shape_0b_circle = 0x7f070158;
    public static final int shape_33_stroke_smaller = 0x7f070159;
    public static final int shape_aa_solid_smaller = 0x7f07015a;
    public static final int shape_b2_solid = 0x7f07015b;
    public static final int shape_b2_stroke_12 = 0x7f07015c;
    public static final int shape_b2_stroke_white_9 = 0x7f07015d;
    public static final int shape_bg = 0x7f07015e;
    public static final int shape_bg_solid = 0x7f07015f;
    public static final int shape_black_solid_smaller = 0x7f070160;
    public static final int shape_blue_solid_10 = 0x7f070161;
    public static final int shape_button_bottom = 0x7f070162;
    public static final int shape_button_negative = 0x7f070163;
    public static final int shape_button_positive = 0x7f070164;
    public static final int shape_cpb = 0x7f070165;
    public static final int shape_ed = 0x7f070166;
    public static final int shape_ed_large = 0x7f070167;
    public static final int shape_f4_solid = 0x7f070168;
    public static final int shape_f4_solid_12 = 0x7f070169;
    public static final int shape_f4_solid_20 = 0x7f07016a;
    public static final int shape_f7_stroke = 0x7f07016b;
    public static final int shape_fa_solid = 0x7f07016c;
    public static final int shape_fa_stroke = 0x7f07016d;
    public static final int shape_ff_solid = 0x7f07016e;
    public static final int shape_pick_bottom = 0x7f07016f;
    public static final int shape_primary_disabled_solid = 0x7f070170;
    public static final int shape_primary_solid = 0x7f070171;
    public static final int shape_primary_solid_12 = 0x7f070172;
    public static final int shape_primary_solid_20 = 0x7f070173;
    public static final int shape_primary_solid_3 = 0x7f070174;
    public static final int shape_primary_solid_right = 0x7f070175;
    public static final int shape_primary_stroke = 0x7f070176;
    public static final int shape_remarks = 0x7f070177;
    public static final int shape_scroll_vertical = 0x7f070178;
    public static final int shape_shadow = 0x7f070179;
    public static final int shape_shadow_ = 0x7f07017a;
    public static final int shape_top = 0x7f07017b;
    public static final int shape_top_ = 0x7f07017c;
    public static final int shape_transparent = 0x7f07017d;
    public static final int shape_white = 0x7f07017e;
    public static final int shape_white_circle = 0x7f07017f;
    public static final int shape_white_solid = 0x7f070180;
    public static final int shape_white_solid_12 = 0x7f070181;
    public static final int shape_white_solid_bottom = 0x7f070182;
    public static final int shape_white_solid_right = 0x7f070183;
    public static final int shape_white_solid_top = 0x7f070184;
    public static final int share_image = 0x7f070185;
    /**
     * Names are used exactly as they stand; this one maps to 0x7f070186, entry index 390.
     */
    public static final int shouhuoji = 0x7f070186;
    public static final int switch_off = 0x7f070187;
    public static final int switch_on = 0x7f070188;
    public static final int test_custom_background = 0x7f070189;
    public static final int toast_alert_icon = 0x7f07018a;
    public static final int toast_msg = 0x7f07018b;
    public static final int toast_success_icon = 0x7f07018c;
    public static final int tooltip_frame_dark = 0x7f07018d;
    public static final int tooltip_frame_light = 0x7f07018e;
    /**
     * The ucrop_ names take the consecutive range 0x7f07018f to 0x7f0701a1, 19 values, in sorted
     * order.
     */
    public static final int ucrop_crop = 0x7f07018f;
    public static final int ucrop_ic_angle = 0x7f070190;
    public static final int ucrop_ic_crop = 0x7f070191;
    public static final int ucrop_ic_crop_unselected = 0x7f070192;
    public static final int ucrop_ic_cross = 0x7f070193;
    public static final int ucrop_ic_done = 0x7f070194;
    public static final int ucrop_ic_next = 0x7f070195;
    public static final int ucrop_ic_reset = 0x7f070196;
    public static final int ucrop_ic_rotate = 0x7f070197;
    public static final int ucrop_ic_rotate_unselected = 0x7f070198;
    public static final int ucrop_ic_scale = 0x7f070199;
    public static final int ucrop_ic_scale_unselected = 0x7f07019a;
    public static final int ucrop_rotate = 0x7f07019b;
    public static final int ucrop_scale = 0x7f07019c;
    public static final int ucrop_shadow_upside = 0x7f07019d;
    public static final int ucrop_vector_ic_crop = 0x7f07019e;
    public static final int ucrop_vector_loader = 0x7f07019f;
    public static final int ucrop_vector_loader_animated = 0x7f0701a0;
    public static final int ucrop_wrapper_controls_shape = 0x7f0701a1;
    /**
     * Names that differ only in their first letter can land far apart: unableBalance is
     * 0x7f0701a2, 0x118 (280) entries after enableBalance at 0x7f07008a.
     */
    public static final int unableBalance = 0x7f0701a2;
    /**
     * The four level names have single-digit suffixes, so voice_search_levelN =
     * voice_search_level0 + N for N from 0 to 3, from 0x7f0701a3 to 0x7f0701a6.
     */
    public static final int voice_search_level0 = 0x7f0701a3;
    public static final int voice_search_level1 = 0x7f0701a4;
    public static final int voice_search_level2 = 0x7f0701a5;
    public static final int voice_search_level3 = 0x7f0701a6;
    public static final int weibosdk_common_shadow_top = 0x7f0701a7;
    /**
     * Highest value in the table, entry index 0x01a8 (424); with the first at 0x0006 and a step of
     * one, the class holds 0x1a8 - 0x6 + 1 = 419 constants.
     */
    public static final int weibosdk_empty_failed = 0x7f0701a8;

    /**
     * Private and empty, so no instance can be created from outside the class.
     */
    private R$drawable() {}
}
