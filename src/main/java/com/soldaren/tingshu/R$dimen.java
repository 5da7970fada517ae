/*
 * Holds the int resource ids of the dimension resources, one per size name, each under type byte
 * 0x07. The 14 constants use every entry index from 0 to 13 once.
 */
package com.soldaren.tingshu;

public final class R$dimen {
    public static final int bottom_tab_icon_size=0x7f07000b;
    public static final int bottom_tab_margin=0x7f07000c;
    public static final int bottom_tab_middle_size=0x7f07000d;
    public static final int common_header_fontsize=0x7f070004;
    /**
     * common_header_hight is entry 0 even though the bottom_tab names are declared before it.
     */
    public static final int common_header_hight=0x7f070000;
    public static final int common_header_icon_hight=0x7f070003;
    public static final int common_header_icon_size=0x7f070001;
    public static final int common_item_hight=0x7f070002;
    public static final int common_subheader_fontsize=0x7f070005;
    public static final int download_icon_hight=0x7f07000a;
    public static final int item_separator_hight=0x7f070008;
    public static final int item_subtitle_fontsize=0x7f070007;
    public static final int item_title_fontsize=0x7f070006;
    public static final int mine_icon_size=0x7f070009;
}
