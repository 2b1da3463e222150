/*
 * Handles three click actions, chosen by kind. Kind 0 adds an app's package to the picker's
 * exclusions and kind 1 removes it; AppToggleClickListener uses these as undo actions. Kind 2
 * shows the latest release notes in a dialog when there are any, and otherwise opens the release
 * URL.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.acescreen.models.AppItem;
import com.cyneren.acescreen.ui.settings.AppPickerFragment;

import java.util.Objects;

import release.ReleaseChecker;
import release.ReleaseInfo;

import update.UpdatePrompt;

public final class AppActionClickListener
        implements View.OnClickListener
{
    /**
     * Kind selects the branch in onClick. Target and payload are stored as Object and cast to the
     * types that branch expects.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Kind must be 0 or 1 here; any other value reaches the default branch, whose cast expects an
     * UpdatePrompt.
     */
    public AppActionClickListener(AppPickerFragment appPickerFragment, AppItem appEntry, int kind)
    {
        this.kind = kind;
        this.target = appPickerFragment;
        this.payload = appEntry;
    }

    public AppActionClickListener(UpdatePrompt prompt, Context context)
    {
        // Kind 2 has no case of its own and is handled by the default branch.
        this.kind = 2;
        this.target = prompt;
        this.payload = context;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.kind)
        {
            case 0:
            {
                AppPickerFragment appPickerFragment = (AppPickerFragment) this.target;
                AppItem appEntry = (AppItem) this.payload;
                appPickerFragment.addToExclusions(appEntry.packageName);
                return;
            }
            case 1:
            {
                AppPickerFragment appPickerFragment = (AppPickerFragment) this.target;
                AppItem appEntry = (AppItem) this.payload;
                appPickerFragment.removeFromExclusions(appEntry.packageName);
                return;
            }
            default:
                // These casts come before the try block, so a failure here is not caught by it.
                UpdatePrompt prompt = (UpdatePrompt) this.target;
                Context context = (Context) this.payload;
                SettingsHolder settingsHolder = prompt.settings;
                ReleaseChecker checker = prompt.releaseChecker;
                try
                {
                    // A null settings holder throws here; the catch then swallows the exception
                    // and the click does nothing visible.
                    Objects.requireNonNull(settingsHolder);
                    ReleaseInfo release = checker.getLatestRelease();
                    String notes;

                    // Non-empty notes lead to the dialog; null or empty notes lead to opening the
                    // URL instead.
                    if (release != null && (notes = release.notes) != null && notes.length() > 0)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Each branch calls getLatestRelease again and uses that second result
                        // rather than the one checked above.
                        ReleaseInfo latestRelease = checker.getLatestRelease();
                        String notesHtml = null;
                        if(latestRelease != null)
                        {
                            notesHtml = latestRelease.notes;
                        }

                        // The notes are treated as HTML and rendered as styled text in the dialog
                        // message.
                        Spanned message = Html.fromHtml(notesHtml);
                        builder.setMessage(message);
                        builder.create().show();
                    }
                    else
                    {
                        ReleaseInfo latest = checker.getLatestRelease();
                        Uri url = Uri.parse(latest != null ? latest.url : null);
                        // The view intent hands the release URL to whichever app handles the link.
                        Intent intent = new Intent("android.intent.action.VIEW", url);
                        context.startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                    // Ignore
                }
        }
    }
}
