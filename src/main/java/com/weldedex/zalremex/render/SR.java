/*
 * Gives every named render image a fixed integer id, counting up from 0 to 373 with no value
 * skipped and none repeated, so code can refer to an image by number. The fields are compile-time
 * constants, so the compiler copies their values into every class that reads them. Changing a
 * number therefore means recompiling those classes, and any id stored outside the program would
 * then point at a different image.
 */
package com.weldedex.zalremex.render;

public final class SR {

    /**
     * The eight camera_lens ids fill 0 through 7 in declaration order, so they can index an
     * eight-entry array directly, with camera_lens_action4 at 0 and camera_lens_super4 at 7.
     */
    public static final int camera_lens_action4 = 0;
    public static final int camera_lens_default = 1;
    public static final int camera_lens_default_beauty = 2;
    public static final int camera_lens_fisheye = 3;
    public static final int camera_lens_half = 4;
    public static final int camera_lens_pop4 = 5;
    public static final int camera_lens_sprocket = 6;
    public static final int camera_lens_super4 = 7;
    public static final int btn_album_nor = 8;
    public static final int btn_shutter_beauty_nor = 9;
    /**
     * Shutter and func buttons come in adjacent pairs with the plain state first: btn_shutter_nor
     * is 10 and btn_shutter_tap is 11, and btn_func_nor is 12 and btn_func_tap is 13.
     */
    public static final int btn_shutter_nor = 10;
    public static final int btn_shutter_tap = 11;
    public static final int btn_func_nor = 12;
    public static final int btn_func_tap = 13;
    public static final int ic_filter_back = 14;
    public static final int ic_camera_shutter_shake_nor = 15;
    public static final int ic_camera_shutter_timer_nor = 16;
    public static final int ic_camera_shutter_touch_nor = 17;
    public static final int ic_livecamera_btn = 18;
    public static final int ic_11_size = 19;
    public static final int ic_43_size = 20;
    public static final int ic_filter = 21;
    public static final int ic_beauty_bar_dot_nor = 22;
    public static final int ic_beauty_bar_dot_select = 23;
    public static final int ic_beauty_filter_shoot = 24;
    /**
     * The two camera mode backgrounds are not adjacent: bg_btn_camera_mode_dim is 25 and
     * bg_btn_camera_mode_nor is 27, with bg_camera_circle between them at 26.
     */
    public static final int bg_btn_camera_mode_dim = 25;
    public static final int bg_camera_circle = 26;
    public static final int bg_btn_camera_mode_nor = 27;
    /**
     * This block's declaration order differs from its numeric order. Sorted by value it runs
     * shutter_mode_default 28, shutter_mode_default_beauty 29, shutter_mode_antishake 30,
     * shutter_mode_timer 31 and shutter_mode_touchshot 32, so anything that walks the ids
     * numerically sees that order.
     */
    public static final int shutter_mode_antishake = 30;
    public static final int shutter_mode_default = 28;
    public static final int shutter_mode_default_beauty = 29;
    public static final int shutter_mode_timer = 31;
    public static final int shutter_mode_touchshot = 32;
    public static final int bg_camera_option = 33;
    public static final int shake_wave = 34;
    /**
     * The ten timer frames are consecutive, so timerN equals 34 + N; for example timer07 is 34 + 7
     * = 41, and timer10 ends the run at 44.
     */
    public static final int timer01 = 35;
    public static final int timer02 = 36;
    public static final int timer03 = 37;
    public static final int timer04 = 38;
    public static final int timer05 = 39;
    public static final int timer06 = 40;
    public static final int timer07 = 41;
    public static final int timer08 = 42;
    public static final int timer09 = 43;
    public static final int timer10 = 44;
    public static final int timer_arrow_nor = 45;
    public static final int timer_arrow_tap = 46;
    public static final int focus_circle = 47;
    public static final int ic_camera_whitebalance = 48;
    public static final int clock = 49;
    public static final int slider_indicator_big = 50;
    public static final int slider_indicator = 51;
    /**
     * Each zoom slider nor/tap pair sits next to each other with nor first, as 52/53, 54/55 and
     * 56/57. In the second slider family, zoom_slider2_bar_nor_edit at 60 sits between nor 59 and
     * tap 61, so there tap is nor + 2 instead of nor + 1.
     */
    public static final int zoom_slider_bar_nor = 52;
    public static final int zoom_slider_bar_tap = 53;
    public static final int zoom_slider_inc_nor = 54;
    public static final int zoom_slider_inc_tap = 55;
    public static final int zoom_slider_dec_nor = 56;
    public static final int zoom_slider_dec_tap = 57;
    public static final int zoom_slider_thumb = 58;
    public static final int zoom_slider2_bar_nor = 59;
    public static final int zoom_slider2_bar_nor_edit = 60;
    public static final int zoom_slider2_bar_tap = 61;
    public static final int zoom_slider3_bar_nor = 62;
    public static final int zoom_slider3_bar_tap = 63;
    public static final int zoom_slider3_inc_nor = 64;
    public static final int zoom_slider3_dec_nor = 65;
    public static final int zoom_slider3_thumb = 66;
    public static final int zoom_slider_bar_v_nor = 67;
    public static final int zoom_slider_bar_v_tap = 68;
    /**
     * Undo and redo reverse the usual order: the tap ids 69 and 70 come before the plain ids 71
     * and 72, so here plain equals tap + 2.
     */
    public static final int edit_btn_undo_tap = 69;
    public static final int edit_btn_redo_tap = 70;
    public static final int edit_btn_undo = 71;
    public static final int edit_btn_redo = 72;
    public static final int eraser_icon = 73;
    public static final int eraser_icon_tap = 74;
    public static final int crop_btn_nor = 75;
    public static final int crop_btn_tap = 76;
    public static final int facelift_toggle_ic_move = 77;
    public static final int facelift_touch_mask = 78;
    public static final int facelift_center_bar = 79;
    public static final int alpha_slider_bar_nor = 80;
    public static final int color_slider_bar_nor = 81;
    /**
     * The bottom buttons run from 82 to 91 as five pairs with nor even and tap = nor + 1; for
     * example bottom_btn_save_nor is 86 and bottom_btn_save_tap is 87.
     */
    public static final int bottom_btn_cancel_nor = 82;
    public static final int bottom_btn_cancel_tap = 83;
    public static final int bottom_btn_ok_nor = 84;
    public static final int bottom_btn_ok_tap = 85;
    public static final int bottom_btn_save_nor = 86;
    public static final int bottom_btn_save_tap = 87;
    public static final int bottom_btn_upload_nor = 88;
    public static final int bottom_btn_upload_tap = 89;
    public static final int bottom_btn_camera_nor = 90;
    public static final int bottom_btn_camera_tap = 91;
    /**
     * Apply and cancel follow the same even/odd pattern, 92/93 and 94/95.
     */
    public static final int edit_btn_apply_nor = 92;
    public static final int edit_btn_apply_tap = 93;
    public static final int edit_btn_cancel_nor = 94;
    public static final int edit_btn_cancel_tap = 95;
    public static final int edit_listitem_btn_nor = 96;
    public static final int edit_listitem_btn2_nor = 97;
    public static final int edit_listitem_btn_tap = 98;
    public static final int edit_listitem_caption = 99;
    /**
     * The four flash icons take 100 to 103 in the order auto, on, off, light, which is neither
     * alphabetical nor an on/off pairing.
     */
    public static final int func_ic_flash_auto = 100;
    public static final int func_ic_flash_on = 101;
    public static final int func_ic_flash_off = 102;
    public static final int func_ic_flash_light = 103;
    public static final int func_ic_focus_circle = 104;
    public static final int func_ic_focus_linear = 105;
    public static final int func_ic_focus_none = 106;
    public static final int func_ic_shutter_mode = 107;
    public static final int func_ic_camera_switch = 108;
    public static final int func_ic_setting = 109;
    public static final int event_item_btn01_nor = 110;
    public static final int event_item_btn01_tap = 111;
    /**
     * All five func tap ids, 112 to 116, come before their plain ids, 117 to 121, so plain = tap +
     * 5; for example func_ic_face_tap 113 matches func_ic_face 118.
     */
    public static final int func_ic_adjs_tap = 112;
    public static final int func_ic_face_tap = 113;
    public static final int func_ic_deco_tap = 114;
    public static final int func_ic_edit_tap = 115;
    public static final int func_ic_film_tap = 116;
    public static final int func_ic_adjs = 117;
    public static final int func_ic_face = 118;
    public static final int func_ic_deco = 119;
    public static final int func_ic_edit = 120;
    public static final int func_ic_film = 121;
    public static final int progress_spinner_white = 122;
    public static final int round_box_black2 = 123;
    public static final int facedetecting_face = 124;
    public static final int facedetecting_ok = 125;
    public static final int facedetecting_fail = 126;
    public static final int facedetecting_bar = 127;
    public static final int sticker_thum_bg = 128;
    public static final int sticker_btn_move_nor = 129;
    public static final int sticker_btn_move_tap = 130;
    public static final int sticker_btn_size_nor = 131;
    public static final int makeup_select_bg = 132;
    public static final int bg_handle = 133;
    public static final int ic_handle_close = 134;
    public static final int ic_handle_open = 135;
    public static final int ic_edit_item_delete_nor = 136;
    public static final int sticker_btn_delete = 137;
    public static final int sticker_btn_fliph = 138;
    public static final int sticker_btn_opacity = 139;
    /**
     * The edit tool icons run 140 to 149 and are followed directly by the rotate icons 150 to 154
     * and the crop shape icons 155 to 164.
     */
    public static final int edit_ic_collage = 140;
    public static final int ic_edit_scenemode = 141;
    public static final int edit_ic_level = 142;
    public static final int edit_ic_bright = 143;
    public static final int edit_ic_contrast = 144;
    public static final int edit_ic_crop = 145;
    public static final int edit_ic_rotate = 146;
    public static final int edit_ic_saturate = 147;
    public static final int edit_ic_sharpen = 148;
    public static final int edit_ic_straighten = 149;
    public static final int rotate_ic_90 = 150;
    public static final int rotate_ic_left = 151;
    public static final int rotate_ic_right = 152;
    public static final int rotate_ic_flip_h = 153;
    public static final int rotate_ic_flip_v = 154;
    /**
     * The ten crop shape ids run consecutively from crop_ic_freeform 155 to crop_ic_191_1 164, so
     * the k-th shape, counting from 0, is 155 + k.
     */
    public static final int crop_ic_freeform = 155;
    public static final int crop_ic_original = 156;
    public static final int crop_ic_square = 157;
    public static final int crop_ic_16_9 = 158;
    public static final int crop_ic_3_2 = 159;
    public static final int crop_ic_4_3 = 160;
    public static final int crop_ic_4_6 = 161;
    public static final int crop_ic_5_7 = 162;
    public static final int crop_ic_4_5 = 163;
    public static final int crop_ic_191_1 = 164;
    public static final int film_ic_filter = 165;
    public static final int film_ic_light = 166;
    public static final int film_ic_border = 167;
    public static final int film_ic_blur = 168;
    /**
     * The ten face tool ids fill 169 to 178 in declaration order, from face_ic_concealer to
     * face_ic_makeup.
     */
    public static final int face_ic_concealer = 169;
    public static final int face_ic_bigeye = 170;
    public static final int face_ic_smile = 171;
    public static final int face_ic_slimface = 172;
    public static final int face_ic_bling = 173;
    public static final int face_ic_remover = 174;
    public static final int face_ic_mosaic = 175;
    public static final int face_ic_touch = 176;
    public static final int face_ic_hair = 177;
    public static final int face_ic_makeup = 178;
    public static final int ic_reset_nor = 179;
    public static final int deco_ic_sticker = 180;
    public static final int deco_ic_brush = 181;
    public static final int deco_ic_text = 182;
    public static final int ab_btn_nor = 183;
    public static final int ab_btn_tap = 184;
    public static final int ic_edit_level_food = 185;
    public static final int ic_edit_level_portrait = 186;
    public static final int ic_edit_level_scenery = 187;
    public static final int ic_edit_level_text = 188;
    public static final int preset_btn_nor = 189;
    public static final int preset_btn_tap = 190;
    public static final int blur_btn_circle_off = 191;
    public static final int blur_btn_circle_on = 192;
    public static final int blur_btn_linear_off = 193;
    public static final int blur_btn_linear_on = 194;
    public static final int tap_deco_bg_nor = 195;
    public static final int tap_deco_bg_tap = 196;
    /**
     * The guide images pair up with the a image on an odd id and its b image at a + 1, as 197/198
     * up to 203/204; guide_time_bar at 205 closes the block.
     */
    public static final int guide_action4_a = 197;
    public static final int guide_action4_b = 198;
    public static final int guide_double_a = 199;
    public static final int guide_double_b = 200;
    public static final int guide_pop4_a = 201;
    public static final int guide_pop4_b = 202;
    public static final int guide_super4_a = 203;
    public static final int guide_super4_b = 204;
    public static final int guide_time_bar = 205;
    public static final int brush_slider_dec_nor = 206;
    public static final int brush_slider_dec_tap = 207;
    public static final int brush_slider_inc_nor = 208;
    public static final int brush_slider_inc_tap = 209;
    public static final int item_middle = 210;
    public static final int item_middle_bg = 211;
    public static final int tap_brush_btn1 = 212;
    public static final int tap_brush_btn2 = 213;
    public static final int bg_frame_select = 214;
    public static final int bg_frame_select2 = 215;
    public static final int collage_btn_nor = 216;
    public static final int collage_cutselect = 217;
    public static final int collage_btn_icon_bg = 218;
    public static final int collage_random_icon = 219;
    public static final int collage_random_icon_tap = 220;
    public static final int collage_photo_add = 221;
    public static final int collage_photo_move = 222;
    public static final int collage_edge = 223;
    public static final int collage_frame_shadow = 224;
    public static final int collage_bg = 225;
    public static final int collage_bg_line = 226;
    public static final int collage_tabbtn_select = 227;
    public static final int collage_tabbtn1_nor = 228;
    public static final int collage_tabicon2_select = 229;
    public static final int collage_tabicon3_select = 230;
    public static final int collage_tabicon4_select = 231;
    public static final int collage_tabicon5_select = 232;
    public static final int collage_tabshdw = 233;
    public static final int light_menu_nor_bg = 234;
    public static final int light_menu_select_bg = 235;
    public static final int light_thumb_select = 236;
    public static final int spot_pointer_50 = 237;
    public static final int spot_touch_mask = 238;
    /**
     * The four text tabs pair nor on an odd id with select = nor + 1. Tab k's nor id is 237 + 2k,
     * so tab 3 gives 237 + 6 = 243, and its select id is 244.
     */
    public static final int text_tabicon1_nor = 239;
    public static final int text_tabicon1_select = 240;
    public static final int text_tabicon2_nor = 241;
    public static final int text_tabicon2_select = 242;
    public static final int text_tabicon3_nor = 243;
    public static final int text_tabicon3_select = 244;
    public static final int text_tabicon4_nor = 245;
    public static final int text_tabicon4_select = 246;
    public static final int text_col_sel = 247;
    public static final int text_col_fill_nor = 248;
    public static final int text_col_fill_sel = 249;
    public static final int text_col_stroke_nor = 250;
    public static final int text_col_stroke_sel = 251;
    public static final int text_add_icon = 252;
    public static final int text_edit_btn_nor = 253;
    public static final int text_edit_btn_tap = 254;
    public static final int text_btn_set_l_nor = 255;
    public static final int text_btn_set_l_tap = 256;
    public static final int text_btn_set_m_nor = 257;
    public static final int text_btn_set_m_tap = 258;
    public static final int text_btn_set_r_nor = 259;
    public static final int text_btn_set_r_tap = 260;
    public static final int text_btn_set_nor = 261;
    public static final int text_btn_set_tap = 262;
    public static final int text_icon_align_left_nor = 263;
    public static final int text_icon_align_left_tap = 264;
    public static final int text_icon_align_mid_nor = 265;
    public static final int text_icon_align_mid_tap = 266;
    public static final int text_icon_align_right_nor = 267;
    public static final int text_icon_align_right_tap = 268;
    /**
     * The five text style toggles pair off on an odd id with on = off + 1, in the order nor 269,
     * shadow 271, glow 273, bold 275 and italic 277.
     */
    public static final int text_ico_nor_off = 269;
    public static final int text_ico_nor_on = 270;
    public static final int text_ico_shadow_off = 271;
    public static final int text_ico_shadow_on = 272;
    public static final int text_ico_glow_off = 273;
    public static final int text_ico_glow_on = 274;
    public static final int text_ico_bold_off = 275;
    public static final int text_ico_bold_on = 276;
    public static final int text_ico_italic_off = 277;
    public static final int text_ico_italic_on = 278;
    public static final int text_thumb_color_picker = 279;
    public static final int retouch_sticker_select_bg = 280;
    public static final int retouch_textbubble_tail = 281;
    public static final int retouch_btn_pop_nor = 282;
    public static final int retouch_btn_pop_tap = 283;
    public static final int retouch_btn_add_nor = 284;
    public static final int retouch_btn_add_tap = 285;
    public static final int retouch_btn_addmask_nor = 286;
    public static final int retouch_btn_addmask_tap = 287;
    public static final int retouch_icon_transform = 288;
    public static final int retouch_icon_transform_tap = 289;
    public static final int retouch_btn_sel_nor = 290;
    public static final int retouch_btn_sel_tap = 291;
    public static final int deco_ic_facepop = 292;
    public static final int deco_ic_meme = 293;
    public static final int ic_new = 294;
    public static final int ic_new_5x5 = 295;
    public static final int ic_item_lock = 296;
    public static final int ic_item_more = 297;
    public static final int ic_lock_item_white = 298;
    public static final int ic_lock_item_grey = 299;
    public static final int ic_edit_manual_nor = 300;
    public static final int itemshop = 301;
    public static final int itemshop_beauty = 302;
    public static final int ic_setting_set = 303;
    public static final int ic_control_effect = 304;
    public static final int ic_item_filter_close = 305;
    public static final int ic_watermark_sel = 306;
    public static final int btn_edit_time_delete = 307;
    public static final int btn_edit_time_extension = 308;
    public static final int btn_edit_time_more = 309;
    public static final int ic_edit_more_free = 310;
    public static final int ic_edit_time_off = 311;
    public static final int ic_edit_time_on = 312;
    public static final int ic_item_time_off = 313;
    public static final int ic_item_time_on = 314;
    public static final int edit_ic_instafit = 315;
    public static final int ic_insta_backchange = 316;
    public static final int ic_insta_filter = 317;
    public static final int ic_insta_colorpoint = 318;
    public static final int ic_insta_original = 319;
    public static final int ic_insta_square = 320;
    public static final int ic_insta_4x5 = 321;
    public static final int ic_insta_191x1 = 322;
    public static final int ic_insta_back = 323;
    public static final int ic_insta_upload = 324;
    public static final int bar_color = 325;
    public static final int btn_insta_restore_nor = 326;
    public static final int btn_insta_restore_tap = 327;
    public static final int btn_insta_vertical_nor = 328;
    public static final int btn_insta_vertical_tap = 329;
    public static final int edit_ic_mirror = 330;
    /**
     * The timer icons ascend by duration from 331 for 1s to 334 for 7s, with ic_timer_off last at
     * 335.
     */
    public static final int ic_timer_1s = 331;
    public static final int ic_timer_3s = 332;
    public static final int ic_timer_5s = 333;
    public static final int ic_timer_7s = 334;
    public static final int ic_timer_off = 335;
    public static final int img_focus_bigeye = 336;
    public static final int img_focus_smile = 337;
    public static final int edit_ie_redeye = 338;
    public static final int btn_manual_ok_nor = 339;
    public static final int btn_manual_ok_tap = 340;
    public static final int ic_recommend_sticker_arrow = 341;
    public static final int ic_recommend_sticker_wbg = 342;
    public static final int film_ic_csplash = 343;
    public static final int body_line = 344;
    public static final int ic_beauty_body_nor = 345;
    public static final int btn_stretch_ctrl_nor = 346;
    public static final int btn_stretch_ctrl_tap = 347;
    public static final int btn_slim_ctrl_l = 348;
    public static final int btn_slim_ctrl_r = 349;
    public static final int btn_legs_ctrl = 350;
    public static final int btn_legs_ctrl_error = 351;
    /**
     * History buttons run 352 to 357 as back, forward and all, each with nor first and tap = nor +
     * 1.
     */
    public static final int btn_history_back_nor = 352;
    public static final int btn_history_back_tap = 353;
    public static final int btn_history_forward_nor = 354;
    public static final int btn_history_forward_tap = 355;
    public static final int btn_history_all_nor = 356;
    public static final int btn_history_all_tap = 357;
    public static final int img_favorite_heart = 358;
    public static final int ic_redtag = 359;
    public static final int btn_collage_add_nor = 360;
    public static final int btn_collage_add_tap = 361;
    /**
     * In the beauty block, the on/off buttons form adjacent pairs, ic_beauty_off_nor 366 with tap
     * 367 and ic_beauty_on_nor 368 with tap 369. ic_beauty_off at 365 stands alone before them.
     */
    public static final int ic_beauty_onetouch_nor = 362;
    public static final int ic_beauty_close = 363;
    public static final int ic_beauty_darkcircle = 364;
    public static final int ic_beauty_off = 365;
    public static final int ic_beauty_off_nor = 366;
    public static final int ic_beauty_off_tap = 367;
    public static final int ic_beauty_on_nor = 368;
    public static final int ic_beauty_on_tap = 369;
    public static final int ic_beauty_slim = 370;
    public static final int ic_beauty_softening = 371;
    public static final int ic_beauty_tzone = 372;
    /**
     * This is the highest id. A new constant should take 374 so every id stays unique, because
     * reusing a number would make two names share one image.
     */
    public static final int ic_item_new_on = 373;

}
