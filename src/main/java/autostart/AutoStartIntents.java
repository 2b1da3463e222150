/*
 * Builds, once when the class loads, a static array of explicit Intents. Each one points at a
 * device maker's settings activity for auto-start, background launch or battery management. Every
 * entry comes from withComponent, which puts a package and activity class on a fresh Intent.
 * Entries are grouped by device maker. Several entries share a package but name different activity
 * classes, and some pair a package with classes from another maker's namespace, so the array holds
 * more than one possible target per settings app.
 */
package autostart;

import static autostart.ComponentIntents.withComponent;

import android.content.Intent;

public class AutoStartIntents {

    /**
     * The array and its Intents are shared by every caller, so changing an element or adding
     * extras to one changes it for all later users. Nothing here checks that a target activity
     * exists on the device, so any of these Intents may fail to resolve.
     */
    public static final Intent[] intents = {
            /* Xiaomi */
            withComponent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", new Intent()),
            /* LeEco */
            withComponent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", new Intent()),
            /* Huawei */
            withComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", new Intent()),
            withComponent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity", new Intent()),
            withComponent("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity", new Intent()),
            /* Oppo */
            withComponent("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", new Intent()),
            withComponent("com.coloros.safecenter", "com.oppo.safe.permission.startup.StartupAppListActivity", new Intent()),
            withComponent("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity", new Intent()),
            withComponent("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity", new Intent()),
            withComponent("com.oppo.safe", "com.coloros.safecenter.permission.startup.StartupAppListActivity", new Intent()),
            withComponent("com.oppo.safe", "com.coloros.safecenter.startupapp.StartupAppListActivity", new Intent()),
            /* iQOO */
            withComponent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", new Intent()),
            withComponent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager", new Intent()),
            withComponent("com.iqoo.secure", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", new Intent()),
            /* Vivo */
            withComponent("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", new Intent()),
            withComponent("com.vivo.permissionmanager", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", new Intent()),
            withComponent("com.vivo.permissionmanager", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager", new Intent()),
            /* Samsung */
            withComponent("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity", new Intent()),
            withComponent("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity", new Intent()),
            /* Asus */
            withComponent("com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings", new Intent()),
            withComponent("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity", new Intent()),
            withComponent("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity", new Intent()),
            /* OnePlus */
            withComponent("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity", new Intent()),
            /* NOKIA */
            withComponent("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity", new Intent()),
            /* HTC */
            withComponent("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity", new Intent()),
            /* Transsion */
            withComponent("com.transsion.phonemanager", "com.itel.autobootmanager.activity.AutoBootMgrActivity", new Intent())
    };
}
