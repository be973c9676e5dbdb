/*
 * Probes a fixed list of client package names through the package manager and returns the
 * installed ones in list order. A caller that takes the first entry therefore follows that order,
 * not install order.
 */
package Utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed WhatsApp clients among those whose status folders the app reads.
 */
public class Util {

    /** com.whatsapp first, then the business client, then the other known clients. */
    private static final String[] WHATSAPP_PACKAGES = {
            "com.whatsapp", "com.whatsapp.w4b", "com.gbwhatsapp", "com.yowhatsapp", "com.fmwhatsapp"
    };

    public static List<String> getInstallWhatsApps(Context context) {
        List<String> installed = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : WHATSAPP_PACKAGES) {
            try {
                // Acts as a presence probe: an absent package throws NameNotFoundException, which
                // skips the add below. Flags 0 asks for no extra detail.
                packageManager.getPackageInfo(packageName, 0);
                installed.add(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        // Empty when none is installed, never null.
        return installed;
    }
}
