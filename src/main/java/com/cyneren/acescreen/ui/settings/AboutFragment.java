/*
 * Fills an about preference screen from an XML resource and gives its entries click behavior.
 * Several pass URLs or an email address to IntentHelper, two navigate to sub-screens, one copies
 * the version text to the clipboard, and one counts clicks to save a debug setting. Each
 * preference is found by a key string and skipped when the XML lacks it. onResume registers the
 * fragment as a shared-preference change listener and sets the activity title.
 */
package com.cyneren.acescreen.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.navigation.Navigation;
import androidx.preference.Preference;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import java.text.SimpleDateFormat;
import java.time.Year;

import app.settings.PreferenceBaseFragment;
import app.system.AppSettings;
import app.system.IntentHelper;
import timber.log.Timber;

/** Show the about screen with app & third party license information. */
public class AboutFragment extends PreferenceBaseFragment {

    // Counter to reveal debug settings
    public long clickCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        // SharedPreferences keeps its listeners in a weak map keyed by listener, so registering
        // again on each resume adds no duplicate.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Update page title
        Activity activity = getActivity();
        // getActivity is null when the fragment is detached, and the title is then left unchanged.
        if(activity != null) {
            activity.setTitle(getString(R.string.action_menu_about));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Every findPreference below depends on the keys in this XML; a key missing from it yields
        // null, and that entry gets no behavior.
        setPreferencesFromResource(R.xml.about_preferences, rootKey);

        // Handle click events and registers clipboard copying
        final Preference websiteLink = findPreference(getString(R.string.settings_website_key));
        if (websiteLink != null) {
            websiteLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    IntentHelper.openUrl(getContext(), getString(R.string.meta_website_url));
                    // Returning true marks the click as handled, so the preference skips its
                    // default handling, such as starting an attached intent.
                    return true;
                }
            });
        }
        final Preference versionLink = findPreference(getString(R.string.settings_version_key));
        if (versionLink != null) {
            // Build version title
            final String version = getString(R.string.info_version_format, "2.13.3-play", 440);
            versionLink.setSummary(version);

            // Handle version copy button click
            versionLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Copy version to clipboard
                    boolean success = false;
                    Context context = getContext();
                    if (context != null) {
                        try {
                            // Any exception here, including from a null system service, is caught
                            // and logged and leaves success false, so no toast appears.
                            android.content.ClipboardManager clipboard =
                                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The label only describes the clip; only the version string is copied
                            // as plain text.
                            android.content.ClipData clipData =
                                    android.content.ClipData.newPlainText("label", version);
                            clipboard.setPrimaryClip(clipData);
                            success = true;
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }

                    // Show success message
                    if (success) {
                        Toast.makeText(getContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT)
                                .show();
                    }

                    return true;
                }
            });
        }

        // Show the compile date and reveal debug settings after repeated clicks
        final Preference creditsLink = findPreference(getString(R.string.settings_credits_key));
        if (creditsLink != null) {
            // Build compile time date format based on locale
            String compileTime =
                    SimpleDateFormat.getDateInstance().format(1639267480220L);
            // The date comes from a fixed epoch-millisecond constant formatted with the default
            // locale and time zone, so the same instant can show as a different day in another
            // zone.
            creditsLink.setSummary(getString(R.string.info_compile_time_format, compileTime));

            // Handle click on the credits link
            creditsLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Count clicks to reveal debug settings
                    clickCount += 1;
                    // clickCount is never reset while this fragment instance lives, so the toast
                    // at a count of 4 and the action at 7 each fire once. For example, the fourth
                    // click shows the debug toast, the fifth and sixth do nothing, and clicks
                    // after the seventh do nothing.
                    if (clickCount == 4) {
                        Toast.makeText(getContext(), getString(R.string.settings_toast_debug),
                                Toast.LENGTH_SHORT).show();
                    } else if (clickCount == 7) {
                        // Show fancy llama
                        if (getView() != null) {
                            // getView is checked because the listener can run when no view exists,
                            // and the logo lookup is null-checked in case the layout lacks that
                            // id.
                            ImageView logo = getView().findViewById(R.id.about_app_logo);
                            if (logo != null) {
                                App.getApp().loadImage(logo, R.drawable.ic_fancy_llama);
                            }
                        }

                        // Show a message
                        if(AppSettings.isManualUsageEnabled()) {
                            AppSettings.saveBoolean(AppSettings.debugModeKey, true);
                            Toast.makeText(getContext(), getString(R.string.settings_toast_debug_enabled),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.settings_toast_debug_disabled),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    return true;
                }
            });
        }

        // Handle click event for credits subpage
        final Preference creditsSubPage = findPreference(getString(R.string.settings_credits_subpage_key));
        if (creditsSubPage != null) {
            creditsSubPage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Navigation.findNavController throws IllegalStateException if rootView has no
                    // NavController in its hierarchy, and navigate throws if the action is unknown
                    // from the current destination.
                    Navigation.findNavController(rootView).navigate(
                            R.id.action_nav_about_to_about_libraries, null, null);
                    return true;
                }
            });
        }

        // Handle click event for attribution page
        final Preference attributionPage = findPreference(getString(R.string.settings_attribution_key));
        if (attributionPage != null) {
            attributionPage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Navigation.findNavController(rootView).navigate(
                            R.id.action_nav_about_to_nav_attribution, null, null);
                    return true;
                }
            });
        }

        // Handle click event for contact email link
        final Preference emailLink = findPreference(getString(R.string.settings_email_key));
        if (emailLink != null) {
            emailLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    IntentHelper.sendEmail(getContext(), new String[]{getString(R.string.meta_mail_address)}, null, null);
                    return true;
                }
            });
        }

        // Handle click event for privacy policy
        final Preference privacyPolicyLink = findPreference(getString(R.string.settings_policy_key));
        if (privacyPolicyLink != null) {
            privacyPolicyLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    IntentHelper.openUrlLocalized(getContext(),
                            getString(R.string.link_privacy_policy));
                    return true;
                }
            });
        }

        // Handle click event for support link
        final Preference supportLink = findPreference(getString(R.string.settings_support_key));
        if (supportLink != null) {
            supportLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Open link
                    Context context = getContext();
                    // Unlike the handlers that pass getContext straight through, this one checks
                    // for null first because it also reads the URL through context.getString.
                    if (context != null) {
                        IntentHelper.openUrl(context,
                                context.getString(R.string.meta_donations_url));
                    }

                    return true;
                }
            });
        }

        // Update copyright year and handle site click
        final Preference yearLink = findPreference(getString(R.string.settings_year_key));
        // The year comes from the system clock in the default time zone each time preferences are
        // created; it is not stored.
        if (yearLink != null) {
            // Show current year in format
            yearLink.setTitle(getString(R.string.about_title_copyright,  Year.now().getValue()));

            // Open site
            yearLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A bare root path is passed to openUrlLocalized here rather than a full URL.
                    IntentHelper.openUrlLocalized(getContext(), "/");
                    return true;
                }
            });
        }

        // Handle click event for app reviews reminder
        final Preference reviewReminder = findPreference(getString(R.string.settings_review_key));
        if (reviewReminder != null) {
            reviewReminder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // This only shows a toast; no review flow is started.
                    Toast.makeText(getContext(), "Will you give me a 5 star review?", Toast.LENGTH_SHORT)
                            .show();
                    return true;
                }
            });
        }
    }
}
