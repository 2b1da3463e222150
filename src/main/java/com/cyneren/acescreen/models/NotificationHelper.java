/*
 * Wraps NotificationManager to post and cancel the app's notifications on two channels: a
 * low-importance persistent one and a default-importance warning one. getInstance creates the
 * single object once but recreates both channels on every call. As a result, callers that post
 * after getInstance find the channels in place on Android O and later.
 */
package com.cyneren.acescreen.models;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import timber.log.Timber;

/**
 * Posts and cancels the app's notifications on its two channels.
 */
public class NotificationHelper {
    public static final String WARNING_CHANNEL_ID = "com.cyneren.acescreen.warning_channel_id";
    public static final String PERSISTENT_CHANNEL_ID = "com.cyneren.acescreen.persistent_channel_id";

    public static volatile NotificationHelper instance;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        // Creating a channel that already exists with the same id only updates its name and
        // similar fields, so repeating this adds no channels.
        instance.createChannels();
        return instance;
    }

    public NotificationManager getManager() {
        return (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createChannels() {
        // Notification channels exist only from API 26; older versions post without them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = getManager();
        if (manager == null) {
            return;
        }
        Context context = App.getApp();
        manager.createNotificationChannel(new NotificationChannel(PERSISTENT_CHANNEL_ID,
                context.getString(R.string.notification_channel_persistent), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(WARNING_CHANNEL_ID,
                context.getString(R.string.notification_channel_warning), NotificationManager.IMPORTANCE_DEFAULT));
    }

    public void postNotification(int id, Notification notification) {
        NotificationManager manager = getManager();
        // Without a NotificationManager, the notification is dropped silently.
        if (manager == null) {
            return;
        }
        try {
            manager.notify(id, notification);
        } catch (SecurityException e) {
            Timber.e(e);
        }
    }

    public void cancelNotification(int id) {
        NotificationManager manager = getManager();
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
