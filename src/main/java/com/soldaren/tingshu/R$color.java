/*
 * Holds the int resource ids of the color resources, one constant per color name, for code to hand
 * to Android color lookups. Each value packs 0x7f in the top byte, the color type byte 0x06 in the
 * next, and an entry index in the low 16 bits, so 0x7f06001b is color entry 27. The 28 constants
 * use every entry index from 0 to 27 once. As compile-time constants, their values are copied into
 * each class that reads them.
 */
package com.soldaren.tingshu;

public final class R$color {
    public static final int app_active_color=0x7f060002;
    /**
     * app_base_color is entry 0 though it sorts second, so ids follow a different order from the
     * alphabetical declarations and cannot be worked out from a field's position.
     */
    public static final int app_base_color=0x7f060000;
    public static final int app_base_press_color=0x7f060001;
    public static final int bottom_tab_color=0x7f060003;
    public static final int bottom_tab_sel_color=0x7f060004;
    public static final int default_btn_color=0x7f060008;
    public static final int default_subtext_color=0x7f060007;
    public static final int default_text_color=0x7f060006;
    public static final int default_title_color=0x7f060005;
    public static final int header_separator=0x7f06000f;
    public static final int header_subtitle_bg=0x7f060010;
    public static final int header_subtitle_color=0x7f060011;
    public static final int header_title_bg=0x7f06000e;
    public static final int item_download_progress=0x7f06001b;
    public static final int item_is_ended_bg=0x7f060018;
    public static final int item_main_bg=0x7f060019;
    public static final int list_item_font_color=0x7f06001a;
    public static final int mine_list_item_bg=0x7f060012;
    public static final int mine_list_item_bg_pressed=0x7f060014;
    public static final int mine_list_item_separator=0x7f060013;
    public static final int mine_list_item_sub_title=0x7f060017;
    public static final int mine_list_item_title=0x7f060015;
    public static final int mine_list_item_title_playing=0x7f060016;
    public static final int page_bg_color=0x7f06000b;
    public static final int slider_bg_color=0x7f06000a;
    public static final int tab_normal_color=0x7f06000c;
    public static final int tab_select_color=0x7f06000d;
    public static final int white_color=0x7f060009;
}
