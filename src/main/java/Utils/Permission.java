/*
 * Bundles a permission set, the work that needs it and a request code, so that a screen can call
 * check each time it resumes. check keeps no record of an earlier request. Work held back by a
 * denial runs only when a later call to check finds every permission granted.
 */
package Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runs a task once every one of its permissions is granted; otherwise asks for them with the given
 * request code, whose answer reaches the activity's onRequestPermissionsResult.
 */
public class Permission {

    private final String[] permissions;
    private final Runnable task;
    private final int requestCode;

    public Permission(String[] permissions, Runnable task, int requestCode) {
        this.permissions = permissions;
        this.task = task;
        this.requestCode = requestCode;
    }

    public void check(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested, including entries that are already granted. The
                // first denied entry ends the loop, and the task does not run on this call.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        // Reached only when every entry is granted, or at once when the array is empty. The task
        // runs on the calling thread.
        task.run();
    }

    public void notgrantedPermission(Activity activity) {
        Toast.makeText(activity, "This app needs storage access to show the statuses", Toast.LENGTH_LONG).show();
    }
}
