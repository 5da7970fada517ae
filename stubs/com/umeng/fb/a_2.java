// Stand-in for the Umeng feedback and update agent: the update check compares the version that
// the update service offers (none until its operator sets one) with the app's own versionCode and
// says which way it went.
package com.umeng.fb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class a_2 {
    /** The version that the update service offers; 0 is none. */
    public static int offeredVersionCode;
    public static String offeredVersionName;

    /** Check for an update. */
    public static void a(Context context) {
        int ownVersionCode = 0;
        try {
            ownVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String text = offeredVersionCode > ownVersionCode ? "发现新版本 " + offeredVersionName : "已是最新版本";
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
