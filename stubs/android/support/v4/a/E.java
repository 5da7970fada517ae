// Stand-in for the short-named support-library NotificationCompat.Builder, over Notification.Builder.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class E {
    private final Notification.Builder builder;

    public E(Context context) {
        builder = new Notification.Builder(context);
    }

    public E a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public E a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public E a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public E b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public E c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public E a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public E a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
