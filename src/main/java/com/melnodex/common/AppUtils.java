/*
 * Shared static helpers for the app, in four groups. Feedback threads are stored as JSON arrays in
 * the "feedback" preferences, keyed by feedback id, with reply-id bookkeeping in "UmengFb_Nums"
 * and "umeng_reply_index". Analytics events and online config go through MobclickAgent. Fragment
 * navigation runs through MainActivity's single instance. The rest are stream, cache-directory,
 * HTTP and deflate utilities. init must run first, because logEvent, getConfigString,
 * loadFilterConfig, clearCache and initUmeng all read the stored appContext. The feedback methods
 * synchronize on the class, so the read-modify-write of a thread's stored array cannot interleave
 * between threads.
 */
package com.melnodex.common;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.os.ParcelableCompatCreator;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.os.ParcelableCompatCreatorHoneycombMR2;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melnodex.config.AppConfig;
import com.melnodex.model.json.JsonParser;
import com.melnodex.b.loader.BookCache;
import com.melnodex.b.model.ListType;
import com.melnodex.b.model.RequestItem;
import com.melnodex.b.model.RequestType;
import com.melnodex.model.response.JsonSerializer;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;
import com.melnodex.ui.PendingSearch;
import com.melnodex.ui.DetailTabFragment;
import com.melnodex.download.base.BaseFragment;
import com.melnodex.util.callback.ResultFilter;
import com.melnodex.util.http.HttpRequest;
import com.melnodex.util.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.DeviceConfig;
import com.umeng.common.Log;
import com.umeng.common.util.Helper;
import com.umeng.fb.FeedbackSettings;
import com.umeng.fb.FeedbackThread;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils
{
    /**
     * Application context stored by init and used for MobclickAgent calls; it stays null until
     * init is called.
     */
    private static Context appContext;
    /**
     * Total compressed byte count from the latest compressToBytes call; it is reset to zero at the
     * start of each call, so it equals the length of the array that call returns.
     */
    public static int deflatedBytes;

    /**
     * Returns the position of the first element the filter accepts, or -1 for a null or empty list
     * or when nothing matches. A null filter accepts everything, so any non-empty list gives 0.
     * Example: for [a, b, c] with a filter that accepts only b, index counts 0, 1 and returns 1.
     */
    public static int indexOfMatch(final List list, final ResultFilter resultFilter) {
        int result = -1;
        if (list != null && list.size() != 0) {
            int index = 0;
            for (final Object element : list) {
                if (resultFilter == null || resultFilter.test(element)) {
                    result = index;
                    return result;
                }
                ++index;
            }
        }
        return result;
    }

    /**
     * Picks the creator by API level: level 13 and above gets the HoneycombMR2 variant and older
     * devices get the plain compat creator, both wrapping the same callbacks.
     */
    public static Parcelable.Creator createCreator(final ParcelableCompatCreatorCallbacks callbacks) {
        if (Build.VERSION.SDK_INT >= 13) {
            return new ParcelableCompatCreatorHoneycombMR2(callbacks);
        }
        return new ParcelableCompatCreator(callbacks);
    }

    /**
     * Walks an array of groups of reply entries and saves each "dev_reply" entry through
     * saveReply. When the save succeeds, the entry's feedback_id is recorded through
     * addNewReplyId. The result is the comma-joined list as last returned by addNewReplyId, or ""
     * when nothing was saved. An exception inside a group abandons the rest of that group, but the
     * outer loop goes on with the next group.
     */
    public static synchronized String collectNewReplyIds(final Context context, final JSONArray jsonArray) {
        String replyIds;
        if (jsonArray == null || jsonArray.length() == 0) {
            replyIds = "";
        }
        else {
            replyIds = "";
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    final JSONArray group = jsonArray.getJSONArray(i);
                    for (int j = 0; j < group.length(); ++j) {
                        // getString returns the text form of any element, so object entries pass
                        // this test and only the literal "end" marker is skipped.
                        if (!group.getString(j).equals("end")) {
                            final JSONObject jsonObject = group.getJSONObject(j);
                            if ("dev_reply".equalsIgnoreCase(jsonObject.optString("type")) && saveReply(context, jsonObject)) {
                                replyIds = addNewReplyId(context, jsonObject.optString("feedback_id"));
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return replyIds;
    }

    /**
     * Reads an online parameter from MobclickAgent using appContext. A null or empty value falls
     * back to the given string resource, which is resolved through MainActivity's application
     * context.
     */
    private static String getConfigString(final String key, final int defaultResId) {
        final String value = MobclickAgent.getConfigParams(appContext, key);
        if (value == null || value.equals("")) {
            return MainActivity.getInstance().getApplicationContext().getString(defaultResId);
        }
        return value;
    }

    /**
     * Runs a blocking GET with 30-second connect, socket and connection-manager timeouts, and
     * returns the body only for status 200. Any other status, or any exception, gives null. The
     * finally block shuts down this call's client, so no connection outlives the call.
     */
    private static String httpGetString(final String uriString, final String value, final JSONObject extras) {
        final HttpGet httpGet = new HttpGet(uriString);
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        ConnManagerParams.setTimeout(params, 30000L);
        String result = null;
        try {
            final HttpResponse response = client.execute(httpGet);
            result = null;
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Shallow copy: the list is new but the elements are shared with the source, and null in gives
     * null out.
     */
    public static List copyList(final List list) {
        List<Object> copy;
        if (list == null) {
            copy = null;
        }
        else {
            copy = new ArrayList<Object>();
            copy.addAll(list);
        }
        return copy;
    }

    /**
     * Returns null when the key is missing or is not an array; an empty array gives an empty list.
     * Each element is handed to jsonParser. Elements that are not objects raise JSONException and
     * are skipped, and null parse results are dropped, so the list can be shorter than the array.
     */
    public static List parseJsonList(final JSONObject jsonObject, final String key, final JsonParser jsonParser, final ResultFilter resultFilter) {
        final ArrayList<Object> list = new ArrayList<Object>();
        JSONArray jsonArray = null;
        try {
            jsonArray = jsonObject.getJSONArray(key);
        }
        catch (JSONException ex) {}
        if (jsonArray == null) {
            return null;
        }
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final Object item = jsonParser.parse(jsonArray.getJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
            catch (JSONException ex) {}
        }
        return list;
    }

    /**
     * Builds a new feedback record on top of buildDeviceInfo, so it returns null whenever device
     * info cannot be built. user_id is copied from idmd5. If a put throws, the exception is
     * printed and the partly filled object is still returned.
     */
    public static synchronized JSONObject buildNewFeedback(final Context context, final String thread, final int ageGroup, final int gender, final JSONObject contact, final JSONObject remark) {
        final JSONObject feedback = buildDeviceInfo(context);
        if (feedback == null) {
            return null;
        }
        try {
            feedback.put("user_id", feedback.getString("idmd5"));
            feedback.put("thread", thread);
            feedback.put("content", "Not supported on client yet");
            feedback.put("datetime", Helper.currentDateTime());
            // The id is "FB[", appkey, "_", user_id, "]", then the current millis, then a random
            // four-digit number. Math.random() is in [0, 1), so 1000 + r*9000 truncates to a value
            // from 1000 to 9999. Example: appkey K and user U give "FB[K_U]" followed by the
            // millis and, say, 4821.
            feedback.put("feedback_id", ("FB[" + feedback.getString("appkey") + "_" + feedback.getString("user_id") + "]" + System.currentTimeMillis() + (int)(1000.0 + Math.random() * 9000.0)));
            feedback.put("type", "new_feedback");
            final JSONObject userInfo = new JSONObject();
            userInfo.put("age_group", ageGroup);
            // Gender code 1 maps to "male" and 2 to "female"; any other code leaves the gender key
            // out of userinfo.
            switch (gender) {
                case 1: {
                    userInfo.put("gender", "male");
                    break;
                }
                case 2: {
                    userInfo.put("gender", "female");
                    break;
                }
                default:
                    break;
            }
            userInfo.put("contact", contact);
            userInfo.put("remark", remark);
            feedback.put("userinfo", userInfo);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return feedback;
    }

    /**
     * Builds a user reply record. Its reply_id is "RP" followed by millis and a four-digit random
     * number, the same "RP" prefix that isReplyIdNewer strips off before comparing ids
     * numerically.
     */
    public static synchronized JSONObject buildUserReply(final Context context, final String content, final String feedbackId) {
        final String appKey = DeviceConfig.getAppkey(context);
        final String userId = DeviceConfig.getDeviceIdMD5(context);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "user_reply");
            jsonObject.put("appkey", appKey);
            jsonObject.put("content", content);
            jsonObject.put("user_id", userId);
            jsonObject.put("datetime", Helper.currentDateTime());
            jsonObject.put("feedback_id", feedbackId);
            jsonObject.put("reply_id", ("RP" + System.currentTimeMillis() + (int)(1000.0 + Math.random() * 9000.0)));
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends the install-shortcut broadcast at most once. It is skipped when the "created_shortcut"
     * flag is already set or when hasShortcut reports an existing entry. The flag is written only
     * after the broadcast, so an exception before that point leaves a later call free to try
     * again.
     */
    public static void createShortcut(final Activity activity) {
        try {
            if (!SettingsPrefs.getBoolean("created_shortcut", false) && !hasShortcut(activity)) {
                final Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                intent.putExtra("android.intent.extra.shortcut.NAME", activity.getString(R.string.app_name));
                // The "duplicate" extra set to false asks the launcher not to add a second icon
                // with the same name.
                intent.putExtra("duplicate", false);
                intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", (Parcelable)Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(), R.drawable.ic_launcher));
                intent.putExtra("android.intent.extra.shortcut.INTENT", (Parcelable)new Intent(activity.getApplicationContext(), (Class)MainActivity.class));
                activity.sendBroadcast(intent);
                SettingsPrefs.putBoolean("created_shortcut", true);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run before the helpers that use appContext. It also refreshes MobclickAgent's online
     * config, which getConfigString later reads.
     */
    public static void init(final Context appContext) {
        AppUtils.appContext = appContext;
        MobclickAgent.updateOnlineConfig(appContext);
    }

    /**
     * Rewrites the stored array without the entry at index. Example: with 3 stored entries and
     * index 1, entries 0 and 2 are kept. When exactly one entry is stored, the whole key is
     * removed whatever index is given. An index out of range keeps every entry. The in-memory
     * thread is trimmed afterward even if the stored JSON failed to parse.
     */
    public static synchronized void deleteReply(final Context context, final FeedbackThread feedback, final int index) {
        int i = 0;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        final String feedbackId = feedback.id;
        final String string = sharedPreferences.getString(feedbackId, null);
        try {
            final JSONArray remaining = new JSONArray();
            final JSONArray replies = new JSONArray(string);
            if (replies.length() == 1) {
                edit.remove(feedback.id);
            }
            else {
                while (i <= replies.length() - 1) {
                    if (i != index) {
                        remaining.put(replies.getJSONObject(i));
                    }
                    ++i;
                }
                edit.putString(feedbackId, remaining.toString());
            }
            edit.commit();
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        feedback.remove(index);
    }

    /**
     * Rebuilds the comma list without replyId, keeping the leading-comma form that addNewReplyId
     * writes. Example: ",a,b,c" splits into "", "a", "b", "c"; the empty piece and "b" are
     * dropped, giving ",a,c". An empty replyId leaves the preference untouched.
     */
    public static synchronized void clearNewReplyId(final Context context, final String replyId) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("UmengFb_Nums", Context.MODE_PRIVATE);
        if (!Helper.isEmpty(replyId)) {
            final String[] split = sharedPreferences.getString("newReplyIds", "").split(",");
            String remaining = "";
            for (int length = split.length, i = 0; i < length; ++i) {
                final String id = split[i];
                if (!Helper.isEmpty(id) && !id.equals(replyId)) {
                    remaining = remaining + "," + id.trim();
                }
            }
            putPref(sharedPreferences, "newReplyIds", remaining);
        }
    }

    /**
     * commit writes synchronously, so the value is on disk before the next read-modify-write in
     * these synchronized methods.
     */
    private static synchronized void putPref(final SharedPreferences sharedPreferences, final String key, final String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Caches the book so the detail screen can read it, then opens a tab fragment with three
     * titled tabs. The tabs request book info, the chapter list and the batch-download list, each
     * carrying the book's id and name.
     */
    public static void loadBookTabs(final com.core.model.source.PlayableSource book) {
        BookCache.getInstance().put(book);
        final PendingSearch[] tabs = { new PendingSearch("\u4e66\u7c4d\u8be6\u60c5", new RequestItem(RequestType.BookInfo, ListType.Book, ListType.Info, book.bookId, book.bookName)), new PendingSearch("\u64ad\u653e\u5217\u8868", new RequestItem(RequestType.ChapterList, ListType.Book, ListType.ChapterList, book.bookId, book.bookName)), new PendingSearch("\u6279\u91cf\u4e0b\u8f7d", new RequestItem(RequestType.BatchDownload, ListType.Book, ListType.Batch, book.bookId, book.bookName)) };
        showFragment(DetailTabFragment.newInstance(book.bookId, book.bookName, tabs, 1));
    }

    /**
     * Replaces the main content frame and records the change on the back stack, so goBack can undo
     * it. commit schedules the transaction rather than running it at once.
     */
    public static void showFragment(final BaseFragment baseFragment) {
        final FragmentTransaction transaction = MainActivity.getInstance().getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, baseFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Swallows every exception, including the NullPointerException thrown when closeable is null.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            closeable.close();
        }
        catch (Exception ex) {}
    }

    /**
     * Copies in 32 KB chunks until read returns -1; neither stream is flushed or closed here.
     */
    public static void copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final byte[] buffer = new byte[32768];
        while (true) {
            final int read = inputStream.read(buffer, 0, 32768);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    /**
     * Appends the simple class name, then "{" and the hex identity hash. When the simple name is
     * empty, as for anonymous classes, it falls back to the text after the last '.' (char 46) of
     * the full name. Example: an anonymous class named "com.melnodex.common.AppUtils$1" gives
     * "AppUtils$1{" followed by the hash.
     */
    public static void appendObjectInfo(final Object o, final StringBuilder sb) {
        if (o == null) {
            sb.append("null");
            return;
        }
        String name = o.getClass().getSimpleName();
        if (name == null || name.length() <= 0) {
            final String fullName = o.getClass().getName();
            final int lastIndex = fullName.lastIndexOf(46);
            String substring = fullName;
            if (lastIndex > 0) {
                substring = fullName.substring(lastIndex + 1);
            }
            name = substring;
        }
        sb.append(name);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(o)));
    }

    /**
     * Logs the event id at verbose level, then forwards it to MobclickAgent with the stored
     * appContext.
     */
    public static void logEvent(final String eventId) {
        Logger.verbose("UMENG", "UMeng Event: " + eventId);
        MobclickAgent.onEvent(appContext, eventId);
    }

    /**
     * Same as logEvent, but passes a value string with the event.
     */
    public static void logEventWithValue(final String eventId, final String value) {
        Logger.verbose("UMENG", "UMeng Event: " + eventId + " - " + value);
        MobclickAgent.onEvent(appContext, eventId, value);
    }

    /**
     * Null entries are skipped, and each close is tried on its own, so one failure is printed
     * without stopping the rest.
     */
    public static void closeAll(final Closeable... array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final Closeable closeable = array[i];
            if (closeable != null) {
                try {
                    closeable.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Pops the newest back-stack entry by its id, inclusive of that entry. It returns false when
     * the stack is empty so the caller can handle back itself; the pop itself is asynchronous.
     */
    public static boolean goBack() {
        final FragmentManager fragmentManager = MainActivity.getInstance().getFragmentManager();
        final int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(count - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }
        return false;
    }

    /**
     * Overwrites the thread with a one-element array holding this record, unlike appendFeedback,
     * which adds to any existing array. An empty feedback_id stores nothing and returns false.
     */
    public static synchronized boolean saveFeedback(final Context context, final JSONObject jsonObject) {
        boolean saved;
        final String feedbackId = jsonObject.optString("feedback_id");
        final SharedPreferences sharedPreferences = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        if (Helper.isEmpty(feedbackId)) {
            saved = false;
        }
        else {
            putPref(sharedPreferences, feedbackId, "[" + jsonObject.toString() + "]");
            saved = true;
        }
        return saved;
    }

    /**
     * True only for a non-null object whose "state" is exactly "ok". If reading the field throws,
     * the exception is printed and the result is false.
     */
    public static boolean isStateOk(final JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                if (jsonObject.has("state") && "ok".equals(jsonObject.getString("state"))) {
                    return true;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Puts a string field and reports success; markFail, markSending and markOk use it to set the
     * "state" field.
     */
    public static synchronized boolean putFieldSafely(final JSONObject jsonObject, final String key, final String value) {
        try {
            jsonObject.put(key, value);
            return true;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the thread stored under feedbackId; any exception while parsing or building the
     * thread gives null.
     */
    public static synchronized FeedbackThread loadFeedback(final Context context, final String feedbackId) {
        final String string = context.getSharedPreferences("feedback", Context.MODE_PRIVATE).getString(feedbackId, null);
        FeedbackThread feedback;
        try {
            feedback = new FeedbackThread(new JSONArray(string));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            feedback = null;
        }
        return feedback;
    }

    /**
     * Resolves a cache directory, preferring the app's external cache and falling back to the
     * internal cache dir from the context.
     */
    public static File getCacheDirectory(final Context context) {
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // External storage is used only when mounted and WRITE_EXTERNAL_STORAGE is granted.
            // Otherwise internal cache is used.
            if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                cacheDir = getExternalCacheDir(context);
            }
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir == null) {
            com.nostra13.universalimageloader.utils.L.w("Can't define system cache directory!");
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" format using the default locale and time zone. A new
     * formatter per call means no formatter state is shared between threads. Any failure gives
     * null.
     */
    public static Date parseDate(final String text) {
        Date parse;
        try {
            parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        }
        catch (Exception ex) {
            return null;
        }
        return parse;
    }

    // Online filter settings only apply within FilterMins minutes of the first launch and on listed channels.
    public static void loadFilterConfig() {
        // The launch-time key carries the version name, so each app version keeps its own
        // first-launch minute.
        Messages.launchTimeKey = AppInfo.versionName + "sp_launch_time";
        final String filterMins = getConfigString("FilterMins", R.string.skipMins);
        if (filterMins == null || filterMins.equals("")) {
            return;
        }
        // A FilterMins value of zero turns filtering off. A value that is not an integer makes
        // Integer.parseInt throw NumberFormatException out of this method.
        if ((AppConfig.filterMinutes = Integer.parseInt(filterMins)) == 0L) {
            return;
        }
        // Time is counted in whole minutes since the epoch, which fits in an int.
        final int nowMinutes = (int)(System.currentTimeMillis() / 60000L);
        final int launchMinutes = PrefHelper.getInt(Messages.launchTimeKey, 0);
        // A stored value of 0 means no launch has been recorded yet. Example: first launch
        // recorded at minute M with FilterMins 60 — a run at M+59 continues, while a run at M+60
        // returns here and filtering stays off.
        if (launchMinutes != 0 && nowMinutes - launchMinutes >= AppConfig.filterMinutes) {
            return;
        }
        if (launchMinutes == 0) {
            PrefHelper.putInt(Messages.launchTimeKey, nowMinutes);
        }
        final String filterMarket = getConfigString("FilterMarket", R.string.skipMarketName);
        // The channel test is a substring match against the configured market text, so one config
        // value can list several channels.
        if (filterMarket == null || filterMarket.equals("") || !filterMarket.contains(AppInfo.channel)) {
            return;
        }
        // Filtering is enabled before the id and keyword lists are read. The ids are appended to
        // AppConfig.filters rather than replacing it, and a non-integer id throws out of the loop
        // partway.
        AppConfig.filterEnabled = true;
        final String filterBooksId = getConfigString("FilterBooksId", R.string.skipBooksId);
        if (filterBooksId != null && !filterBooksId.equals("")) {
            String[] split;
            for (int length = (split = filterBooksId.split("\\|")).length, i = 0; i < length; ++i) {
                AppConfig.filters.add(Integer.parseInt(split[i]));
            }
        }
        final String filterBooksText = getConfigString("FilterBooksText", R.string.skipBooksText);
        if (filterBooksText != null && !filterBooksText.equals("")) {
            AppConfig.keywords = filterBooksText.split("\\|");
        }
    }

    /**
     * Removes one key from the named preferences file, with a synchronous commit.
     */
    public static synchronized void removePref(final Context context, final String prefsName, final String key) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Queries the launcher2 favorites provider for an entry titled with the app name. It starts as
     * true, so if the query throws, createShortcut treats the shortcut as present and sends
     * nothing. A null cursor counts as absent.
     */
    private static boolean hasShortcut(final Activity activity) {
        boolean exists = true;
        try {
            final Cursor query = activity.getContentResolver().query(Uri.parse("content://com.android.launcher2.settings/favorites?notify=true"), new String[] { "title", "iconResource" }, "title=?", new String[] { activity.getString(R.string.app_name) }, null);
            exists = query != null && query.getCount() > 0;
            if (query != null) {
                query.close();
            }
        }
        catch (Exception ex) {}
        return exists;
    }

    /**
     * Adds a reply to a stored thread and returns whether it was stored. False also covers a
     * missing or unparsable thread, since any exception lands in the catch.
     */
    public static synchronized boolean saveReply(final Context context, final JSONObject jsonObject) {
        final String feedbackId = jsonObject.optString("feedback_id");
        final SharedPreferences sharedPreferences = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        try {
            final String string = sharedPreferences.getString(feedbackId, null);
            final JSONArray jsonArray = new JSONArray(string);
            // A "user_reply" path, searching from the newest entry. Any stored entry with the same
            // reply_id, compared case-insensitively, is removed first, so a resent reply replaces
            // its old copy rather than being duplicated.
            if ("user_reply".equals(jsonObject.opt("type"))) {
                final FeedbackThread feedback = new FeedbackThread(jsonArray);
                for (int i = jsonArray.length() - 1; i >= 0; --i) {
                    final String storedReplyId = jsonArray.getJSONObject(i).optString("reply_id", null);
                    final String replyId = jsonObject.optString("reply_id", null);
                    if (storedReplyId != null && storedReplyId.equalsIgnoreCase(replyId)) {
                        deleteReply(context, feedback, i);
                        break;
                    }
                }
                // The array is re-read because deleteReply has already committed a trimmed copy;
                // appending to the earlier jsonArray would bring the deleted entry back.
                final JSONArray storedReplies = new JSONArray(sharedPreferences.getString(feedbackId, null));
                storedReplies.put(jsonObject);
                putPref(sharedPreferences, feedbackId, storedReplies.toString());
                return true;
            }
            // Other replies are checked against the thread's highest seen reply id, which defaults
            // to "RP0".
            final SharedPreferences replyIndex = context.getSharedPreferences("umeng_reply_index", Context.MODE_PRIVATE);
            final String localMaxReplyId = replyIndex.getString(feedbackId, "RP0");
            final String replyId = jsonObject.optString("reply_id");
            // Stores the reply only when isReplyIdNewer returns false, meaning the local max is
            // below the incoming id. Example: local "RP100" and incoming "RP250" compare 100 >=
            // 250, which is false, so the reply is stored with a local datetime. The per-thread
            // index and the global maxReplyID then advance to "RP250". Incoming "RP80" is skipped
            // and the method returns false.
            if (!isReplyIdNewer(localMaxReplyId, replyId)) {
                jsonObject.put("datetime", Helper.currentDateTime());
                jsonArray.put(jsonObject);
                putPref(sharedPreferences, feedbackId, jsonArray.toString());
                putPref(replyIndex, feedbackId, replyId);
                putPref(context.getSharedPreferences("UmengFb_Nums", Context.MODE_PRIVATE), "maxReplyID", replyId);
                return true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Sets state to "fail" in place; saveNewFeedback uses it before persisting.
     */
    public static synchronized boolean markFail(final JSONObject jsonObject) {
        return putFieldSafely(jsonObject, "state", "fail");
    }

    /**
     * Deflates the text's bytes in the given charset in 8 KB chunks, using the default Deflater,
     * which writes zlib-wrapped output. Empty text returns null. An unsupported charset name
     * throws from getBytes before any compression starts.
     */
    public static byte[] compressToBytes(final String text, final String charsetName) throws IOException {
        if (!Helper.isEmpty(text)) {
            final Deflater deflater = new Deflater();
            deflater.setInput(text.getBytes(charsetName));
            deflater.finish();
            final byte[] buffer = new byte[8192];
            deflatedBytes = 0;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                while (!deflater.finished()) {
                    final int deflate = deflater.deflate(buffer);
                    deflatedBytes += deflate;
                    out.write(buffer, 0, deflate);
                }
                deflater.end();
                out.close();
            }
            finally {
                if (out != null) {
                    out.close();
                }
            }
            return out.toByteArray();
        }
        return null;
    }

    /**
     * Uses a "uil-images" folder under the chosen cache directory, and returns the cache directory
     * itself when the folder neither exists nor can be created.
     */
    public static File getImageCacheDir(final Context context) {
        final File cacheDirectory = getCacheDirectory(context);
        final File file = new File(cacheDirectory, "uil-images");
        if (file.exists() || file.mkdir()) {
            return file;
        }
        return cacheDirectory;
    }

    /**
     * Plain GET through httpGetString; null means a non-200 status or a failure.
     */
    public static String httpGet(final String uriString) {
        return httpGetString(uriString, null, null);
    }

    /**
     * Only tells MobclickAgent that the process is being killed, using appContext; it deletes no
     * files.
     */
    public static void clearCache() {
        MobclickAgent.onKillProcess(appContext);
    }

    /**
     * Deletes one whole stored thread by its feedback id.
     */
    public static synchronized void removeFeedback(final Context context, final String feedbackId) {
        context.getSharedPreferences("feedback", Context.MODE_PRIVATE).edit().remove(feedbackId).commit();
    }

    /**
     * The state is set before appending, so the persisted copy carries "sending"; the caller's
     * object is changed in place.
     */
    public static synchronized void submitFeedback(final Context context, final JSONObject jsonObject) {
        markSending(jsonObject);
        appendFeedback(context, jsonObject);
    }

    // True when the local max reply id is at least the given one, or when the ids can't be parsed.
    public static boolean isReplyIdNewer(final String localMaxReplyId, final String replyId) {
        // The first two characters, such as "RP", are stripped and the rest are compared as
        // numbers. Example: local "RP120" and incoming "RP95" compare 120 >= 95, which stays true.
        // A null on either side gives false.
        boolean newer = true;
        Log.i("Helper", "[reply_id_of_b]" + replyId);
        if (localMaxReplyId != null && replyId != null) {
            try {
                if (!(Double.parseDouble(localMaxReplyId.substring(2)) >= Double.parseDouble(replyId.substring(2)))) {
                    newer = false;
                }
            }
            catch (Exception ex) {
                Log.e("Helper", "reply id invalid.LocalMaxReplyId:" + localMaxReplyId + "reply_id_of_b:" + replyId);
            }
        }
        else {
            newer = false;
        }
        return newer;
    }

    /**
     * Sets state to "sending" in place; submitFeedback uses it before persisting.
     */
    public static synchronized boolean markSending(final JSONObject jsonObject) {
        return putFieldSafely(jsonObject, "state", "sending");
    }

    /**
     * Appends ",id" to the stored list unless the list already contains it. The check is a plain
     * substring test, so an id that appears inside a longer stored id counts as present. Example:
     * a list ",abc" does not gain "ab".
     */
    private static synchronized String addNewReplyId(final Context context, final String id) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("UmengFb_Nums", Context.MODE_PRIVATE);
        String replyIds = sharedPreferences.getString("newReplyIds", "");
        if (!replyIds.contains(id)) {
            replyIds = replyIds + "," + id;
            putPref(sharedPreferences, "newReplyIds", replyIds);
        }
        return replyIds;
    }

    /**
     * Collects device and app fields for a feedback record. It returns null when the hashed device
     * id is missing or empty, when the appkey is null, or when an exception escapes the optional
     * sections. Optional parts such as resolution, access and carrier have their own try blocks,
     * so a failure there writes "Unknown" instead of discarding the whole object.
     */
    public static JSONObject buildDeviceInfo(final Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String idMd5 = DeviceConfig.getDeviceIdMD5(context);
            if (idMd5 != null && !idMd5.equals("")) {
                jsonObject.put("device_id", DeviceConfig.getDeviceId(context));
                jsonObject.put("idmd5", idMd5);
                jsonObject.put("device_model", Build.MODEL);
                final String appKey = DeviceConfig.getAppkey(context);
                if (appKey == null) {
                    jsonObject = null;
                }
                else {
                    jsonObject.put("appkey", appKey);
                    jsonObject.put("channel", DeviceConfig.getChannel(context));
                    try {
                        final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        jsonObject.put("app_version", packageInfo.versionName);
                        jsonObject.put("version_code", packageInfo.versionCode);
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        jsonObject.put("app_version", "unknown");
                        jsonObject.put("version_code", "unknown");
                    }
                    jsonObject.put("sdk_type", "Android");
                    jsonObject.put("sdk_version", "4.2.0.20130308");
                    jsonObject.put("os", "Android");
                    jsonObject.put("os_version", Build.VERSION.RELEASE);
                    final Configuration configuration = new Configuration();
                    Settings.System.getConfiguration(context.getContentResolver(), configuration);
                    // The locale comes first from the system configuration; the default locale is
                    // consulted only when that locale is null.
                    if (configuration.locale != null) {
                        jsonObject.put("country", configuration.locale.getCountry());
                        jsonObject.put("language", configuration.locale.toString());
                        final Calendar calendar = Calendar.getInstance(configuration.locale);
                        if (calendar == null) {
                            jsonObject.put("timezone", 8);
                        }
                        else {
                            final TimeZone timeZone = calendar.getTimeZone();
                            if (timeZone == null) {
                                jsonObject.put("timezone", 8);
                            }
                            else {
                                // The timezone is the raw offset in whole hours, because integer
                                // division truncates. Example: an offset of +5:30 is 19800000 ms,
                                // and 19800000 / 3600000 gives 5. A null calendar or time zone
                                // writes 8 instead.
                                jsonObject.put("timezone", timeZone.getRawOffset() / 3600000);
                            }
                        }
                    }
                    else {
                        final Locale locale = Locale.getDefault();
                        // When FeedbackSettings.useDefaultLocale is false, country, language and
                        // timezone are written as defaults without consulting the default locale.
                        if (!FeedbackSettings.useDefaultLocale || locale == null) {
                            jsonObject.put("country", "Unknown");
                            jsonObject.put("language", "Unknown");
                            jsonObject.put("timezone", 8);
                        }
                        else {
                            final String country = locale.getCountry();
                            if (!TextUtils.isEmpty(country)) {
                                jsonObject.put("country", country);
                            }
                            else {
                                jsonObject.put("country", "Unknown");
                            }
                            final String language = locale.getLanguage();
                            if (!TextUtils.isEmpty(language)) {
                                jsonObject.put("language", language);
                            }
                            else {
                                jsonObject.put("language", "Unknown");
                            }
                            final Calendar calendar = Calendar.getInstance(locale);
                            if (calendar == null) {
                                jsonObject.put("timezone", 8);
                            }
                            else {
                                final TimeZone timeZone = calendar.getTimeZone();
                                if (timeZone == null) {
                                    jsonObject.put("timezone", 8);
                                }
                                else {
                                    jsonObject.put("timezone", timeZone.getRawOffset() / 3600000);
                                }
                            }
                        }
                    }
                    try {
                        final DisplayMetrics displayMetrics = new DisplayMetrics();
                        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                        final int widthPixels = displayMetrics.widthPixels;
                        // The resolution is written as height, then "*", then width.
                        jsonObject.put("resolution", displayMetrics.heightPixels + "*" + widthPixels);
                    }
                    catch (Exception ex) {
                        jsonObject.put("resolution", "Unknown");
                    }
                    try {
                        final String[] access = DeviceConfig.getNetworkAccessMode(context);
                        jsonObject.put("access", access[0]);
                        // The subtype is added only when the access mode is "2G/3G"; other modes
                        // write just the first element.
                        if (access[0].equals("2G/3G")) {
                            jsonObject.put("access_subtype", access[1]);
                        }
                    }
                    catch (Exception ex) {
                        jsonObject.put("access", "Unknown");
                    }
                    try {
                        jsonObject.put("carrier", telephonyManager.getNetworkOperatorName());
                    }
                    catch (Exception ex) {
                        jsonObject.put("carrier", "Unknown");
                    }
                    jsonObject.put("cpu", DeviceConfig.getCPU());
                    jsonObject.put("package", context.getPackageName());
                }
            }
            else {
                jsonObject = null;
            }
        }
        catch (Exception ex) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Calls UmengUpdateAgent.update with the stored app context, so init must have run first.
     */
    public static void initUmeng() {
        UmengUpdateAgent.update(appContext);
    }

    /**
     * Marks the record "fail" before appending, so the stored copy shows the failed state; the
     * caller's object is changed in place.
     */
    public static synchronized void saveNewFeedback(final Context context, final JSONObject jsonObject) {
        markFail(jsonObject);
        appendFeedback(context, jsonObject);
    }

    /**
     * Sets state to "ok" in place.
     */
    public static synchronized boolean markOk(final JSONObject jsonObject) {
        return putFieldSafely(jsonObject, "state", "ok");
    }

    /**
     * Each call builds a new HttpRequest around the shared JsonSerializer instance.
     */
    public static HttpRequest createFeedbackClient() {
        return new HttpRequest(JsonSerializer.getInstance());
    }

    /**
     * Parses every value in the "feedback" preferences into a thread. The first value that fails
     * to parse or cast stops the loop, leaving only the threads read so far. The order follows the
     * map returned by getAll, which the preferences API does not define.
     */
    public static synchronized List loadAllFeedback(final Context context) {
        final ArrayList<FeedbackThread> list = new ArrayList<FeedbackThread>();
        try {
            final SharedPreferences sharedPreferences = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
            final Iterator iterator = sharedPreferences.getAll().values().iterator();
            while (iterator.hasNext()) {
                final String next = (String)iterator.next();
                list.add(new FeedbackThread(new JSONArray(next)));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Starts from "[]" when no thread is stored, so the first call creates the thread and later
     * calls add to it. Returns false only when the stored text is not a JSON array.
     */
    public static synchronized boolean appendFeedback(final Context context, final JSONObject jsonObject) {
        boolean appended = false;
        final String feedbackId = jsonObject.optString("feedback_id");
        final SharedPreferences sharedPreferences = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        final String string = sharedPreferences.getString(feedbackId, "[]");
        try {
            final JSONArray jsonArray = new JSONArray(string);
            jsonArray.put(jsonObject);
            putPref(sharedPreferences, feedbackId, jsonArray.toString());
            appended = true;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return appended;
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache and returns null if the directories
     * cannot be made. A ".nomedia" file is added only when the folder is newly created, so the
     * media scanner skips it. A failure to create that file is logged, and the directory is still
     * returned.
     */
    private static File getExternalCacheDir(final Context context) {
        final File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        final File cacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                com.nostra13.universalimageloader.utils.L.w("Unable to create external cache directory");
                return null;
            }
            try {
                new File(cacheDir, ".nomedia").createNewFile();
                return cacheDir;
            }
            catch (IOException ex) {
                com.nostra13.universalimageloader.utils.L.i("Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return cacheDir;
    }
}
