package com.melnodex.common;

import com.a.a.a.o;
import com.melnodex.util.log.Logger;

public final class UserActionTracker {

    private static String TRACK_URL = "http://tracker.example/logs/log.php";

    public static void trackAction(String eventType, String catId, int bookId, String from) {
        Logger.warn("UserActionTracker", "action:" + eventType + ",catid:" + catId + ",bookId:" + bookId + ",src:" + from);
        // Values are concatenated without escaping, so catId and from must not contain quotes or
        // backslashes. For example, "5", 12, "home" gives {"cat":"5","bid":12,"src":"home"}.
        String data = "{\"cat\":\"" + catId + "\",\"bid\":" + bookId + ",\"src\":\"" + from + "\"}";
        o pms = new o();
        pms.a("appid", "YOUR_APP_ID");
        pms.a("sex", AppInfo.sex);
        pms.a("ver", AppInfo.versionName);
        pms.a("uid", DeviceInfo.deviceId);
        pms.a("act", eventType);
        pms.a("data", data);
        Logger.info("UserActionTracker",pms.toString());
        HttpHelper.requestAsync(TRACK_URL, pms);
    }
}
