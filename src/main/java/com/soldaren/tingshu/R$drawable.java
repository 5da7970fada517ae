/*
 * Holds the int resource ids of the drawable resources, one constant per image name, declared in
 * alphabetical order. Every value carries the prefix 0x7f02, and the entry index rises by exactly
 * one per line, from 0 for action_bar_menu_selector to 0x85 (133) for wap_tabbg, giving 134 ids.
 * Many names form families with a shared stem and _normal, _pressed or _selector endings. Callers
 * should name each constant directly rather than compute an id from a neighbour by adding an
 * offset.
 */
package com.soldaren.tingshu;

public final class R$drawable {
    /**
     * Entry 0 of the drawable type, so its value is the bare prefix 0x7f020000.
     */
    public static final int action_bar_menu_selector=0x7f020000;
    public static final int app_logo_small=0x7f020001;
    public static final int back=0x7f020002;
    public static final int base_bg=0x7f020003;
    public static final int base_bg_repater=0x7f020004;
    /**
     * The btn_green family takes three consecutive ids, entries 5 to 7, and the _selector name
     * comes last because it sorts after _normal and _pressed.
     */
    public static final int btn_green_normal=0x7f020005;
    public static final int btn_green_pressed=0x7f020006;
    public static final int btn_green_selector=0x7f020007;
    /**
     * The chapter_download family takes entries 8 to 10 in the same normal, press, selector order.
     */
    public static final int chapter_download_normal=0x7f020008;
    public static final int chapter_download_press=0x7f020009;
    public static final int chapter_download_selector=0x7f02000a;
    public static final int collect_normal=0x7f02000b;
    public static final int collect_press=0x7f02000c;
    public static final int detail=0x7f02000d;
    public static final int detail_downloaded=0x7f02000e;
    public static final int detail_img_default=0x7f02000f;
    /**
     * detail_play takes entries 16 to 18; it follows detail_img_default at entry 15 because that
     * name sorts first.
     */
    public static final int detail_play_normal=0x7f020010;
    public static final int detail_play_press=0x7f020011;
    public static final int detail_play_selector=0x7f020012;
    public static final int detail_summary_bg=0x7f020013;
    /**
     * download_error, download_pause, download_start and download_wait each take three ids, giving
     * 12 consecutive entries from 20 (0x14) to 31 (0x1f).
     */
    public static final int download_error=0x7f020014;
    public static final int download_error_pressed=0x7f020015;
    public static final int download_error_selector=0x7f020016;
    public static final int download_pause=0x7f020017;
    public static final int download_pause_pressed=0x7f020018;
    public static final int download_pause_selector=0x7f020019;
    public static final int download_start=0x7f02001a;
    public static final int download_start_pressed=0x7f02001b;
    public static final int download_start_selector=0x7f02001c;
    public static final int download_wait=0x7f02001d;
    public static final int download_wait_pressed=0x7f02001e;
    public static final int download_wait_selector=0x7f02001f;
    public static final int empty=0x7f020020;
    public static final int feedback=0x7f020021;
    public static final int finished_bg=0x7f020022;
    public static final int griditem_bg_selector=0x7f020023;
    /**
     * ic_launcher is entry 0x24, which is 36.
     */
    public static final int ic_launcher=0x7f020024;
    public static final int image_bg=0x7f020025;
    public static final int item_bg_selector=0x7f020026;
    public static final int linerlayoutstyle=0x7f020027;
    public static final int list_item_more=0x7f020028;
    /**
     * The four list_item_music names (buffering, failed, paused, playing) hold entries 0x29 to
     * 0x2c, which are 41 to 44.
     */
    public static final int list_item_music_buffering=0x7f020029;
    public static final int list_item_music_failed=0x7f02002a;
    public static final int list_item_music_paused=0x7f02002b;
    public static final int list_item_music_playing=0x7f02002c;
    public static final int list_item_option=0x7f02002d;
    public static final int list_item_sel=0x7f02002e;
    public static final int more_normal=0x7f02002f;
    public static final int more_press=0x7f020030;
    /**
     * notify_player next, pause, pre and start each have a base and a _selector name, so they fill
     * eight ids from 0x31 to 0x38.
     */
    public static final int notify_player_next=0x7f020031;
    public static final int notify_player_next_selector=0x7f020032;
    public static final int notify_player_pause=0x7f020033;
    public static final int notify_player_pause_selector=0x7f020034;
    public static final int notify_player_pre=0x7f020035;
    public static final int notify_player_pre_selector=0x7f020036;
    public static final int notify_player_start=0x7f020037;
    public static final int notify_player_start_selector=0x7f020038;
    /**
     * The four opt_menu names take entries 0x39 to 0x3c, in alphabetical order: daymode, exit,
     * nightmode, settings.
     */
    public static final int opt_menu_daymode=0x7f020039;
    public static final int opt_menu_exit=0x7f02003a;
    public static final int opt_menu_nightmode=0x7f02003b;
    public static final int opt_menu_settings=0x7f02003c;
    /**
     * The player next, pause, pre and start families take three ids each.
     * player_seekbar_slider_selector falls between them at 0x46, because seekbar sorts between pre
     * and start. As a result player_pre_selector is 0x45 and player_start is 0x47.
     */
    public static final int player_next=0x7f02003d;
    public static final int player_next_pressed=0x7f02003e;
    public static final int player_next_selector=0x7f02003f;
    public static final int player_pause=0x7f020040;
    public static final int player_pause_pressed=0x7f020041;
    public static final int player_pause_selector=0x7f020042;
    public static final int player_pre=0x7f020043;
    public static final int player_pre_pressed=0x7f020044;
    public static final int player_pre_selector=0x7f020045;
    /**
     * This id belongs to a player_ name but is not part of the next, pause, pre or start families
     * around it.
     */
    public static final int player_seekbar_slider_selector=0x7f020046;
    public static final int player_start=0x7f020047;
    public static final int player_start_pressed=0x7f020048;
    public static final int player_start_selector=0x7f020049;
    public static final int playing_icon=0x7f02004a;
    public static final int playing_img_bg=0x7f02004b;
    public static final int popup_wnd_bg=0x7f02004c;
    public static final int progressbar=0x7f02004d;
    /**
     * The search names span 0x4e to 0x53: back, edittext style, the input normal, pressed and
     * selector triple, and white.
     */
    public static final int search_back=0x7f02004e;
    public static final int search_edittext_style=0x7f02004f;
    public static final int search_input_normal=0x7f020050;
    public static final int search_input_pressed=0x7f020051;
    public static final int search_input_selector=0x7f020052;
    public static final int search_white=0x7f020053;
    /**
     * The five seekbar names run from 0x54 to 0x58.
     */
    public static final int seekbar_bg=0x7f020054;
    public static final int seekbar_pro=0x7f020055;
    public static final int seekbar_sec=0x7f020056;
    public static final int seekbar_slider=0x7f020057;
    public static final int seekbar_slider_pressed=0x7f020058;
    public static final int selector_tab_background=0x7f020059;
    public static final int settings=0x7f02005a;
    public static final int splash=0x7f02005b;
    /**
     * The five bottom tabs (category, home, playing, search, user) each use a base, _sel and
     * _selector name. Together they take 15 consecutive ids from 0x5c to 0x6a.
     */
    public static final int tab_category=0x7f02005c;
    public static final int tab_category_sel=0x7f02005d;
    public static final int tab_category_selector=0x7f02005e;
    public static final int tab_home=0x7f02005f;
    public static final int tab_home_sel=0x7f020060;
    public static final int tab_home_selector=0x7f020061;
    public static final int tab_playing=0x7f020062;
    public static final int tab_playing_sel=0x7f020063;
    public static final int tab_playing_selector=0x7f020064;
    public static final int tab_search=0x7f020065;
    public static final int tab_search_sel=0x7f020066;
    public static final int tab_search_selector=0x7f020067;
    public static final int tab_user=0x7f020068;
    public static final int tab_user_sel=0x7f020069;
    public static final int tab_user_selector=0x7f02006a;
    public static final int top_icon=0x7f02006b;
    /**
     * The umeng_-prefixed names fill 25 consecutive entries, from 0x6c to 0x84.
     */
    public static final int umeng_common_gradient_green=0x7f02006c;
    public static final int umeng_common_gradient_orange=0x7f02006d;
    public static final int umeng_common_gradient_red=0x7f02006e;
    public static final int umeng_fb_bar_bg=0x7f02006f;
    public static final int umeng_fb_blank_selector=0x7f020070;
    public static final int umeng_fb_bottom_banner=0x7f020071;
    public static final int umeng_fb_dev_bubble=0x7f020072;
    public static final int umeng_fb_gradient_green=0x7f020073;
    public static final int umeng_fb_gradient_orange=0x7f020074;
    public static final int umeng_fb_gray_frame=0x7f020075;
    public static final int umeng_fb_list_item=0x7f020076;
    public static final int umeng_fb_list_item_pressed=0x7f020077;
    public static final int umeng_fb_list_item_selector=0x7f020078;
    public static final int umeng_fb_point_new=0x7f020079;
    public static final int umeng_fb_point_normal=0x7f02007a;
    public static final int umeng_fb_see_list_normal=0x7f02007b;
    public static final int umeng_fb_see_list_pressed=0x7f02007c;
    public static final int umeng_fb_see_list_selector=0x7f02007d;
    public static final int umeng_fb_statusbar_icon=0x7f02007e;
    public static final int umeng_fb_submit_selector=0x7f02007f;
    public static final int umeng_fb_top_banner=0x7f020080;
    public static final int umeng_fb_user_bubble=0x7f020081;
    public static final int umeng_fb_write_normal=0x7f020082;
    public static final int umeng_fb_write_pressed=0x7f020083;
    public static final int umeng_fb_write_selector=0x7f020084;
    /**
     * wap_tabbg is the highest drawable entry, 0x85, which is 133.
     */
    public static final int wap_tabbg=0x7f020085;
}
