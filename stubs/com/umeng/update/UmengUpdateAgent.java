// Stand-in for the Umeng update agent: the update check compares the version that
// the update service offers (none until its operator sets one) with the app's own versionCode and
// says which way it went.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class UmengUpdateAgent {
    /** The version that the update service offers; 0 is none. */
    public static int offeredVersionCode;
    public static String offeredVersionName;

    public static void update(Context context) {
        int ownVersionCode = 0;
        try {
            ownVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String text = offeredVersionCode > ownVersionCode ? "发现新版本 " + offeredVersionName : "已是最新版本";
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
