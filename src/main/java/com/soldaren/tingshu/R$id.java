/*
 * Holds the int view id constants that Android view lookups such as findViewById take, one per id
 * name, all sharing the prefix 0x7f0b. The 129 constants are declared in name order. Their entry
 * indices cover every value from 0 to 0x80 once, but in a different order from the declarations.
 * The numbering groups related views, such as the bottom tabs, book detail fields, player controls
 * and notification widgets, into runs of consecutive ids. Position in this list therefore says
 * nothing about a value.
 */
package com.soldaren.tingshu;

public final class R$id {
    /**
     * add_more_item is declared first but is entry 0x0c (12); the lowest id, 0, belongs to
     * main_layout.
     */
    public static final int add_more_item = 0x7f0b000c;
    public static final int app_about_us = 0x7f0b0037;
    public static final int async_begin = 0x7f0b0057;
    public static final int batch_list = 0x7f0b000d;
    /**
     * The book detail ids form one run from book_brief_layout at 0x0f to book_summary at 0x19,
     * ordered differently from their names. For example, book_category is 0x11 and book_artist is
     * 0x12.
     */
    public static final int book_artist = 0x7f0b0012;
    public static final int book_author = 0x7f0b0013;
    public static final int book_brief_layout = 0x7f0b000f;
    public static final int book_category = 0x7f0b0011;
    public static final int book_cover_img = 0x7f0b0010;
    public static final int book_favorite_btn = 0x7f0b0016;
    public static final int book_listen = 0x7f0b0015;
    public static final int book_play_btn = 0x7f0b0017;
    public static final int book_summary = 0x7f0b0019;
    public static final int book_update_set = 0x7f0b0014;
    /**
     * bottom_tab_layout is entry 2. It is followed by the four tab pairs, which alternate a
     * tab_layout and a tab_img id from 3 to 0x0a in the order home, cat, search, mine.
     */
    public static final int bottom_tab_layout = 0x7f0b0002;
    public static final int btn_opt_menu = 0x7f0b0049;
    public static final int btn_reload = 0x7f0b0058;
    public static final int content_layout = 0x7f0b0001;
    public static final int content_ll = 0x7f0b004e;
    public static final int data_view = 0x7f0b000e;
    public static final int detail_layout = 0x7f0b0018;
    public static final int ev_search_query = 0x7f0b0031;
    public static final int frame_middle = 0x7f0b0040;
    public static final int gridview_hotKeys = 0x7f0b0033;
    public static final int header = 0x7f0b001c;
    public static final int header_view = 0x7f0b0039;
    /**
     * id1 sits at 0x1d, between header at 0x1c and listview_dl_tasks at 0x1e.
     */
    public static final int id1 = 0x7f0b001d;
    public static final int img_state = 0x7f0b0048;
    public static final int iv_bottom_line = 0x7f0b003b;
    public static final int iv_left_btn = 0x7f0b0056;
    public static final int iv_right_btn = 0x7f0b0030;
    public static final int kuwo_seek_ll = 0x7f0b002c;
    public static final int list_book_finished = 0x7f0b0042;
    public static final int list_book_info = 0x7f0b0043;
    public static final int list_book_name = 0x7f0b0041;
    public static final int list_book_option = 0x7f0b0044;
    public static final int list_chapter_download = 0x7f0b0046;
    /**
     * The list_ ids span 0x3d to 0x4c but are spread through the numbering. list_chapter_name is
     * 0x3d, while list_chapter_download is 0x46.
     */
    public static final int list_chapter_name = 0x7f0b003d;
    public static final int list_downloaded = 0x7f0b003e;
    public static final int list_is_playing = 0x7f0b0047;
    public static final int list_item_hotword = 0x7f0b004c;
    public static final int list_music_item = 0x7f0b003f;
    public static final int list_task_info = 0x7f0b004a;
    public static final int listview_dl_tasks = 0x7f0b001e;
    public static final int listview_ringtone = 0x7f0b0038;
    /**
     * main_layout is entry 0, followed by content_layout at 1.
     */
    public static final int main_layout = 0x7f0b0000;
    public static final int main_player_controller_rl = 0x7f0b0027;
    /**
     * menu_settings here is the highest view id, 0x80. It is a different value from
     * R$string.menu_settings, 0x7f080001, so a call must take the constant from the class matching
     * the kind of lookup.
     */
    public static final int menu_settings = 0x7f0b0080;
    /**
     * The notification ids run from notify_pic at 0x4d to next_music at 0x54. Their order is pic,
     * content_ll, chapter name, artist, notify_ll, then the previous, play/pause and next buttons.
     */
    public static final int next_music = 0x7f0b0054;
    public static final int notify_artist = 0x7f0b0050;
    public static final int notify_chapter_name = 0x7f0b004f;
    public static final int notify_ll = 0x7f0b0051;
    public static final int notify_pic = 0x7f0b004d;
    public static final int paly_pause_music = 0x7f0b0053;
    /**
     * The player control ids play_pause_btn, play_next_btn and play_pre_btn are 0x2d, 0x2e and
     * 0x2f, so their numeric order differs from their alphabetical order.
     */
    public static final int play_next_btn = 0x7f0b002e;
    public static final int play_pause_btn = 0x7f0b002d;
    public static final int play_pre_btn = 0x7f0b002f;
    /**
     * The playing screen ids form a run from 0x20 to 0x2f. It begins with title_layout,
     * separator_title and playing_info_layout and ends with the seek bar, time labels and control
     * buttons.
     */
    public static final int player_played_time = 0x7f0b002a;
    public static final int player_seekbar = 0x7f0b002b;
    public static final int player_total_time = 0x7f0b0029;
    public static final int playing_book_artist = 0x7f0b0024;
    public static final int playing_chapter_title = 0x7f0b0023;
    public static final int playing_cover_img = 0x7f0b0025;
    public static final int playing_info_layout = 0x7f0b0022;
    public static final int pop_content_layout = 0x7f0b0055;
    public static final int pre_music = 0x7f0b0052;
    public static final int progressBar = 0x7f0b004b;
    public static final int seekbar_controller_rl = 0x7f0b0028;
    public static final int separator_control = 0x7f0b0026;
    public static final int separator_title = 0x7f0b0021;
    public static final int spinner_sex = 0x7f0b0036;
    /**
     * state_loading and state_loading_error are 0x1a and 0x1b, but state_no_content is 0x1f, so
     * the three state views do not share one run.
     */
    public static final int state_loading = 0x7f0b001a;
    public static final int state_loading_error = 0x7f0b001b;
    public static final int state_no_content = 0x7f0b001f;
    public static final int sub_replace_holder = 0x7f0b0034;
    public static final int tab_img_cat = 0x7f0b0006;
    public static final int tab_img_home = 0x7f0b0004;
    public static final int tab_img_mine = 0x7f0b000a;
    public static final int tab_img_search = 0x7f0b0008;
    /**
     * tab_item_imageview and tab_item_textview are 0x5a and 0x5b, separate from the bottom tab ids
     * at 3 to 0x0a.
     */
    public static final int tab_item_imageview = 0x7f0b005a;
    public static final int tab_item_textview = 0x7f0b005b;
    public static final int tab_layout_cat = 0x7f0b0005;
    public static final int tab_layout_home = 0x7f0b0003;
    public static final int tab_layout_mine = 0x7f0b0009;
    public static final int tab_layout_search = 0x7f0b0007;
    public static final int titleTabsLayout = 0x7f0b003a;
    public static final int title_layout = 0x7f0b0020;
    public static final int toggle_playing_btn = 0x7f0b000b;
    public static final int tv_fragment_title = 0x7f0b0032;
    public static final int tv_name = 0x7f0b0045;
    public static final int tv_tips_nocontent = 0x7f0b0059;
    /**
     * The umeng_common ids take entries 0x5c to 0x65.
     */
    public static final int umeng_common_app = 0x7f0b005c;
    public static final int umeng_common_appIcon = 0x7f0b005d;
    public static final int umeng_common_description = 0x7f0b0064;
    public static final int umeng_common_notification = 0x7f0b0062;
    public static final int umeng_common_notification_controller = 0x7f0b005f;
    public static final int umeng_common_progress_bar = 0x7f0b0065;
    public static final int umeng_common_progress_text = 0x7f0b005e;
    public static final int umeng_common_rich_notification_cancel = 0x7f0b0061;
    public static final int umeng_common_rich_notification_continue = 0x7f0b0060;
    public static final int umeng_common_title = 0x7f0b0063;
    /**
     * The umeng_fb ids take entries 0x66 to 0x7f, just below menu_settings.
     */
    public static final int umeng_fb_atomLinearLayout = 0x7f0b0066;
    public static final int umeng_fb_atom_left_margin = 0x7f0b0067;
    public static final int umeng_fb_atom_right_margin = 0x7f0b006b;
    public static final int umeng_fb_atomtxt = 0x7f0b0069;
    public static final int umeng_fb_bottom_sub = 0x7f0b006d;
    public static final int umeng_fb_btnSendFb = 0x7f0b006f;
    public static final int umeng_fb_bubble = 0x7f0b0068;
    public static final int umeng_fb_content = 0x7f0b007c;
    public static final int umeng_fb_conversation_title = 0x7f0b006c;
    public static final int umeng_fb_dev_reply = 0x7f0b0073;
    public static final int umeng_fb_editTxtFb = 0x7f0b006e;
    public static final int umeng_fb_exitBtn = 0x7f0b0077;
    public static final int umeng_fb_feedbackpreview = 0x7f0b0072;
    public static final int umeng_fb_gender_spinner = 0x7f0b007e;
    public static final int umeng_fb_goback_btn = 0x7f0b007a;
    public static final int umeng_fb_imgBtn_submitFb = 0x7f0b0070;
    public static final int umeng_fb_new_dev_reply_box = 0x7f0b0076;
    public static final int umeng_fb_new_reply_alert_title = 0x7f0b0075;
    public static final int umeng_fb_new_reply_notifier = 0x7f0b0071;
    public static final int umeng_fb_rootId = 0x7f0b0079;
    public static final int umeng_fb_see_detail_btn = 0x7f0b0078;
    public static final int umeng_fb_see_list_btn = 0x7f0b007b;
    public static final int umeng_fb_stateOrTime = 0x7f0b006a;
    public static final int umeng_fb_state_or_date = 0x7f0b0074;
    /**
     * umeng_fb_age_spinner is 0x7d, next to the gender spinner at 0x7e, although it is declared
     * after umeng_fb_state_or_date.
     */
    public static final int umeng_fb_age_spinner = 0x7f0b007d;
    public static final int umeng_fb_submit = 0x7f0b007f;
    public static final int userfeedback = 0x7f0b0035;
    /**
     * viewPager is 0x3c, one above iv_bottom_line at 0x3b and titleTabsLayout at 0x3a.
     */
    public static final int viewPager = 0x7f0b003c;
}
