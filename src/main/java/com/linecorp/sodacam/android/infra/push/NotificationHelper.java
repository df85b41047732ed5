/*
 * Posts a push notification to the system tray when the user's notification switch is on.
 * showNotification first updates the badge and records an analytics receive event on the calling
 * thread. It then starts a new thread that downloads the optional large icon and big picture
 * through getBitmapFromUrl. Once both downloads finish, a BackgroundTask builds the channel and
 * the notification, hides the platform's right_icon view in its layouts and posts it under one
 * fixed id. A failed download yields a null bitmap, which falls back to the launcher icon or to a
 * plain long-text layout.
 */
package com.linecorp.sodacam.android.infra.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppInfoPreference;
import unnamed.BadgeUtils;
import unnamed.BitmapFileWriter;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class NotificationHelper {

    private static final Logger log = LoggerHolder.PUSH;

    public static void showNotification(final Context context, final Intent intent, final String title, final String content,
                                        final String largeIconUrl, final String bigPictureUrl) {

        // With the switch off, nothing happens at all: no badge, no analytics event and no thread.
        if (!AppConfig.getInstance().isNotificationOn()) {
            return;
        }

        AppInfoPreference.getInstance().setBadgeLaunch(true);

        BadgeUtils.setBadgeCount(context, 1);
        String mid = intent.getStringExtra("mid");
        // A push without a "mid" extra is logged with an empty label instead of null.
        AnalyticsTracker.logEvent("notification", "push", "receive", mid == null ? "" : mid);

        // The downloads are blocking network calls, so they run one after the other on this
        // separate thread, never on the caller's thread.
        new Thread() {
            public void run() {
                final Bitmap largeIconBitmap;
                final Bitmap bigPictureBitmap;

                // An empty URL skips the download. A failed download also returns null, so both
                // cases reach the same fallbacks further down.
                if (StringUtils.isEmpty(largeIconUrl)) {
                    largeIconBitmap = null;
                } else {
                    largeIconBitmap = getBitmapFromUrl(largeIconUrl);
                }
                if (StringUtils.isEmpty(bigPictureUrl)) {
                    bigPictureBitmap = null;
                } else {
                    bigPictureBitmap = getBitmapFromUrl(bigPictureUrl);
                }

                BackgroundTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        long when = System.currentTimeMillis();
                        // With the fixed request code and FLAG_CANCEL_CURRENT, any earlier
                        // PendingIntent with this code is cancelled and replaced, so a tap
                        // delivers this push's intent and extras.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 8001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        Notification notification;
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        String channelId = "default";
                        // Channels exist only from API 26; the "default" channel is created on
                        // every call before the builder references its id.
                        if (Build.VERSION.SDK_INT >= 26) {
                            CharSequence channelName = "default";
                            int importance = NotificationManager.IMPORTANCE_DEFAULT;
                            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                            notificationChannel.setLightColor(Color.GREEN);
                            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                            manager.createNotificationChannel(notificationChannel);
                        }

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

                        //设置推送时间
                        builder.setWhen(when);
                        builder.setContentTitle(title);
                        builder.setContentText(content);
                        builder.setContentIntent(pendingIntent);
                        builder.setTicker(content);
                        //设置点击后自动cancel
                        builder.setAutoCancel(true);
                        builder.setDefaults(4);

                        // The sound is addressed as an android.resource URI made from this app's
                        // package and a fixed numeric resource id.
                        String soundPath = "android.resource://" + context.getPackageName() + "/2131492865";
                        Uri parse = Uri.parse(soundPath);
                        builder.setSound(parse);
                        builder.setPriority(0);

                        //设置小图标
                        builder.setSmallIcon(R.mipmap.soda_push_wh);

                        builder.setColor(0xff5aafb2);

                        // 设置大图标
                        if (null == largeIconBitmap) {
                            // Without a downloaded icon, the launcher icon is used instead; if
                            // that cannot be loaded either, no large icon is set.
                            Bitmap defaultLargeIcon = BitmapFileWriter.loadBitmap(R.mipmap.ic_launcher);
                            if (null != defaultLargeIcon) {
                                builder.setLargeIcon(defaultLargeIcon);
                            }
                        } else {
                            builder.setLargeIcon(largeIconBitmap);
                        }

                        // A picture selects the expanded image layout with the content as its
                        // summary; otherwise BigTextStyle lets long content expand instead of
                        // being cut to one line.
                        if (null != bigPictureBitmap) {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            bigPictureStyle.setBigContentTitle(title);
                            bigPictureStyle.setSummaryText(content);
                            bigPictureStyle.bigPicture(bigPictureBitmap);
                            builder.setStyle(bigPictureStyle);
                            builder.setContentText((CharSequence) content);
                        } else {
                            // 设置标记的长文本信息
                            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                            style.setBigContentTitle(title);
                            style.bigText(content);
                            builder.setStyle(style);
                        }


                        // Any failure while building or posting is logged, and in that case no
                        // notification is shown.
                        try {
                            notification = builder.build();
                            // Hiding the icon is best effort: an error here is logged, but the
                            // notification is still posted below.
                            try {
                                // hide the system "right_icon" view in every notification layout
                                String pkgResName = "right_icon";
                                Context contextApp = SodaApplication.getAppContext();
                                int id1 = contextApp.getResources().getIdentifier(pkgResName, "id", android.R.class.getPackage().getName());
                                // getIdentifier returns 0 when the platform has no such id, and
                                // then all three layouts are left untouched; each layout may be
                                // null and is checked separately.
                                if (id1 != 0) {
                                    if (notification.contentView != null) {
                                        notification.contentView.setViewVisibility(id1, View.INVISIBLE);
                                    }
                                    if (notification.headsUpContentView != null) {
                                        notification.headsUpContentView.setViewVisibility(id1, View.INVISIBLE);
                                    }
                                    if (notification.bigContentView != null) {
                                        notification.bigContentView.setViewVisibility(id1, View.INVISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                log.error(e);
                            }
                            // Because the id is always 100, each new push replaces the one already
                            // shown instead of stacking.
                            manager.notify(100, notification);
                        } catch (Exception e) {
                            log.error(e);
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Fetches an image over HttpURLConnection and decodes it. It returns null on any exception,
     * such as a malformed URL or a failed connection, and also when BitmapFactory cannot decode
     * the data. The finally block closes the stream and disconnects even after a failure, so no
     * connection is left open.
     */
    public static Bitmap getBitmapFromUrl(String url) {
        Bitmap bitMap = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            bitMap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            log.info("getBmpFromUrl error: " + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    log.info("getBmpFromUrl close error: " + e.getMessage());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitMap;
    }
}
