/*
 * Inflates fragment_usage_stats_permission, binds its three required views into Binding, then
 * fills the privacy text and wires both buttons. onCreateView must run before onViewCreated,
 * because onViewCreated reads binding, which stays null until inflation succeeds.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import androidx.core.text.HtmlCompat;
import androidx.viewbinding.ViewBindings;
import app.premium.PremiumClickListener;
import app.ui.ClickHandler;
import app.ui.splash.BaseScreenFragment;
import com.cyneren.acescreen.R;

/**
 * Explains why usage access is needed and offers the
 * usage stats and root permission options.
 */
public class UsageStatsPermissionFragment
        extends BaseScreenFragment {
    public static final int ZERO_VALUE = 0;

    /**
     * Set only when onCreateView succeeds. A layout missing any of the views throws there instead
     * of leaving this half filled.
     */
    public Binding binding;

    /**
     * Views of fragment_usage_stats_permission: the privacy text, the root button and the usage
     * access button.
     */
    public static final class Binding {
        public final TextView privacy;
        public final Button rootPermission, usageStats;

        public Binding(LinearLayout root, TextView privacy, Button rootPermission, Button usageStats) {
            this.privacy = privacy;
            this.rootPermission = rootPermission;
            this.usageStats = usageStats;
        }
    }

    /**
     * Views are looked up in a fixed order: privacy text, root button, usage button. viewId is
     * updated before each lookup, so a missing view is named in the exception; a missing root
     * button, for example, reports root_permission.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.
                        fragment_usage_stats_permission,
                container, false);
        int viewId = R.id.awaken_apps_privacy;
        {
            TextView awakenAppsPrivacy = (TextView)
                    ViewBindings.findChildViewById(view, viewId);
            if (awakenAppsPrivacy != null) {
                viewId = R.id.root_permission;
                {
                    Button rootPermission = (Button)
                            ViewBindings.findChildViewById(view, viewId);
                    if (rootPermission != null) {
                        viewId = R.id.usage_stats_permission;
                        {
                            Button usageStatsPermission = (Button)
                                    ViewBindings.findChildViewById(view, viewId);
                            if (usageStatsPermission != null) {
                                binding = new Binding(
                                        (LinearLayout) view,
                                        awakenAppsPrivacy,
                                        rootPermission,
                                        usageStatsPermission
                                );
                                return view;
                            }
                        }// end of block
                    }
                }// end of block
            }
        }// end of block

        // Only reached when a lookup returned null; viewId still holds the id of that view.
        final String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        rootView = view;
        // The five strings are joined by single spaces, with the first in bold. The HTML is parsed
        // into styled text, so any markup inside the strings themselves is interpreted too.
        final String html = String.format(
                Locale.getDefault(),
                "<b>%s</b> %s %s %s %s",
                getString(R.string.awaken_apps_info_1),
                getString(R.string.awaken_apps_info_2),
                getString(R.string.awaken_apps_info_3),
                getString(R.string.msg_usage_privacy),
                getString(R.string.awaken_apps_info_5)
        );
        binding.privacy
                .setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // Usage access goes to a ClickHandler bound to this fragment, while the root button uses
        // the static SYNC_LISTENER instance.
        binding.usageStats
                .setOnClickListener(new ClickHandler(this));
        binding.rootPermission
                .setOnClickListener(PremiumClickListener.SYNC_LISTENER);
    }
}
