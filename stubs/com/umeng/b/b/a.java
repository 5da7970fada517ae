// Stand-in for the Umeng utility class: current date-time text and an emptiness test.
package com.umeng.b.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class a {
    public static String a() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean c(String text) {
        return text == null || text.length() == 0;
    }
}
