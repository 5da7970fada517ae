// Stand-in for the Umeng utility class: current date-time text and an emptiness test.
package com.umeng.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {
    public static String currentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
