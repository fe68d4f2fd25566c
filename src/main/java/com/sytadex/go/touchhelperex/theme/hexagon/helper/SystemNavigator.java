/*
 * Static helpers that start system and app screens from the panel, all but pressBack returning
 * without effect for a null context. Home, settings and the theme manager are started as new-task
 * activities. Settings and the theme manager try the activity in one package and, if starting it
 * throws, fall back to the same activity class in another package. Screenshots and key presses go
 * to the ScreenshotManager singleton, and locking picks a broadcast or a local activity by the
 * installed version of another package.
 */
package com.sytadex.go.touchhelperex.theme.hexagon.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.custompanel.CustomPanelActivity;
import com.sytadex.go.touchhelperex.screenshot.ScreenshotManager;
import com.sytadex.go.touchhelperex.switcher.handler.LockScreenActivity;
import com.sytadex.go.touchhelperex.theme.hexagon.R;
import com.sytadex.go.utils.LogUtils;

public class SystemNavigator {
    public static boolean goHome(Context context) {
        // Returns true only when startActivity returned without throwing; on failure a toast is
        // shown and false is returned.
        boolean success = false;
        if (null != context) {
            try {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(home);
                success = true;
            } catch (Exception e) {
                Toast.makeText(context, R.string.goto_home_error_tip, Toast.LENGTH_SHORT).show();
                LogUtils.logError("AndroidUtils", e);
            }
        }
        return success;
    }

    public static void openThemeManager(Context context) {
        if (null != context) {
            try {
                Intent proIntent = new Intent();
                proIntent.setClassName("com.sytadex.go.toucherpro",
                        "com.sytadex.go.touchhelperex.themescan.ThemeManageActivity");
                proIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(proIntent);
            } catch (Exception e) {
                // Any failure to start the first activity, such as its package not being
                // installed, leads to this second attempt; if that fails too, the exception is
                // only logged.
                try {
                    Intent baseIntent = new Intent();
                    baseIntent.setClassName("com.sytadex.go.touchhelperex",
                            "com.sytadex.go.touchhelperex.themescan.ThemeManageActivity");
                    baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(baseIntent);
                } catch (Exception e1) {
                    LogUtils.logError("AndroidUtils", e);
                }
            }
        }
    }

    public static void openScreenshot(Context context) {
        if (null != context) {
            ScreenshotManager.getInstance().takeScreenshot(context);
        }
    }

    public static void pressBack(Context context) {
        // The key is named by a string that ScreenshotManager turns into the key press.
        ScreenshotManager.getInstance().sendKey(context, "key_back");
    }

    public static void pressMenu(Context context) {
        if (null != context) {
            ScreenshotManager.getInstance().sendKey(context, "key_menu");
        }
    }

    public static void openCustomPanel(Context context) {
        if (null != context) {
            Intent intent = new Intent(context,
                    CustomPanelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openTouchHelperSettings(Context context) {
        if (null != context) {
            try {
                Intent proIntent = new Intent();
                proIntent.setClassName("com.sytadex.go.toucherpro",
                        "com.sytadex.go.touchhelperex.TouchHelperSettingActivity");
                proIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(proIntent);
            } catch (Exception e) {
                // Same fallback as openThemeManager: a second package is tried, and a second
                // failure is only logged.
                try {
                    Intent baseIntent = new Intent();
                    baseIntent.setClassName("com.sytadex.go.touchhelperex",
                            "com.sytadex.go.touchhelperex.TouchHelperSettingActivity");
                    baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(baseIntent);
                } catch (Exception e1) {
                    LogUtils.logError("AndroidUtils", e);
                }
            }
        }
    }

    /**
     * If the first package is installed with version code above 1, the lock request goes out to it
     * as a broadcast. Otherwise the local lock screen activity is started.
     */
    public static void openLockScreen(Context context) {
        if (null != context) {
            if (hasNewerToucherPro(context)) {
                Intent callIntent = new Intent();
                callIntent.setAction("com.sytadex.go.touchhelperex.theme.toucher.theme.request.lock.action");
                // setPackage limits delivery of the broadcast to that one package.
                callIntent.setPackage("com.sytadex.go.toucherpro");
                // From this API level, broadcasts skip packages in the stopped state unless this
                // flag is set.
                if (Build.VERSION.SDK_INT >= 12) { // in honeycomb-mr1
                    callIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }
                context.sendBroadcast(callIntent);
            } else {
                Intent intent = new Intent(context, LockScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Whether the installed toucher pro package has a version code above 1.
     */
    private static boolean hasNewerToucherPro(Context context) {
        boolean result = false;
        if (null != context) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo("com.sytadex.go.toucherpro",
                        PackageManager.GET_CONFIGURATIONS);
                if (null != info) {
                    int versionCode = info.versionCode;
                    // For example, versionCode 1 gives false and versionCode 2 gives true.
                    if (versionCode > 1)
                    {
                        result = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
