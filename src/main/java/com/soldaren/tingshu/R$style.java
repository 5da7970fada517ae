/*
 * Holds the int resource ids of the style resources, each under prefix 0x7f09. The 14 constants
 * use every entry from 0 to 0x0d once, in an order unrelated to the alphabetical declarations.
 */
package com.soldaren.tingshu;

public final class R$style {
    /**
     * AppBaseTheme is style entry 0.
     */
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppSettingTextView=0x7f09000a;
    public static final int AppSettingliearner=0x7f09000b;
    public static final int MineListItemSubTitle=0x7f090007;
    public static final int MineListItemTitle=0x7f090006;
    public static final int MineListView=0x7f090005;
    public static final int NotificationText=0x7f09000c;
    public static final int NotificationTitle=0x7f09000d;
    public static final int SettingsContainerItem=0x7f090008;
    public static final int SettingsItemSeparator=0x7f090009;
    /**
     * The three tab styles are TabItemContainer at 2, TabImageItem at 3 and TabTextItem at 4.
     */
    public static final int TabImageItem=0x7f090003;
    public static final int TabItemContainer=0x7f090002;
    public static final int TabTextItem=0x7f090004;
    /**
     * Theme_AppStartLoad is entry 1, though it is declared last.
     */
    public static final int Theme_AppStartLoad=0x7f090001;
}
