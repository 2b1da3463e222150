/*
 * Wraps package-manager lookups and outgoing intents: the installer package and version code, a
 * sideload check, feedback e-mail composition and opening web pages. Feedback flows from
 * sendFeedback through buildEmailBody, which appends the metrics report, to sendEmail. Web links
 * flow from openUrlLocalized through buildLocalizedUrl to openUrl. Most methods catch their own
 * errors and log them instead of throwing.
 */
package app.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.Metrics;

import java.util.Locale;

import timber.log.Timber;

public class IntentHelper {
        /**
         * Uses InstallSourceInfo on API 30 and above and the older installer lookup below that;
         * returns null if the lookup fails.
         */
        public static String getInstallerPackage(Context context) {
        String installer = null;
        try {
            String packageName = context.getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(packageName);
                installer = info.getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(packageName);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return installer;
    }

    /**
     * Reads the long version code on API 28 and above; the cast to int keeps only its low 32 bits.
     * Returns 0 on failure.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        long versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pi.getLongVersionCode() : pi.versionCode;
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return (int) versionCode;
    }

    /**
     * A failed installer lookup also counts as sideloaded, since it returns null.
     */
    public static boolean isSideloaded() {
        String installer = getInstallerPackage(App.getApp());
        return (installer == null) || installer.isEmpty();
    }

    /**
     * SENDTO with a bare mailto: URI limits the targets to e-mail apps; a null subject or body is
     * simply left out.
     */
    public static void sendEmail(Context context, String[] to, String subject, String body) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", to);
        if (subject != null) intent.putExtra("android.intent.extra.SUBJECT", subject);
        if (body != null) intent.putExtra("android.intent.extra.TEXT", body);
        try {
            context.startActivity(Intent.createChooser(intent, null));
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    public static String buildLocalizedUrl(Context ctx, String path) {
        Locale locale = Locale.getDefault();

        // Takes the first two characters of the locale string, so "es_MX" gives "es" and the URL
        // becomes website + "/es" + path; every other language gets no suffix.
        String langCode = locale.toString().substring(0, 2);

        String suffix = "";
        switch (langCode) {
            case "es":
                suffix = "/" + langCode;
                break;
        }

        return ctx.getString(R.string.company_website_url) + suffix + path;
    }

    public static void openUrlLocalized(Context ctx, String path) {
        String url = buildLocalizedUrl(ctx, path);
        openUrl(ctx, url);
    }

    /**
     * Returns silently for a null context or link. When no activity resolves the VIEW intent, or
     * starting it fails, a toast tells the user instead.
     */
    public static void openUrl(Context ctx, String link) {
        if (ctx == null || link == null) {
            return;
        }

        try {
            Uri uri = Uri.parse(link);
            if (uri == null) return;

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                    ctx.startActivity(intent);
                    return;
                }
            } catch (Exception ex) {
                Timber.e(ex);
            }

            Toast.makeText(ctx, R.string.error_no_app_for_url, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Timber.e(ex);
        }

    }

    public static String buildEmailBody(String userMsg) {
        App app = App.getApp();
        String metrics = Metrics.getReportJson();

        // Intro, user message and outro separated by blank lines, then the metrics JSON between
        // debug markers.
        String format = "%s\n\n%s\n\n\n\n%s\n\n--- BEGIN DEBUG INFO ---\n\n%s\n\n--- END DEBUG INFO ---";
        String intro = app.getString(R.string.email_body_intro);
        String outro = app.getString(R.string.email_body_outro);

        return String.format(Locale.getDefault(), format, intro, userMsg, outro, metrics);
    }
    
    public static void sendFeedback(Context context) {
        String email = context.getString(R.string.email_feedback_address);
        String subject = context.getString(R.string.email_feedback_subject);
        String defaultContent = context.getString(R.string.email_default_message);

        String content = buildEmailBody(defaultContent);

        sendEmail(context, new String[]{email}, subject, content);
    }

}
