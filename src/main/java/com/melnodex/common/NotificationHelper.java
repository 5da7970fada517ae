/*
 * Builds and posts the playback notification. showNotification gets a notification from
 * createNotification and posts it under a fixed ID, so each call replaces the last one.
 * createNotification registers the shared action receiver, wires buttons to the three action
 * broadcasts, fills a small custom view and, above API 15, a big view with title, artist and
 * cover, then stores the result in notification. Below Ice Cream Sandwich, or when an exception
 * escapes, it falls back to buildNotification, a plain builder notification that opens
 * MainActivity.
 */
package com.melnodex.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class NotificationHelper {

    /**
     * Uses the app name as title; the text and ticker are set only for non-empty contentText, and
     * auto-cancel removes the notification when tapped.
     */
    private static Notification buildNotification(Context context, String contentText) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(Messages.appName);
        builder.setAutoCancel(true);

        if (!StringUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
            builder.setTicker("正在播放: " + contentText);
        }
        Bitmap icon = decodeIcon(context.getResources(), R.drawable.default_cover);

        // The large icon is added only when decodeIcon succeeds, and it is decoded again from the
        // same resource.
        if (icon != null) {
            Bitmap iconScaler = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cover);
            builder.setLargeIcon(iconScaler);
        }

        Intent launchIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent,
                4194304);

        builder.setContentIntent(contentIntent);
        return builder.build();
    }

    /**
     * Holds the last notification built through the custom-view path; the builder fallbacks do not
     * update it.
     */
    public static Notification notification = null;
    /**
     * The button intents carry only these action strings, and NotificationActionReceiver matches
     * on the same fields.
     */
    static String PLAY_PAUSE_ACTION = "PlayPauseBtn";
    static String PRE_ACTION = "PreBtn";
    static String NEXT_ACTION = "NextBtn";

    public static Notification createNotification(String cover_url, String title, String artist)
    {
        Context appContext = App.getAppInstance();

        try {
            // This early return comes before receiver registration, so no buttons are wired on
            // these versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                return buildNotification(appContext, title);

            IntentFilter filter = new IntentFilter();
            filter.addAction(PLAY_PAUSE_ACTION);
            filter.addAction(NEXT_ACTION);
            filter.addAction(PRE_ACTION);
            // The buttons send these plain action broadcasts, so the receiver must be registered
            // for all three actions for the taps to have any effect, and only once, or each tap
            // would act once per rebuild.
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, which is the case on the first call.
                appContext.unregisterReceiver(actionReceiver);
            } catch (IllegalArgumentException notRegisteredYet) {
            }
            appContext.registerReceiver(actionReceiver,filter);

            Intent playIntent = new Intent(PLAY_PAUSE_ACTION);
            Intent nextIntent = new Intent(NEXT_ACTION);
            Intent preIntent = new Intent(PRE_ACTION);

            // All three use request code 0, but their actions differ, so the system keeps them as
            // separate PendingIntents.
            PendingIntent playIntentPending = PendingIntent.getBroadcast(appContext, 0,playIntent, 0);
            PendingIntent nextIntentPending = PendingIntent.getBroadcast(appContext,0,nextIntent,0);
            PendingIntent preIntentPending = PendingIntent.getBroadcast(appContext,0,preIntent,0);

            Intent appIntent = new Intent(appContext, MainActivity.class);

            RemoteViews rv = new RemoteViews(appContext.getPackageName(),R.layout.notification_small_view);

            // May be null when a URL is given but no cached file exists; the views then keep their
            // layout image.
            Bitmap iconScaler = loadCover(appContext,cover_url);

            // The big view exists from API 16 and is the only view with a previous button; the
            // small view wires only play/pause and next.
            if (Build.VERSION.SDK_INT > 15) {
                // The BigTextStyle builder is used only to get a Notification object, whose fields
                // are then set directly.
                notification = new Notification.BigTextStyle(
                        new Notification.Builder(appContext)
                                .setSmallIcon(R.drawable.default_cover)).build();

                notification.bigContentView = new RemoteViews(appContext.getPackageName(), R.layout.notification_big_view);
                notification.bigContentView.setOnClickPendingIntent(R.id.notify_play_pause,playIntentPending);
                notification.bigContentView.setOnClickPendingIntent(R.id.notify_tv_pre,preIntentPending);
                notification.bigContentView.setOnClickPendingIntent(R.id.notify_tv_next,nextIntentPending);
                // Text is set only when both title and artist are non-empty; otherwise the
                // layout's own text stays.
                if (!StringUtils.isEmpty(title)&&!StringUtils.isEmpty(artist)){
                    notification.bigContentView.setTextViewText(R.id.notify_title,title);
                    notification.bigContentView.setTextViewText(R.id.notify_subtitle,artist);
                }
                if (iconScaler!= null)
                  notification.bigContentView.setImageViewBitmap(R.id.notification_cover,iconScaler);

            } else {
                notification = new Notification();
            }
            // Assigning FLAG_NO_CLEAR replaces any flags the builder set, and it keeps the
            // notification from being cleared by clear-all.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.tickerText = Messages.appName;
            notification.icon = R.drawable.notification_icon;
            notification.contentView = rv;
            notification.contentView.setOnClickPendingIntent(R.id.notify_play_pause,playIntentPending);
            notification.contentView.setOnClickPendingIntent(R.id.notify_tv_next,nextIntentPending);
            notification.contentIntent = PendingIntent.getActivity(appContext, 0,appIntent,4194304);
            if (!StringUtils.isEmpty(title)&&!StringUtils.isEmpty(artist)){
                notification.contentView.setTextViewText(R.id.notify_title,title);
                notification.contentView.setTextViewText(R.id.notify_subtitle,artist);
            }
            if (iconScaler!= null)
            notification.contentView.setImageViewBitmap(R.id.notification_cover, iconScaler);

            return notification;
        } catch (Exception e) {
            return buildNotification(appContext, title);
        }
    }

    /**
     * On OutOfMemoryError it requests garbage collection and retries once; a second failure
     * returns null, which makes buildNotification skip the large icon.
     */
    private static Bitmap decodeIcon(Resources res, int resId) {
        Bitmap icon = null;
        try {
            icon = BitmapFactory.decodeResource(res, R.drawable.default_cover);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                icon = BitmapFactory.decodeResource(res, R.drawable.default_cover);
            } catch (OutOfMemoryError ex) {

            }
        }
        return icon;
    }

    /**
     * Shared, so the unregister in createNotification always targets the instance registered
     * earlier.
     */
    private static BroadcastReceiver actionReceiver = new NotificationActionReceiver();


    public static void cancelAll(Context context) {
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL gives the default cover. A URL with a cached file gives that decoded file, and
     * one without a cached file gives null. The file is looked up by the name Md5FileNameGenerator
     * produces for the URL.
     */
    private static Bitmap loadCover(Context context,String cover) {
        Bitmap coverBitmap;

        if (!StringUtils.isEmpty(cover)) {
            String urlmd5 = new Md5FileNameGenerator().generate(cover);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.soldaren.tingshu/cache/" + urlmd5;
            if (FileUtils.exists(path)) {
                try {
                    FileInputStream in = new FileInputStream(path);
                    // If the file cannot be decoded, decodeStream returns null and createBitmap
                    // throws, which escapes to createNotification's catch and its fallback.
                    coverBitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(in));
                    AppUtils.closeAll(in);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cover);
                }
            } else {
               coverBitmap = null;
            }
        } else {
            coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cover);
        }
        return coverBitmap;
    }



    /**
     * The fixed ID 79886 makes each call replace the notification shown before.
     */
    public static void showNotification(String coverUrl,String title,String content)
    {
        // 获取系统服务
        NotificationManager manager = (NotificationManager) App.getAppInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // 建立通知

        Integer NOTIFICATION_ID = 79886;
        Notification notify = NotificationHelper.createNotification(coverUrl,title, content);
        // 发出通知
        manager.notify(NOTIFICATION_ID, notify);
    }
}
