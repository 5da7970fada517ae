/*
 * Holds the int resource ids of the layout resources, each with prefix 0x7f03. The ids are
 * declared in name order, and the entry index rises by one per line from 0 to 0x27, giving 40
 * layouts. Callers inflate views by passing these constants, and the view ids in R$id refer to
 * widgets inside them.
 */
package com.soldaren.tingshu;

public final class R$layout {
    /**
     * R$layout.activity_main (0x7f030000) and R$menu.activity_main (0x7f0a0000) share a name but
     * differ in type byte, so passing one where the other is expected refers to a different
     * resource.
     */
    public static final int activity_main=0x7f030000;
    public static final int footer_of_listview=0x7f030001;
    /**
     * The fragment_ layouts fill entries 2 to 0x0f.
     */
    public static final int fragment_batch_list=0x7f030002;
    public static final int fragment_book_info=0x7f030003;
    public static final int fragment_book_list=0x7f030004;
    public static final int fragment_category_list=0x7f030005;
    public static final int fragment_chapter_list=0x7f030006;
    public static final int fragment_download_detail=0x7f030007;
    public static final int fragment_history=0x7f030008;
    public static final int fragment_playing=0x7f030009;
    public static final int fragment_search=0x7f03000a;
    public static final int fragment_settings=0x7f03000b;
    public static final int fragment_settings_aboutus=0x7f03000c;
    /**
     * Both templete layouts and fragment_swipetab_templete take consecutive entries 0x0d to 0x0f.
     */
    public static final int fragment_single_templete=0x7f03000d;
    public static final int fragment_singledata_templete=0x7f03000e;
    public static final int fragment_swipetab_templete=0x7f03000f;
    /**
     * The list_item layouts run from 0x10 to 0x15: batch, book, category, chapter, download_task,
     * search_hotword.
     */
    public static final int list_item_batch=0x7f030010;
    public static final int list_item_book=0x7f030011;
    public static final int list_item_category=0x7f030012;
    public static final int list_item_chapter=0x7f030013;
    public static final int list_item_download_task=0x7f030014;
    public static final int list_item_search_hotword=0x7f030015;
    /**
     * notification_big_content and notification_content are 0x16 and 0x17.
     */
    public static final int notification_big_content=0x7f030016;
    public static final int notification_content=0x7f030017;
    public static final int popwindow_playing=0x7f030018;
    public static final int styles=0x7f030019;
    /**
     * The sub_fragment layouts take entries 0x1a to 0x1d.
     */
    public static final int sub_fragment_header=0x7f03001a;
    public static final int sub_fragment_loading=0x7f03001b;
    public static final int sub_fragment_loading_error=0x7f03001c;
    public static final int sub_fragment_nocontent=0x7f03001d;
    public static final int tab_item_view=0x7f03001e;
    /**
     * The umeng_-prefixed layouts hold the last nine entries, 0x1f to 0x27.
     */
    public static final int umeng_common_download_notification=0x7f03001f;
    public static final int umeng_fb_atom=0x7f030020;
    public static final int umeng_fb_conversation=0x7f030021;
    public static final int umeng_fb_conversation_item=0x7f030022;
    public static final int umeng_fb_conversations=0x7f030023;
    public static final int umeng_fb_conversations_item=0x7f030024;
    public static final int umeng_fb_list_item=0x7f030025;
    public static final int umeng_fb_new_reply_alert_dialog=0x7f030026;
    public static final int umeng_fb_send_feedback=0x7f030027;
}
