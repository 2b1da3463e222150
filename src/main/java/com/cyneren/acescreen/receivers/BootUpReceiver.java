/*
 * Reacts to boot broadcasts by flagging a settings refresh for premium users and, when the
 * screen-off feature is enabled, starting the persistent service. If permissions are incomplete,
 * handleBoot first posts a warning notification that opens the checklist screen. onReceive only
 * filters the action and delegates to handleBoot, which is public and static so it can also be
 * called without a broadcast.
 */
package com.cyneren.acescreen.receivers;

import androidx.core.app.NotificationCompat;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.navigation.NavDeepLinkBuilder;

import timber.log.Timber;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.NotificationHelper;
import com.cyneren.acescreen.services.PersistentService;

import app.system.Permissions;
import app.system.AppSettings;

import app.billing.PremiumManager;

public class BootUpReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent or action returns before logging; switching on a null String would throw a
        // NullPointerException.
        if (intent == null)
            return;

        if (intent.getAction() == null)
            return;

        switch (intent.getAction())
        {
            // All three boot actions share one branch; any other action falls to default and is
            // only logged.
            case "android.intent.action.QUICKBOOT_POWERON":
            case "com.htc.intent.action.QUICKBOOT_POWERON":
            case "android.intent.action.BOOT_COMPLETED":
            {
                if (PremiumManager.isPremiumUser())
                {
                    // The refresh flag is set before handleBoot runs, so it is already stored when
                    // the service starts.
                    AppSettings.setRefreshNeeded(true);
                }
                handleBoot(context);
                break;
            }
            default:
            {
                break;
            }
        }

        Timber.d("BroadcastReceiver: %s", intent.getAction());
    }

    public static void handleBoot(Context context)
    {
        if (AppSettings.isScreenOffEnabled())
        {
            // Permissions are checked against the application context, not the receiver's context.
            if (!Permissions.isFullyPermitted(App.getApp()))
            {
                // Notify the user that required permissions are missing
                NotificationHelper helper = NotificationHelper.getInstance();
                Context appContext = App.getApp();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "com.cyneren.acescreen.warning_channel_id");
                builder.setSmallIcon(R.drawable.ic_stat_notification);
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                NavDeepLinkBuilder deepLinkBuilder = new NavDeepLinkBuilder(appContext);
                deepLinkBuilder.setComponentName(MainActivity.class);
                deepLinkBuilder.setGraph(R.navigation.nav_graph);
                deepLinkBuilder.setDestination(R.id.nav_checklist);
                // The number 110 is used both as this pending intent's request code and as the
                // notification id passed to postNotification below.
                builder.setContentIntent(deepLinkBuilder.createTaskStackBuilder().getPendingIntent(110, PendingIntent.FLAG_IMMUTABLE));
                builder.setContentTitle(appContext.getString(R.string.reminder_permissions_title));
                builder.setContentText(appContext.getString(R.string.notification_permissions_text));
                // 16 = auto cancel, 8 = only alert once
                builder.setAutoCancel(true);
                builder.setOnlyAlertOnce(true);
                helper.postNotification(110, builder.build());
            }
            // Start the persistent service
            PersistentService.launch(context);
        }
    }
}
