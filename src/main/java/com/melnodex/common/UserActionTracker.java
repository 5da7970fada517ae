/*
 * Logs a user action and sends it through HttpHelper.requestAsync to the tracker host's
 * /logs/log.php. The request carries the app id, the stored sex, the version name and the device
 * id, along with the event type and a hand-built JSON data field. For example, catId "5", bookId
 * 12 and from "home" give {"cat":"5","bid":12,"src":"home"}.
 */
package com.melnodex.common;

import com.loopj.android.http.RequestParams;
import com.melnodex.config.AppConfig;
import com.melnodex.util.log.Logger;

public final class UserActionTracker {

    private static String TRACK_PATH = "/logs/log.php";

    public static void trackAction(String eventType, String catId, int bookId, String from) {
        Logger.warn("UserActionTracker", "action:" + eventType + ",catid:" + catId + ",bookId:" + bookId + ",src:" + from);
        String data = "{\"cat\":\"" + catId + "\",\"bid\":" + bookId + ",\"src\":\"" + from + "\"}";
        RequestParams pms = new RequestParams();
        pms.put("appid", "YOUR_APP_ID");
        pms.put("sex", AppInfo.sex);
        pms.put("ver", AppInfo.versionName);
        pms.put("uid", DeviceInfo.deviceId);
        pms.put("act", eventType);
        pms.put("data", data);
        Logger.info("UserActionTracker",pms.toString());
        HttpHelper.requestAsync(AppConfig.trackerHost + TRACK_PATH, pms);
    }
}
