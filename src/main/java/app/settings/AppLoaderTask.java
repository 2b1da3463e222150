/*
 * Runs picker work as a Runnable. Kind 0 builds the list of installed apps that can be launched,
 * sorts it, stores it on the fragment and then splits it. Any other kind only re-splits the
 * fragment's current list.
 */
package app.settings;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.models.AppItem;
import com.cyneren.acescreen.ui.settings.AppPickerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLoaderTask
        implements Runnable
{
    public final int kind;
    public final AppPickerFragment fragment;

    public AppLoaderTask(AppPickerFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        switch(this.kind)
        {
            case 0:
                PackageManager packageManager = App.getApp().getPackageManager();
                ArrayList<AppItem> appList = new ArrayList<>();
                // Flags of 0 ask for no extra package details; only the basic info and the
                // application info are read below.
                List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

                for (int i = 0; i < packageInfoList.size(); i++)
                {
                    PackageInfo packageInfo = packageInfoList.get(i);

                    // Packages with no launch intent, such as those without a launcher activity,
                    // are left out of the list.
                    if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null)
                    {
                        AppItem appItem = new AppItem();
                        appItem.label = packageInfo.applicationInfo.loadLabel(packageManager)
                                .toString();
                        appItem.packageName = packageInfo.packageName;
                        appItem.icon = packageInfo.applicationInfo.loadIcon(packageManager);

                        // Flag bit 1 marks a system application
                        boolean isSystem = true;
                        // Selected starts as true and is cleared only when FLAG_SYSTEM is absent,
                        // so flags of 0x81 give true and flags of 0x80 give false.
                        if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        {
                            isSystem = false;
                        }
                        appItem.selected = isSystem;
                        appList.add(appItem);
                    }
                }

                // The sort uses AppItem's natural ordering, so AppItem must be Comparable.
                Collections.sort(appList);
                // The new list replaces installedApps before splitAppLists runs, so the split sees
                // the fresh data.
                this.fragment.installedApps = appList;
                this.fragment.splitAppLists();
                return;
            default:
                this.fragment.splitAppLists();
                return;
        }
    }
}
