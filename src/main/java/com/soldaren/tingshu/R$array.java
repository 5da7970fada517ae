/*
 * Holds the int resource ids of three array resources under type byte 0x05.
 */
package com.soldaren.tingshu;

public final class R$array {
    public static final int UMageList=0x7f050001;
    public static final int UMgenderList=0x7f050002;
    /**
     * user_sex is entry 0 although it is declared last, so an id cannot be inferred from a field's
     * position.
     */
    public static final int user_sex=0x7f050000;
}
