// Stand-in for the Umeng feedback and update agent: no such service is reachable here, so it only
// says so.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    public static void a(Context context) {
        Toast.makeText(context, "Update service unavailable", Toast.LENGTH_SHORT).show();
    }
}
