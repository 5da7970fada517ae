/*
 * Holds the single menu resource id, activity_main, under type byte 0x0a.
 */
package com.soldaren.tingshu;

public final class R$menu {
    public static final int activity_main=0x7f0a0000;
}
