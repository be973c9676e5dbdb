/*
 * mountAndGrant marks external storage mounted and grants write access. status writes a file under
 * "<storage>/<client>/Media/.Statuses" whose content is its own name and whose modified time is
 * set back. Tests thereby control both the client folder and the age of each file.
 */
package com.pelreria.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A mounted card, the user's storage grant and status files of a given age. */
final class StatusFolders {

    private StatusFolders() {
    }

    static void mountAndGrant() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the grant in place, Permission.check runs its task at once instead of requesting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file in the client's status folder, modified the given number of minutes ago. */
    static File status(String client, String name, int minutesAgo) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), client + "/Media/.Statuses");
        // Creates missing parents; an existing folder is left as it is.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        // The L makes the product a long, so large ages do not overflow int. Example: 30 minutes
        // sets the time 1,800,000 ms back.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return file;
    }
}
