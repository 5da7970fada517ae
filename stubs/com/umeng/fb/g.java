// Stand-in for the Umeng feedback settings: b makes the default locale stand in for a missing one.
package com.umeng.fb;

public class g {
    public static boolean b;
}
