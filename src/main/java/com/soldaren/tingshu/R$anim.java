/*
 * Holds the int resource ids of the two animation resources, both carrying type byte 0x04.
 */
package com.soldaren.tingshu;

public final class R$anim {
    public static final int kuwo_scale_from_big_to_small=0x7f040000;
    public static final int kuwo_scale_from_small_to_big=0x7f040001;
}
