/*
 * Both file checks share one suffix matcher over the lowercased path. The dp helper divides by the
 * screen density. runApp resolves the package's launcher intent and shows a toast when there is
 * none.
 */
package Utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Locale;

/**
 * Helpers shared by the screens: file kinds by extension, pixel to dp, and starting another app.
 */
public class allinone {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv"};

    public static boolean isImage(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        // Lowercasing with Locale.ROOT lets "a.JPEG" match ".jpeg" whatever the device locale.
        // Because each suffix starts with a dot, "/s/jpg" matches nothing.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static float convertPixelsToDp(float px, Context context) {
        // Example: with density 2.0, 300 px gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static void runApp(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is absent or has no launcher activity.
        if (intent == null) {
            Toast.makeText(context, "The app is not installed.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Starting an activity from a non-Activity context needs a new task, and the context here
        // may be the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
