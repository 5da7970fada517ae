/*
 * Holds the int resource ids of the string resources, all with prefix 0x7f08, for Android text
 * lookups such as getString. The 68 constants use every entry index from 0 to 0x43 once. The
 * declarations are in name order and the numbering is not.
 */
package com.soldaren.tingshu;

public final class R$string {
    /**
     * The UM-prefixed names are declared first because uppercase letters sort before lowercase
     * ones, but they hold the highest entries, 0x28 to 0x43.
     */
    public static final int UMContentTooLong=0x7f080029;
    public static final int UMDeleteFeedback=0x7f08003e;
    public static final int UMDeleteMsg=0x7f080040;
    public static final int UMDeleteThread=0x7f08003c;
    public static final int UMEmptyFbNotAllowed=0x7f080028;
    public static final int UMFbList_ListItem_State_Fail=0x7f08002d;
    public static final int UMFbList_ListItem_State_ReSend=0x7f08002a;
    public static final int UMFbList_ListItem_State_Resending=0x7f08002c;
    public static final int UMFbList_ListItem_State_Sending=0x7f08002b;
    public static final int UMFb_Atom_State_Fail=0x7f08002e;
    public static final int UMFb_Atom_State_Resending=0x7f080030;
    public static final int UMFb_Atom_State_Sending=0x7f08002f;
    public static final int UMFeedbackContent=0x7f080035;
    public static final int UMFeedbackConversationTitle=0x7f080033;
    public static final int UMFeedbackGoBack=0x7f080037;
    public static final int UMFeedbackGotIt=0x7f080038;
    public static final int UMFeedbackListTitle=0x7f080032;
    public static final int UMFeedbackSeeDetail=0x7f080039;
    public static final int UMFeedbackSummit=0x7f080036;
    public static final int UMFeedbackTitle=0x7f080034;
    public static final int UMFeedbackUmengTitle=0x7f080031;
    public static final int UMNewReplyAlertTitle=0x7f08003b;
    public static final int UMNewReplyFlick=0x7f080041;
    public static final int UMNewReplyHint=0x7f080043;
    public static final int UMNewReplyTitle=0x7f080042;
    public static final int UMResendFeedback=0x7f08003f;
    public static final int UMViewFeedback=0x7f08003d;
    public static final int UMViewThread=0x7f08003a;
    /**
     * app_name is string entry 0, which is the bare prefix 0x7f080000.
     */
    public static final int app_name=0x7f080000;
    public static final int click_for_more=0x7f08000a;
    /**
     * The four filter_ strings take entries 0x1c to 0x1f in the order market, book, mins,
     * booktext.
     */
    public static final int filter_book=0x7f08001d;
    public static final int filter_booktext=0x7f08001f;
    public static final int filter_market=0x7f08001c;
    public static final int filter_mins=0x7f08001e;
    /**
     * menu_settings here is 0x7f080001, a different value from the view id R$id.menu_settings at
     * 0x7f0b0080.
     */
    public static final int menu_settings=0x7f080001;
    /**
     * The opt_menu strings take entries 0x11 to 0x16 in the order nightmode, daymode, download,
     * feedback, settings, exit.
     */
    public static final int opt_menu_daymode=0x7f080012;
    public static final int opt_menu_download=0x7f080013;
    public static final int opt_menu_exit=0x7f080016;
    public static final int opt_menu_feedback=0x7f080014;
    public static final int opt_menu_nightmode=0x7f080011;
    public static final int opt_menu_settings=0x7f080015;
    /**
     * play_loading is entry 3 and player_default_time is entry 2, the reverse of their declaration
     * order.
     */
    public static final int play_loading=0x7f080003;
    public static final int player_default_time=0x7f080002;
    /**
     * The settings_ strings fill entries 0x17 to 0x1b, with clear_cache first and aboutus_content
     * last.
     */
    public static final int settings_aboutus=0x7f08001a;
    public static final int settings_aboutus_content=0x7f08001b;
    public static final int settings_clear_cache=0x7f080017;
    public static final int settings_feedback=0x7f080018;
    public static final int settings_select_sex=0x7f080019;
    /**
     * The str_ strings occupy 0x0c to 0x10: loading, neterror, reload, no_content, finished.
     */
    public static final int str_btn_reload=0x7f08000e;
    public static final int str_tv_finished=0x7f080010;
    public static final int str_tv_loading=0x7f08000c;
    public static final int str_tv_neterror=0x7f08000d;
    public static final int str_tv_no_content=0x7f08000f;
    /**
     * The six tab_name strings take entries 4 to 9 in the order latest, hottest, home, category,
     * search, mine.
     */
    public static final int tab_name_category=0x7f080007;
    public static final int tab_name_home=0x7f080006;
    public static final int tab_name_hottest=0x7f080005;
    public static final int tab_name_latest=0x7f080004;
    public static final int tab_name_mine=0x7f080009;
    public static final int tab_name_search=0x7f080008;
    public static final int text_search_hint=0x7f08000b;
    /**
     * The umeng_common strings take entries 0x20 to 0x27.
     */
    public static final int umeng_common_action_cancel=0x7f080024;
    public static final int umeng_common_action_continue=0x7f080023;
    public static final int umeng_common_action_info_exist=0x7f080020;
    public static final int umeng_common_action_pause=0x7f080022;
    public static final int umeng_common_download_failed=0x7f080027;
    public static final int umeng_common_download_notification_prefix=0x7f080025;
    public static final int umeng_common_info_interrupt=0x7f080021;
    public static final int umeng_common_network_break_alert=0x7f080026;
}
